/*
 * Describes CollisionsEvent to JavaBeans tools. The event class is resolved by name once and
 * cached in the static collisionsEventClass field. Four read-only properties are exposed: x, y, id
 * and collidedObject.
 */
package org.elvelia.collisions.event;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CollisionsEventLogBeanInfo
    extends SimpleBeanInfo {

    
    public BeanDescriptor getBeanDescriptor() {
        // The conditional loads the class on the first call only; later calls reuse the cached
        // value.
        BeanDescriptor bd = new BeanDescriptor(collisionsEventClass == null ? (collisionsEventClass = classForName("org.elvelia.collisions.event.CollisionsEvent")) : collisionsEventClass);
        return bd;
    }
    
    static Class collisionsEventClass;
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor[] pd = new PropertyDescriptor[4];
            // Naming the getter explicitly and passing null as the setter makes each property
            // read-only. Explicit names are also required for id, because its accessor is getID
            // rather than the getId that default naming would look for.
            pd[0] = new PropertyDescriptor("x", collisionsEventClass == null ? (collisionsEventClass = classForName("org.elvelia.collisions.event.CollisionsEvent")) : collisionsEventClass, "getX", null);
            pd[1] = new PropertyDescriptor("y", collisionsEventClass == null ? (collisionsEventClass = classForName("org.elvelia.collisions.event.CollisionsEvent")) : collisionsEventClass, "getY", null);
            pd[2] = new PropertyDescriptor("id", collisionsEventClass == null ? (collisionsEventClass = classForName("org.elvelia.collisions.event.CollisionsEvent")) : collisionsEventClass, "getID", null);
            pd[3] = new PropertyDescriptor("collidedObject", collisionsEventClass == null ? (collisionsEventClass = classForName("org.elvelia.collisions.event.CollisionsEvent")) : collisionsEventClass, "getCollidedObject", null);
            return pd;
        } catch (IntrospectionException ex) {
            // On failure the method returns null, and the Introspector then finds the properties
            // by reflection.
            ex.printStackTrace();
            return null;
        }
    }
    
    public MethodDescriptor[] getMethodDescriptors() {
        // Returning null leaves method discovery to automatic reflection.
        return null;
    }
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // The checked ClassNotFoundException is turned into an Error, so the inline lookups
            // need no handling.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
