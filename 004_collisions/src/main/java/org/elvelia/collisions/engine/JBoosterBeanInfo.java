/*
 * Supplies JavaBeans introspection data for JBooster: a bean descriptor, five properties with
 * display labels and an editor class each, and the superclass's bean info so that inherited
 * properties are included as well. Every method gets the JBooster class through loadClass on first
 * use and caches it in the static field, so the methods can be called in any order. An
 * introspection failure makes a method return null, and a class that cannot be found becomes a
 * NoClassDefFoundError.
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

public class JBoosterBeanInfo extends SimpleBeanInfo 
{

/**
 * Returns a one-element array holding the bean info of JBooster's direct superclass, which
 * introspection merges with the properties declared here.
 */
public BeanInfo[] getAdditionalBeanInfo(){      
    try {        
       BeanInfo[] bi = new BeanInfo[1];   
       bi[0] =  Introspector.getBeanInfo ( ( jBoosterClass != null ? jBoosterClass : (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) ).getSuperclass()); 
       return bi;
    }
    catch (IntrospectionException e) { 
    return null;
    }
}

public BeanDescriptor getBeanDescriptor() {
  	BeanDescriptor bd = new  BeanDescriptor((jBoosterClass == null) ? (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) : jBoosterClass);      
    return bd;
  }
 
/**
 * Each descriptor needs matching get/is and set accessors on JBooster; if any one is missing, the
 * constructor throws, the trace is printed and the whole method returns null.
 */
public PropertyDescriptor[] getPropertyDescriptors() { 
  try {
    PropertyDescriptor[] pd = new PropertyDescriptor[5];         
	pd[0] = new PropertyDescriptor("arrowThickness",
		(jBoosterClass == null) ? (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) : jBoosterClass);            
	pd[1] = new PropertyDescriptor("deltaVelColor",
		(jBoosterClass == null) ? (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) : jBoosterClass);       
	pd[2] = new PropertyDescriptor("deltaVx",
		(jBoosterClass == null) ? (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) : jBoosterClass);   
	pd[3] = new PropertyDescriptor("deltaVy",
		(jBoosterClass == null) ? (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) : jBoosterClass);   
	pd[4] = new PropertyDescriptor("showDeltaVelNumber",
		(jBoosterClass == null) ? (jBoosterClass = loadClass("org.elvelia.collisions.engine.JBooster") ) : jBoosterClass);     
    pd[0].setDisplayName(" Arrow Thickness ");
    pd[1].setDisplayName(" Delta Velocity Color ");     
    pd[2].setDisplayName(" Delta X Velocity ");            
    pd[3].setDisplayName(" Delta Y Velocity ");            
    pd[4].setDisplayName(" Show Delta Velocity Number? ");            
     // I manage properties with some common editors
     for (int i=0; i < pd.length; i++) {
       // The editor registered for each property's type is looked up and its class attached, so a
       // tool edits each property with the standard editor for its type.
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
  * Holds the resolved JBooster class once any method has loaded it.
  */
 static Class jBoosterClass;
 
   /**
    * Turns the checked ClassNotFoundException into an Error, so the bean-info methods need not
    * declare it.
    */
   static Class loadClass (String className) {
   		try {  return  Class.forName(className); }
   		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
   }

}
