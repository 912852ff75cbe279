/*
 * Describes JRigidBox to the JavaBeans introspector. It supplies the superclass's introspected
 * info, a bean descriptor, and two boolean properties, fixed and moveable, with display names. The
 * JRigidBox Class object is resolved by name on first use and cached in a static field shared by
 * all three methods.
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

public class JRigidBoxBeanInfo extends SimpleBeanInfo {
	
	/**
	 * Filled in on first use by the conditional lookups. classForName turns a missing class into
	 * NoClassDefFoundError.
	 */
	static Class jRigidBoxClass;
	
	public BeanInfo[] getAdditionalBeanInfo()
	{
		try {

            // Introspects JRigidBox's superclass so inherited properties are listed too. An
            // IntrospectionException yields null.
            BeanInfo[] bi = {Introspector.getBeanInfo((jRigidBoxClass != null ? jRigidBoxClass : (jRigidBoxClass = classForName("org.elvelia.collisions.engine.JRigidBox"))).getSuperclass())};
            return bi;
        }
        catch(IntrospectionException e) {
            return null;
        }
	}
	public  BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor((jRigidBoxClass != null ? jRigidBoxClass : (jRigidBoxClass = classForName("org.elvelia.collisions.engine.JRigidBox"))));
		
		return bd;
	}

    public PropertyDescriptor[] getPropertyDescriptors() {
    	try {
            // Only fixed and moveable are exposed. Each PropertyDescriptor needs matching is/set
            // methods on JRigidBox, and both properties have them.
            PropertyDescriptor[] pd =  {
                                        new PropertyDescriptor("fixed",(jRigidBoxClass != null ? jRigidBoxClass : (jRigidBoxClass = classForName("org.elvelia.collisions.engine.JRigidBox")))),
                                        new PropertyDescriptor("moveable",(jRigidBoxClass != null ? jRigidBoxClass : (jRigidBoxClass = classForName("org.elvelia.collisions.engine.JRigidBox"))))
                                       };
            
            pd[0].setDisplayName(" Fixed? (Not affected by Gravity) ");
            pd[1].setDisplayName(" Moveable by Atoms? ");
            
            
        
            // Each property gets the editor class that PropertyEditorManager finds for its type,
            // boolean here.
            for(int i = 0; i < pd.length; i++){
                Class cl = pd[i].getPropertyType();
                PropertyEditor pe = PropertyEditorManager.findEditor(cl);
                pd[i].setPropertyEditorClass(pe.getClass());
            }
            return pd;
        }
        catch(IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
        
    }
    
    static Class classForName(String className){
        
        try{
            Class c = Class.forName(className);
            
            return c;
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }  
        
    }
   
}
