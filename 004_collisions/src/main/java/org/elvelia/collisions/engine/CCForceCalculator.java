package org.elvelia.collisions.engine;

import java.awt.Graphics;

/**
 * Turns the forces acting on an element into its accelerations (cm/s^2).
 */
public interface CCForceCalculator
{
  /**
   * The x and y components come from separate calls, both in cm/s^2.
   */
  public float getXacceleration(JWorldElement element);

  public float getYacceleration(JWorldElement element);

  /**
   * Paints what the calculator adds to the world, e.g. springs.
   */
  public void paintForces(Graphics g, JPartWorld world);
}
