/*
 * Supplies JavaBeans introspection data for JDisplDaemon: a bean descriptor, four properties
 * (number display, arrow thickness, speed mode and speed constant) with labels and editor classes,
 * plus the superclass's bean info so inherited daemon properties are also offered. The
 * JDisplDaemon class is loaded on first use by whichever method runs first and kept in the static
 * field. Introspection failures return null, and a missing class becomes a NoClassDefFoundError.
 */
package org.elvelia.collisions.engine;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.SimpleBeanInfo;

public class JDisplDaemonBeanInfo extends SimpleBeanInfo 
{

/**
 * Returns a one-element array with the bean info of JDisplDaemon's superclass, so JDaemon's
 * properties appear too.
 */
public BeanInfo[] getAdditionalBeanInfo(){      
    try {        
       BeanInfo[] bi = new BeanInfo[1];   
       bi[0] =  Introspector.getBeanInfo ( ( jDisplDaemonClass != null ? jDisplDaemonClass : (jDisplDaemonClass = loadClass("org.elvelia.collisions.engine.JDisplDaemon") ) ).getSuperclass()); 
       return bi;
    }
    catch (IntrospectionException e) { 
    return null;
    }
}

public BeanDescriptor getBeanDescriptor() {
  	BeanDescriptor bd = new  BeanDescriptor((jDisplDaemonClass == null) ? (jDisplDaemonClass = loadClass("org.elvelia.collisions.engine.JDisplDaemon") ) : jDisplDaemonClass);      
    return bd;
  }
 
/**
 * The names must match accessor pairs on JDisplDaemon, such as getShowDisplNumbers and
 * setShowDisplNumbers; any mismatch throws, and the method returns null.
 */
public PropertyDescriptor[] getPropertyDescriptors() { 
  try {
    PropertyDescriptor[] pd = new PropertyDescriptor[4];               
        pd[0] = new PropertyDescriptor("showDisplNumbers",
		    (jDisplDaemonClass == null) ? (jDisplDaemonClass = loadClass("org.elvelia.collisions.engine.JDisplDaemon") ) : jDisplDaemonClass);    
	pd[1] = new PropertyDescriptor("arrowThickness",
		    (jDisplDaemonClass == null) ? (jDisplDaemonClass = loadClass("org.elvelia.collisions.engine.JDisplDaemon") ) : jDisplDaemonClass);    
	pd[2] = new PropertyDescriptor("speedMode",
		    (jDisplDaemonClass == null) ? (jDisplDaemonClass = loadClass("org.elvelia.collisions.engine.JDisplDaemon") ) : jDisplDaemonClass);    
	pd[3] = new PropertyDescriptor("speedModeConstant",
		    (jDisplDaemonClass == null) ? (jDisplDaemonClass = loadClass("org.elvelia.collisions.engine.JDisplDaemon") ) : jDisplDaemonClass);    	 	 
    pd[0].setDisplayName(" Show Numbers ");        
    pd[1].setDisplayName(" Arrow Thickness ");            
    pd[2].setDisplayName(" Traveling Speed Mode ");    
    pd[3].setDisplayName(" Traveling Speed ");

       // Looks up the editor registered for each property's type and attaches its class, so
       // speedMode is edited as a plain integer.
       for (int i=0; i < pd.length; i++) {
               Class cl =  pd[i].getPropertyType();
               PropertyEditor pe = PropertyEditorManager.findEditor(cl);
               pd[i].setPropertyEditorClass(pe.getClass() );
               }
  return pd;

}
  catch  (IntrospectionException exc)  {
    exc.printStackTrace();
    return null;
 }
 }
 /**
  * Caches the JDisplDaemon class once resolved.
  */
 static Class jDisplDaemonClass;
 /**
  * Converts a missing class into a NoClassDefFoundError, leaving callers free of checked
  * exceptions.
  */
 static Class loadClass (String className) {
     try {  
          return  Class.forName(className); 
     }
     catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
 }
}
