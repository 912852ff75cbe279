/*
 * Gives JPartWorld a bean descriptor and exactly three method descriptors, for the no-argument
 * methods getCMPoint, getScreenResolution and isDoCollisions. The class is resolved when each
 * instance is built, through the static cache partWorldClass.
 */
package org.elvelia.collisions.engine;

import java.beans.BeanDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JPartWorldLogBeanInfo extends SimpleBeanInfo{

public BeanDescriptor getBeanDescriptor() {
	 BeanDescriptor bd = new BeanDescriptor(mainClass);
	 return bd;
}

public PropertyDescriptor[] getPropertyDescriptors() {
	// Null asks introspection to discover the properties automatically.
	return null;
}

public MethodDescriptor[] getMethodDescriptors() {

 	MethodDescriptor[] ret = null;

	try {

	 	ret = new MethodDescriptor[3];

  		// A null parameter-type list selects the public no-argument overload; any failure here
  		// drops all three descriptors and returns null.
  		ret[0] = new MethodDescriptor ( mainClass.getMethod("getCMPoint",null) );

  		ret[1] = new MethodDescriptor ( mainClass.getMethod("getScreenResolution",null) );
  		ret[2] = new MethodDescriptor ( mainClass.getMethod("isDoCollisions",null) );

	}
	catch(Throwable t) { ret = null; }

	return ret;

}

/**
 * Runs at construction, so an unknown class name makes creating this BeanInfo throw
 * NoClassDefFoundError.
 */
Class mainClass = ((partWorldClass == null) ? partWorldClass = classForName("org.elvelia.collisions.engine.JPartWorld") : partWorldClass);

static Class partWorldClass;

static Class classForName(String _fullClassName) {
    try {
        return (Class.forName(_fullClassName));
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
