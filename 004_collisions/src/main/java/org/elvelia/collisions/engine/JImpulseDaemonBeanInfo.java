/*
 * Supplies JavaBeans introspection metadata for JImpulseDaemon: a bean descriptor, five named
 * property descriptors with display names and editors, and the superclass's bean info as extra
 * info. Every method resolves the target class through the shared static field impulseDaemonClass,
 * loading it by name on first use and reusing it afterwards.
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

public class JImpulseDaemonBeanInfo extends SimpleBeanInfo{

public BeanInfo[] getAdditionalBeanInfo ()  {

	try {

		BeanInfo[] bi = new BeanInfo[1];
		// Returning the superclass's BeanInfo as additional info lets introspection merge in
		// features declared above JImpulseDaemon; an IntrospectionException yields null, meaning
		// no additional info.
		bi[0] = Introspector.getBeanInfo( ((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass).getSuperclass());
		return bi;

	}
	catch (IntrospectionException e) { return null; }
}

/**
 * Lazily filled cache of the described class, set by whichever method first finds it null; it is
 * not synchronized.
 */
static Class impulseDaemonClass;

/**
* @return the JImpulseDaemon bean descriptor.
*/
public BeanDescriptor getBeanDescriptor() {

	 BeanDescriptor bd = new BeanDescriptor((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass);
	 return bd;
}

/**
* @return the JImpulseDaemon properties descriptors.
*/
public PropertyDescriptor[] getPropertyDescriptors() {

try {

	PropertyDescriptor [] pd = new PropertyDescriptor[5];

	// Each descriptor needs matching read and write accessors on JImpulseDaemon, such as
	// isMakeSound or getMakeSound and setMakeSound; if any is missing, the IntrospectionException
	// discards the whole array and null is returned.
	pd[0] = new PropertyDescriptor("makeSound",((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass));
 	pd[1] = new PropertyDescriptor("actTime",((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass));
 	pd[2] = new PropertyDescriptor("showActiveTime",((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass));
 	pd[3] = new PropertyDescriptor("visible",((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass));
 	pd[4] = new PropertyDescriptor("draggableForce",((impulseDaemonClass == null) ? impulseDaemonClass = classForName("org.elvelia.collisions.engine.JImpulseDaemon") : impulseDaemonClass));

	pd[0].setDisplayName(" Make Sound ");
	pd[1].setDisplayName(" Duration of Force ");
	pd[2].setDisplayName(" Show Duration of Force Number ? ");
	pd[3].setDisplayName(" Visible when running ? ");
	pd[4].setDisplayName(" Force is draggable ");

    // Each property gets the editor class that PropertyEditorManager has registered for its
    // declared type.
    for(int i = 0; i<pd.length; i++) {
		Class cl = pd[i].getPropertyType();
 		// use the default editor registered for the property type
		PropertyEditor pe = PropertyEditorManager.findEditor(cl);

		pd[i].setPropertyEditorClass(pe.getClass());

	}

	return pd; }
    catch (IntrospectionException e) { e.printStackTrace(); return null; }
}

/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError so the inline conditional
 * lookups in the callers need no try block.
 */
static Class classForName(String _fullClassName) {
    try {
        return (Class.forName(_fullClassName));
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
