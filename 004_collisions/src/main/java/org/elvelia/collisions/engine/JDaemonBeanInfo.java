/*
 * Supplies JavaBeans introspection data for JDaemon: a bean descriptor, five properties covering
 * colors, looping, activation time and an element-name filter, each with a display label and an
 * editor class, plus the superclass's bean info for inherited properties. Each method gets the
 * JDaemon class through loadClass on first use and caches it in the static field, so the call
 * order does not matter. An introspection failure yields null, and a class that cannot be found
 * becomes a NoClassDefFoundError.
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

public class JDaemonBeanInfo extends SimpleBeanInfo 
{

/**
 * Returns a one-element array with the bean info of JDaemon's direct superclass, so inherited
 * properties appear alongside these five.
 */
public BeanInfo[] getAdditionalBeanInfo(){      
    try {        
       BeanInfo[] bi = new BeanInfo[1];   
       bi[0] =  Introspector.getBeanInfo ( ( jDaemonClass != null ? jDaemonClass : (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) ).getSuperclass()); 
       return bi;
    }
    catch (IntrospectionException e) { 
    return null;
    }
}

public BeanDescriptor getBeanDescriptor() {
  	BeanDescriptor bd = new  BeanDescriptor((jDaemonClass == null) ? (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) : jDaemonClass);      
    return bd;
  }
 
/**
 * A property name without matching accessors on JDaemon makes its descriptor constructor throw,
 * which discards all five descriptors and returns null.
 */
public PropertyDescriptor[] getPropertyDescriptors() { 
  try {
    PropertyDescriptor[] pd = new PropertyDescriptor[5];         
	pd[0] = new PropertyDescriptor("activeColor",
		(jDaemonClass == null) ? (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) : jDaemonClass);            
	pd[1] = new PropertyDescriptor("inactiveColor",
		(jDaemonClass == null) ? (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) : jDaemonClass);       
	pd[2] = new PropertyDescriptor("looping",
		(jDaemonClass == null) ? (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) : jDaemonClass);   
	pd[3] = new PropertyDescriptor("activationStepTime",
		(jDaemonClass == null) ? (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) : jDaemonClass);   
	pd[4] = new PropertyDescriptor("elementNameFilter",
		(jDaemonClass == null) ? (jDaemonClass = loadClass("org.elvelia.collisions.engine.JDaemon") ) : jDaemonClass);              		             
    pd[0].setDisplayName(" Color when active ");
    pd[1].setDisplayName(" Color when inactive ");     
    pd[2].setDisplayName(" Loop ");            
    pd[3].setDisplayName(" Activation Time ");            
    pd[4].setDisplayName(" Filter: element name to affect ");            
     // I manage properties with some common editors
     for (int i=0; i < pd.length; i++) {
       // Attaches the class of the editor registered for each property's type, so the two colors,
       // the loop flag, the time and the filter each get their type's standard editor.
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
  * Caches the JDaemon class after the first lookup.
  */
 static Class jDaemonClass;
  /**
   * Wraps ClassNotFoundException in an Error so callers need not handle a checked exception.
   */
  static Class loadClass (String className) {
  		try {  return  Class.forName(className); }
  		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
