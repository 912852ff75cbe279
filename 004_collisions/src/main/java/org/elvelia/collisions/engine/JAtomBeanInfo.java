/*
 * Supplies JavaBeans metadata for JAtom, so a property sheet can show a fixed, labelled set of
 * atom properties. getAdditionalBeanInfo adds the introspected info of JAtom's superclass, or
 * returns null if that introspection fails. getPropertyDescriptors builds twelve descriptors,
 * names them for display and marks the radius as constrained. It then gives mass and r a slider
 * editor and every other property the editor registered for its type.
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

import org.elvelia.collisions.ui.SliderPropertyEditor;

public class JAtomBeanInfo extends SimpleBeanInfo {
   public BeanInfo[] getAdditionalBeanInfo() {
     try {
       BeanInfo[] bi = new BeanInfo[1];
       // The superclass is introspected fully, so its properties join the ones listed here.
       bi[0] = Introspector.getBeanInfo(JAtom.class.getSuperclass());
       return bi;
     } catch (IntrospectionException e) {
       return null;
     }
   }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(JAtom.class);
    return bd;
  }

  /**
   * Override the default to get more precise methods.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
    // mass and showMassNumber are resolved on JWorldElement; the other properties are resolved on
    // JAtom.
    PropertyDescriptor[] pd = {
      new PropertyDescriptor("r",JAtom.class),
      new PropertyDescriptor("color",JAtom.class),
      new PropertyDescriptor("velColor",JAtom.class),
      new PropertyDescriptor("doTrace",JAtom.class),
      new PropertyDescriptor("traceColor",JAtom.class),
      new PropertyDescriptor("showVelocity",JAtom.class),
      new PropertyDescriptor("showVelocityNumber",JAtom.class),
      new PropertyDescriptor("mass",JWorldElement.class),
      new PropertyDescriptor("showMassNumber",JWorldElement.class),
      new PropertyDescriptor("vx",JAtom.class),
      new PropertyDescriptor("vy",JAtom.class),			                  
      new PropertyDescriptor("forcesVisible",JAtom.class)	
    };

    // The display names are set by position, so these indices must match the order of the array
    // above.
    pd[0].setDisplayName(" Radius ");
    pd[1].setDisplayName(" Color ");
    pd[2].setDisplayName(" Velocity Color ");
    pd[3].setDisplayName(" Trace Enable ");
    pd[4].setDisplayName(" Trace Color ");
    pd[5].setDisplayName(" Show Velocity ");
    pd[6].setDisplayName(" Show Velocity Number ");
    pd[7].setDisplayName(" Mass ");
    pd[8].setDisplayName(" Show Mass Number ");
    pd[9].setDisplayName(" Vx ");
    pd[10].setDisplayName(" Vy ");
    pd[11].setDisplayName(" Forces On Atom Visible ? ");

    //radius is a constrained property
    pd[0].setConstrained(true);

	// mass and radius get a slider editor, the rest the default editor for their type
	for(int i = 0; i < pd.length; i++){
		PropertyEditor pe;
		if(pd[i].getName().equals("mass") || pd[i].getName().equals("r")){
			pe = new SliderPropertyEditor();
			// Only the editor's class is recorded; the instance exists only to supply that class.
			pd[i].setPropertyEditorClass(pe.getClass());
		}else{
			Class cl = pd[i].getPropertyType();
			// The editor is looked up by the property's type, for example the one registered for
			// Color or boolean.
			pe = PropertyEditorManager.findEditor(cl);
			pd[i].setPropertyEditorClass(pe.getClass());
		}
	}

    return pd;
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    // After an IntrospectionException the stack trace is printed and null is returned, so the
    // Introspector falls back to its own reflection-based analysis.
    return null;
  }
}
