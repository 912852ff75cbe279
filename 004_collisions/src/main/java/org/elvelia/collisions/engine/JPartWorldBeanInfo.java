/*
 * Describes JPartWorld to JavaBeans introspection, exposing only the calcDT property and no
 * additional bean info. The target class is loaded by name on first use and cached in the static
 * partWorldClass field, which both descriptor methods share.
 */
package org.elvelia.collisions.engine;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JPartWorldBeanInfo extends SimpleBeanInfo{

  public BeanInfo[] getAdditionalBeanInfo ()  {
	// Null means no additional BeanInfo objects are supplied for merging.
	return null;
}

static Class partWorldClass;

/**
* @return the JPartWorld bean descriptor.
*/
public BeanDescriptor getBeanDescriptor() {

	 BeanDescriptor bd = new BeanDescriptor((partWorldClass == null) ? partWorldClass = classForName("org.elvelia.collisions.engine.JPartWorld") : partWorldClass);
	 return bd;
}

/**
* @return the JPartWorld properties descriptors.
*/
public PropertyDescriptor[] getPropertyDescriptors() {

try {


	PropertyDescriptor [] pd = new PropertyDescriptor[1];

	// Needs calcDT read and write accessors on JPartWorld; otherwise the stack trace is printed
	// and null is returned, which introspection takes as a request for automatic analysis.
	pd[0] = new PropertyDescriptor("calcDT",((partWorldClass == null) ? partWorldClass = classForName("org.elvelia.collisions.engine.JPartWorld") : partWorldClass));

	pd[0].setDisplayName("calcDT");
	
	return pd; }
    catch (IntrospectionException e) { e.printStackTrace(); return null; }
}

static Class classForName(String _fullClassName) {
    try {
        return (Class.forName(_fullClassName));
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
