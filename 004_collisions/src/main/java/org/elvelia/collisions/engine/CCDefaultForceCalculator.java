/*
 * Converts the forces applied to an element into accelerations by summing each force's projections
 * and dividing by the element's mass. Elements with no applied forces get zero. getAccelerations
 * returns one FloatPair held by this calculator and reused for every element and call, so its
 * values are overwritten by the next call. paintForces draws nothing here, leaving room for
 * subclasses to add drawing.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;

public class CCDefaultForceCalculator implements CCForceCalculator
{
  FloatPair accelerations;
  public CCDefaultForceCalculator()
  {
  }
  public FloatPair getAccelerations(JWorldElement element)
  {
    // Created on first use and then reset to zero on each call, so callers must copy the values
    // before calling again.
    if (accelerations == null) accelerations = new FloatPair(0.0f, 0.0f);
    accelerations.val1 = 0.0f;
    accelerations.val2 = 0.0f;
    if (element.getNumbAppliedForces() < 1) return accelerations;
    float mass = element.getMass();
    for (int i = 0; i < element.getNumbAppliedForces(); i++)
    {
      FloatPair pair = element.getNthForce(i).getProjections(element);
      // Each projection is divided by the mass separately, which matches dividing the summed force
      // once.
      accelerations.val1 += pair.val1 / mass;
      accelerations.val2 += pair.val2 / mass;
    }
    return accelerations;
  }
  public float getXacceleration(JWorldElement element)
  {
    float retValue = 0.0f;
    if (element.getNumbAppliedForces() < 1) return retValue;
    float mass = element.getMass();
    for (int i = 0; i < element.getNumbAppliedForces(); i++)
    {
      CCForce f = element.getNthForce(i);
      retValue += f.getProjectionX(element) / mass;
    }
    return retValue;
  }

  public float getYacceleration(JWorldElement element)
  {
    float retValue = 0.0f;
    if (element.getNumbAppliedForces() < 1) return retValue;
    float mass = element.getMass();
    for (int i = 0; i < element.getNumbAppliedForces(); i++)
    {
      CCForce f = element.getNthForce(i);
      retValue += f.getProjectionY(element) / mass;
    }
    return retValue;
  }
  public void paintForces(Graphics g,JPartWorld world){
    
  }
}
