/*
 * Exposes three editable bean properties of PassiveText, foreColor, font and text, each with a
 * display name and the property editor class that PropertyEditorManager registers for its type.
 * The PassiveText class is looked up by name on first use and kept in a static field for later
 * calls.
 */
package org.elvelia.collisions.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * PassiveTextBeanInfo
 *
 * Describes the foreground color, font and text properties of a PassiveText
 *
 **/

public class PassiveTextBeanInfo extends PassiveElementBeanInfo {

  public PropertyDescriptor[] getPropertyDescriptors() {

      try {
	PropertyDescriptor[] pd = new PropertyDescriptor[3];

	// The conditional loads the class only while the cached field is null and reuses it
	// afterwards; a missing class reaches the caller as NoClassDefFoundError.
	pd[0] = new PropertyDescriptor("foreColor",passiveTextClass == null ? passiveTextClass = classForName("org.elvelia.collisions.ui.PassiveText") : passiveTextClass);  // NOT NLS
	pd[0].setDisplayName("Foreground Color");  // NOT NLS
	pd[1] = new PropertyDescriptor("font",passiveTextClass == null ? passiveTextClass = classForName("org.elvelia.collisions.ui.PassiveText") : passiveTextClass);  // NOT NLS
	pd[1].setDisplayName("Font");  // NOT NLS
	pd[2] = new PropertyDescriptor("text",passiveTextClass == null ? passiveTextClass = classForName("org.elvelia.collisions.ui.PassiveText") : passiveTextClass);  // NOT NLS
	pd[2].setDisplayName("Text");  // NOT NLS
	
	int i = 0;
	for(i = 0;i < pd.length; i++ ) {
	  Class cl = pd[i].getPropertyType();
	  PropertyEditor pe = PropertyEditorManager.findEditor(cl);
	  pd[i].setPropertyEditorClass(pe.getClass());
	}
	
	return pd;
      }
      catch (IntrospectionException e) {
	e.printStackTrace();
	return null;
      }
    }
    
    static Class passiveTextClass;
    
    static Class classForName(String name) {
      try {
	Class cl = Class.forName(name);
	return cl;
      }
      catch (ClassNotFoundException e) {
	// Turns the checked lookup failure into an Error so the descriptor expressions can call this
	// inline.
	throw new NoClassDefFoundError(e.getMessage());
      }
    }
  }
