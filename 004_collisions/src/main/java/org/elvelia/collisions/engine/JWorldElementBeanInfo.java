/*
 * Describes JWorldElement to JavaBeans tools such as property sheets. The class object is loaded
 * by name on first use and kept in the shared static jWorldElementClass, so every method below
 * reuses one lookup. getPropertyDescriptors exposes three properties, name, iconURL and draggable,
 * gives each a readable label and attaches a property editor class wherever one can be found.
 */
package org.elvelia.collisions.engine;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.SimpleBeanInfo;

import org.elvelia.collisions.ui.AtomDragModePropertyEditor;

public class JWorldElementBeanInfo extends SimpleBeanInfo {

	public BeanInfo[] getAdditionalBeanInfo() {
		// Returning null means no other BeanInfo objects are merged into this one.
		return null;
	}


	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = new BeanDescriptor (jWorldElementClass == null ? (jWorldElementClass = classForName("org.elvelia.collisions.engine.JWorldElement")) : jWorldElementClass );
		return bd;
	}

    static Class jWorldElementClass;

	public PropertyDescriptor[] getPropertyDescriptors() {         
		try { 
			PropertyDescriptor[] pd = new PropertyDescriptor[3];
			// Each descriptor builds the standard getter and setter names from the property name,
			// so a missing accessor throws IntrospectionException.
			pd[0] = new PropertyDescriptor ("name", jWorldElementClass == null ? (jWorldElementClass = classForName("org.elvelia.collisions.engine.JWorldElement")) : jWorldElementClass);     
			pd[1] = new PropertyDescriptor ("iconURL", jWorldElementClass == null ? (jWorldElementClass = classForName("org.elvelia.collisions.engine.JWorldElement")) : jWorldElementClass);     
			pd[2] = new PropertyDescriptor ("draggable", jWorldElementClass == null ? (jWorldElementClass = classForName("org.elvelia.collisions.engine.JWorldElement")) : jWorldElementClass);     
			pd[0].setDisplayName(" Name ");
			pd[1].setDisplayName(" URL of the icon ");
			pd[2].setDisplayName(" Can be moved with the mouse? ");
			// Marking name as constrained tells bean tools that its setter may veto a change with
			// PropertyVetoException.
			pd[0].setConstrained(true);
      for( int i=0; i<pd.length; i++ ) {
          PropertyEditor pe = null;
          Object editor;
          if( pd[i].getName().equals("dragMode") )
              editor = new AtomDragModePropertyEditor();
          else
          {
              Class cl = pd[i].getPropertyType();
              // findEditor returns an editor instance for the property type, or null when none is
              // registered. Only its class is recorded, because the descriptor stores an editor
              // class rather than an instance.
              editor =
                  (PropertyEditor) PropertyEditorManager.findEditor(cl);           
          }
          
          if( editor != null ) {
              pd[i].setPropertyEditorClass(editor.getClass());
          }
      }
			return pd;
		}
		catch(IntrospectionException ex) {
				// Returning null from here makes the Introspector fall back to discovering the
				// properties by reflection.
				ex.printStackTrace();
			return null;}
	}
  static Class classForName(String className) {
     try {
         return Class.forName(className);
     } catch (ClassNotFoundException ex) {
         // The checked exception is rethrown as an Error, so the inline lazy-load expressions need
         // no try block.
         throw new NoClassDefFoundError(ex.getMessage());
     }
     
  }

}
