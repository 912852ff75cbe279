/*
 * Callbacks that a CCCustomForce forwards its projections, painting and activation calls to.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;

public interface CCCustomForceListener {
  public float getProjectionX(JWorldElement element);
  public float getProjectionY(JWorldElement element);
  public void   paint(Graphics g,JWorldElement element);
  public void   activate();
  public void   deactivate();
}
