/*
 * Describes the CCPoint class to the JavaBeans introspector with exactly two properties, x and y.
 * The class is loaded by name the first time it is needed and then cached. A missing class
 * surfaces as NoClassDefFoundError.
 */
package org.elvelia.collisions.engine;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>Title: CCPointLogBeanInfo</p>
 *
 * <p>Description: BeanInfo for serialization of matters</p>
 *
 */
public class CCPointLogBeanInfo extends SimpleBeanInfo {
    
    /**
     * Cache shared by all three descriptor lookups, filled lazily.
     */
    static Class ccPointClass;
	
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = new BeanDescriptor(ccPointClass == null ?
        			(ccPointClass = classForName("org.elvelia.collisions.engine.CCPoint")) : ccPointClass);                                
        return bd;
    }

    public PropertyDescriptor [] getPropertyDescriptors() {
    	
        try {
        	
	        PropertyDescriptor [] pd = new PropertyDescriptor[2];
	        
	        pd[0] = new PropertyDescriptor("x", 
	        		ccPointClass == null ?
	        		(ccPointClass = classForName("org.elvelia.collisions.engine.CCPoint")) : ccPointClass);
	        pd[1] = new PropertyDescriptor("y", 
	        		ccPointClass == null ?
					(ccPointClass = classForName("org.elvelia.collisions.engine.CCPoint")) : ccPointClass);
	        
	        return pd;
        }
        catch (IntrospectionException e) { 
            // An introspection failure is printed and the method falls through to return null
            // instead of throwing.
            e.printStackTrace();
        } 	 
		
		return null;
    }
    
    public MethodDescriptor [] getMethodDescriptors() {
		// Null leaves method discovery to the introspector's default reflection.
		return null;
    }

    /**
     * Loads a class by name, turning a missing class into NoClassDefFoundError
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
