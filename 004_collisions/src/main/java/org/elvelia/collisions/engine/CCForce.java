package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.io.InputStream;
import java.io.OutputStream;

import org.elvelia.collisions.util.Util;
import org.elvelia.framework.domain.DomainPersistentElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A force acting on a world element. Its projections are in force units
 * (g*cm/s^2); the world's force calculator divides them by the mass.
 */
public abstract class CCForce implements DomainPersistentElement
{
  /**
   * Set through setWorldModel; null until then.
   */
  protected JPartWorld world;
  /**
   * 0 triangle, 1 fan, 2 "engine" head with a fan, 3 arrow from the centre with components and label.
   */
  protected int drawMode;
  protected boolean draggable = true;
  /**
   * A positive value limits the magnitude a drag can give.
   */
  protected float maxMagnitude;
  /**
   * Multiplies the projections when the force is painted.
   */
  protected float forceScaleForDraw = 1;
  private Color color = Color.black;
  private boolean visible = true;
  private boolean pushForce;
  private boolean showForceComponents = true;

  /**
   * One name per field above, in the same order as the fields.
   */
  public static String[] propertiesToSerialize = {"drawMode", "draggable", "maxMagnitude",
                  "forceScaleForDraw", "color", "visible", "pushForce", "showForceComponents"};

  public abstract float getProjectionX(JWorldElement element);

  public abstract float getProjectionY(JWorldElement element);

  public abstract void paint(Graphics g, JWorldElement element);

  /**
   * Builds a new pair on each call from the two projections.
   */
  public FloatPair getProjections(JWorldElement element)
  {
    return new FloatPair(getProjectionX(element), getProjectionY(element));
  }

  public JPartWorld getWorldModel()
  {
    return world;
  }

  public void setWorldModel(JPartWorld world)
  {
    this.world = world;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public Color getColor()
  {
    return color;
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  public int getDrawMode()
  {
    return drawMode;
  }

  public void setDrawMode(int drawMode)
  {
    this.drawMode = drawMode;
  }

  public boolean isDraggable()
  {
    return draggable;
  }

  public void setDraggable(boolean draggable)
  {
    this.draggable = draggable;
  }

  public void setMaxMagnitude(float maxMagnitude)
  {
    this.maxMagnitude = maxMagnitude;
  }

  public void disableMaxMagnitude()
  {
    maxMagnitude = 0;
  }

  /**
   * A push force is drawn pointing into the element.
   */
  public boolean isPushForce()
  {
    return pushForce;
  }

  public void setPushForce(boolean pushForce)
  {
    this.pushForce = pushForce;
  }

  public boolean getShowForceComponents()
  {
    return showForceComponents;
  }

  public void setShowForceComponents(boolean b)
  {
    showForceComponents = b;
  }

  public void save(OutputStream output)
  {
  }

  public void restore(InputStream input)
  {
  }

  public Element serializeAsElement(Document doc)
  {
    Element e = Util.createObjectProperty(doc, null, this);
    Util.defaultSerialization(doc, e, this);
    return e;
  }

  /**
   * Restores into this instance and returns it, not a new object.
   */
  public Object restoreFromElement(Element e)
  {
    Util.restoreFromDefaultSerialization(e, this, null);
    return this;
  }
}
