/*
 * Describes JWall to the JavaBeans Introspector: a bean descriptor, three editable properties
 * (colour, moveable, mass) with display names and editors looked up by type, and the superclass's
 * bean info as additional info. The JWall class object is resolved by name on first use and cached
 * in jWallClass.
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

public class JWallBeanInfo extends SimpleBeanInfo
{
  /**
   * Returns the introspected superclass info in a one-element array, or null if introspection
   * fails.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {    
    try
    {
      BeanInfo[] bi=new BeanInfo[1];      
      bi[0] = Introspector.getBeanInfo((jWallClass!=null?jWallClass:(jWallClass = classForName("org.elvelia.collisions.engine.JWall"))).getSuperclass());
      return bi;
    }
    catch (IntrospectionException ex)
    {
      return null;
    }    
  }
  /**
   * Cache of the JWall class shared by the methods here; whichever method runs first fills it
   * through classForName.
   */
  static Class jWallClass;
  
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd=new BeanDescriptor( 
        jWallClass != null ? jWallClass : (jWallClass = classForName("org.elvelia.collisions.engine.JWall")));
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      
      // Each descriptor needs matching accessors on JWall, such as isMoveable/setMoveable. The
      // editor class is the one PropertyEditorManager registers for the property's type.
      PropertyDescriptor[] pd=new PropertyDescriptor[3];
      pd[0]= new PropertyDescriptor("color",jWallClass != null ? jWallClass : (jWallClass = classForName("org.elvelia.collisions.engine.JWall")));
      pd[1]= new PropertyDescriptor("moveable",jWallClass != null ? jWallClass : (jWallClass = classForName("org.elvelia.collisions.engine.JWall")));
      pd[2]= new PropertyDescriptor("mass",jWallClass != null ? jWallClass : (jWallClass = classForName("org.elvelia.collisions.engine.JWall")));
      
      pd[0].setDisplayName(" Color ");
      pd[1].setDisplayName(" Moveable by Atoms? ");
      pd[2].setDisplayName(" Mass ");

      for (int i=0; i<pd.length; i++)
      {
        Class cl=pd[i].getPropertyType();
        PropertyEditor pe=PropertyEditorManager.findEditor(cl);

        pd[i].setPropertyEditorClass(pe.getClass());
      }      
      
      return pd;
    }
    catch (IntrospectionException e)
    {
      System.out.println("exception");
      e.printStackTrace();
      return null;
    }    
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so callers need no
   * checked-exception handling.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException notFound)
    {
      throw new NoClassDefFoundError(notFound.getMessage());
    }
  }

}
