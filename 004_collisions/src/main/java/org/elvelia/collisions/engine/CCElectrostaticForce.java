/*
 * Computes a Coulomb-like force on an element by summing its pairwise interactions with every
 * other atom in its world. Each pair contributes q0 * q1 * (p0 - p1) / r^3 per axis, with no
 * constant factor. Positions are the centre-of-mass points converted from pixels to centimetres,
 * and the distance is clamped to at least 1 so that near-coincident atoms give finite forces. Like
 * charges push apart and opposite charges pull together. The force is not drawn, and it reports
 * zero potential energy.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;
import java.util.Vector;

public class CCElectrostaticForce extends CCForce implements CCPairForce
{
  /**
   * When false, both projections are zero regardless of the atoms present.
   */
  public boolean calculateAtoms = true;
  public float getProjectionX(JWorldElement element)
  {
    JWorldElement el1;
    float retValue = 0.0f;
    JPartWorld world = element.getWorldModel();
    if (world == null) return retValue;
    if (calculateAtoms)
    {
      Vector atoms = world.getAtoms();
      if (atoms != null)
      {
        for (int i = 0; i < atoms.size(); i++)
        {
          el1 = (JWorldElement) atoms.elementAt(i);
          // Skipping the element itself avoids a zero-distance self-interaction.
          if (el1 == element) continue;
          retValue += getPairProjectionX(element, el1);
        }
      }
    }
    return retValue;
  }
  public float getProjectionY(JWorldElement element)
  {
    JWorldElement el1;
    float retValue = 0.0f;
    JPartWorld world = element.getWorldModel();
    if (world == null) return retValue;
    if (calculateAtoms)
    {
      Vector atoms = world.getAtoms();
      if (atoms != null)
      {
        for (int i = 0; i < atoms.size(); i++)
        {
          el1 = (JWorldElement) atoms.elementAt(i);
          if (el1 == element) continue;
          retValue += getPairProjectionY(element, el1);
        }
      }
    }
    return retValue;
  }
  private float getPairProjectionX(JWorldElement element0, JWorldElement element1)
  {
    double retValue = 0.0f;
    if(element0 == null || element1 == null) return 0.0f;
    // Both elements must be CCMassive or the cast throws; distances are in centimetres.
    double x0 = JPartWorld.getCmFromPx(((CCMassive)element0).getCMPointX());
    double x1 = JPartWorld.getCmFromPx(((CCMassive)element1).getCMPointX());
    double y0 = JPartWorld.getCmFromPx(((CCMassive)element0).getCMPointY());
    double y1 = JPartWorld.getCmFromPx(((CCMassive)element1).getCMPointY());
    double r01 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    // Clamps the distance to 1 cm; e.g. at r = 0.5 the X force becomes q0 * q1 * dx instead of
    // dividing by 0.125.
    if(r01 < 1) r01 = 1;
    float charge0 = element0.getCharge();
    float charge1 = element1.getCharge();
    // For q0 = q1 = 1, dx = 3 and dy = 4 this gives r = 5 and 3/125 = 0.024, pointing away from
    // the other charge.
    retValue = charge0 * charge1 * (x0 - x1) / r01 / r01 / r01;
    return (float) retValue;
  }


  private float getPairProjectionY(JWorldElement element0, JWorldElement element1)
  {
    double retValue = 0.0f;
    if(element0 == null || element1 == null) return 0.0f;
    double x0 = JPartWorld.getCmFromPx(((CCMassive)element0).getCMPointX());
    double x1 = JPartWorld.getCmFromPx(((CCMassive)element1).getCMPointX());
    double y0 = JPartWorld.getCmFromPx(((CCMassive)element0).getCMPointY());
    double y1 = JPartWorld.getCmFromPx(((CCMassive)element1).getCMPointY());
    double r01 = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    if(r01 < 1) r01 = 1;
    float charge0 = element0.getCharge();
    float charge1 = element1.getCharge();
    // Same formula on the Y offset; the example above gives 4/125 = 0.032.
    retValue = charge0 * charge1 * (y0 - y1) / r01 / r01 / r01;
    return (float) retValue;
  }

  public void paint(Graphics g,JWorldElement element){
  }
  public float getPotentialEnergy(){
    return 0.0f;
  }
}
