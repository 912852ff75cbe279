/*
 * Describes JAtom with a small fixed property set: x, y and worldModel are read-only because their
 * write method is null, while vx, vy and color use the standard accessors. Returning null for
 * methods, or after an introspection failure, leaves those parts to the Introspector's
 * reflection-based analysis.
 */
package org.elvelia.collisions.engine;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JAtomLogBeanInfo extends SimpleBeanInfo {

   public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(JAtom.class);
   return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
    PropertyDescriptor[] pd = {
      new PropertyDescriptor("x",JAtom.class,"getX",null),
      new PropertyDescriptor("y",JAtom.class,"getY",null),
      new PropertyDescriptor("vx",JAtom.class),
      new PropertyDescriptor("vy",JAtom.class),
      new PropertyDescriptor("color",JAtom.class),
      new PropertyDescriptor("worldModel",JAtom.class,"getWorldModel",null),
    };

    return pd;
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return null;
  }

  public MethodDescriptor[] getMethodDescriptors() {
    return null;
  }
}
