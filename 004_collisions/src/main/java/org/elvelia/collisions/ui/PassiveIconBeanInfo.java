/*
 * Bean introspection support for PassiveIcon that returns an empty property array, so no
 * properties are reported for it.
 */
package org.elvelia.collisions.ui;

import java.beans.PropertyDescriptor;

public class PassiveIconBeanInfo extends PassiveElementBeanInfo {
  public PropertyDescriptor[] getPropertyDescriptors() {
		try {
		  // No properties are exposed
			PropertyDescriptor pd[] = new PropertyDescriptor[] {
		  };
		  return pd;
		} catch (Exception e) {e.printStackTrace();}
		return null;
	}
}
