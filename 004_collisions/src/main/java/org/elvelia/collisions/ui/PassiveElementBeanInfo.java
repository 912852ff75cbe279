package org.elvelia.collisions.ui;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.SimpleBeanInfo;

/**
 * Exposes only backColor and foreColor to bean tools, with readable display names.
 */
public class PassiveElementBeanInfo extends SimpleBeanInfo {
	/**
	 * Loaded on first use and then reused; if concurrent first calls each load it, they get the
	 * same class.
	 */
	private static Class passiveElementClass;

	/**
	 * Gets the bean's <code>BeanInfo</code>s.
	 *
	 * @return BeanInfo array.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		// Null means no additional BeanInfo objects.
		return null;
	}

	/**
	 * Gets the bean's <code>BeanDescriptor</code>.
	 *
	 * @return BeanDescriptor describing the editable
	 * properties of this bean.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd =
			new BeanDescriptor(
				passiveElementClass == null
					? (passiveElementClass =
					loadClass("org.elvelia.collisions.ui.PassiveElement"))
					: passiveElementClass);
		return bd;
	}

	/**
	 * Gets the bean's <code>PropertyDescriptor</code>s.
	 *
	 * @return An array of PropertyDescriptors describing the editable
	 * properties supported by this bean, or null if introspection fails.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor[] pd = new PropertyDescriptor[2];

			pd[0] =
				new PropertyDescriptor(
					"backColor",
					passiveElementClass == null
						? (passiveElementClass =
						loadClass("org.elvelia.collisions.ui.PassiveElement"))
						: passiveElementClass);
			pd[0].setDisplayName("Background Color");

			pd[1] =
				new PropertyDescriptor(
					"foreColor",
					passiveElementClass == null
						? (passiveElementClass =
						loadClass("org.elvelia.collisions.ui.PassiveElement"))
						: passiveElementClass);
			pd[1].setDisplayName("Foreground Color");

			// Each property gets the editor class registered for its type, here Color.
			for (int i = 0; i < pd.length; i++) {
				Class cl = pd[i].getPropertyType();
				PropertyEditor pe = PropertyEditorManager.findEditor(cl);
				pd[i].setPropertyEditorClass(pe.getClass());
			}

			return pd;
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be called inside field
	 * expressions.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
