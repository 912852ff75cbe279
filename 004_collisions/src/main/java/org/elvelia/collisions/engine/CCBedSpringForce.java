/*
 * Models a spring force on atoms and reports it as per-axis projections, a potential energy and a
 * drawing. Once setAtoms has supplied both ends, each end is pulled along the line joining them in
 * proportion to how far their distance r is from the rest length l0, and any other atom gets zero.
 * With either end unset, an atom instead gets k times the sum of its offsets from every other atom
 * in its world. paint reuses the inherited projection fields and painting, and keeps two flags
 * across calls so the spring is drawn once per pair.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import org.elvelia.collisions.ui.CCCoordinateTuner;

public class CCBedSpringForce extends CCConstantForce implements CCPairForce
{
  /**
   * Spring stiffness; every projection is multiplied by it last.
   */
  float k;
  boolean drawForce = false;
  JAtom atom1;
  JAtom atom2;
  /**
   * Rest length; setAtoms overwrites it, so call setL0 after setAtoms to override the touching
   * distance.
   */
  float l0 = 0.0f;
  boolean drawSpring = false;
  /**
   * Set once paint has been called for atom1 or atom2 since the last spring drawing; shared across
   * paint calls for different elements.
   */
  private boolean springAtomDraw1;
  private boolean springAtomDraw2;
  public CCBedSpringForce(){
    this(1.0f,false);
  }
  public CCBedSpringForce(float k){
    this(k,false);
  }
  public CCBedSpringForce(float k,boolean drawForce){
    setK(k);
    setDrawForce(drawForce);
    setColor(new Color(75,180,50));
  }
  public void setAtoms(JAtom atom1,JAtom atom2){
    this.atom1 = atom1;
    this.atom2 = atom2;
    // With a missing end the rest length is zero; otherwise it is the sum of both radii, the
    // distance at which the atoms just touch.
    l0 = 0.0f;
    if(atom1 == null || atom2 == null) return;
    l0 = atom1.getR() + atom2.getR();
  }
  public void setK(float k){
    this.k = k;
  }
  public void setL0(float l0){
    this.l0 = l0;
    // Negative rest lengths are clamped to zero.
    if(this.l0 < 0) this.l0 = 0;
  }
  public float getL0(){
    return l0;
  }
  public void setDrawForce(boolean drawForce){
    this.drawForce = drawForce;
  }
  public boolean isDrawForce(){
    return drawForce;
  }
  public float getProjectionX(JWorldElement element)
  {
    if (!(element instanceof JAtom)) return 0.0f;
    JPartWorld world = element.getWorldModel();
    JAtom atom0 = (JAtom)element;
    // The world and atom list checks come before the pair branch, so even the two-atom spring
    // yields zero for an atom with no world or atom list.
    if (world == null) return 0.0f;
    Vector atoms = world.getAtoms();
    if (atoms == null) return 0.0f;
    float force = 0.0f;
    float ax0 = atom0.getX();
    if(this.atom1 != null && this.atom2 != null)
    {
        double r = (atom2.getX() - atom1.getX()) * (atom2.getX() - atom1.getX());
        r += (atom2.getY() - atom1.getY()) * (atom2.getY() - atom1.getY());
        r = Math.sqrt(r);
        // An atom that is neither end keeps force 0 here, so the scaling below leaves it at zero.
        if(atom1 == atom0) {
          force = atom2.getX() - ax0;
        }
        else if(atom2 == atom0) {
          force = atom1.getX() - ax0;
        }
        // Scales the offset to the other end by (r - l0)/r; e.g. atom1 at (0,0), atom2 at (3,4),
        // l0 = 2, k = 1 gives r = 5 and an X force on atom1 of 3 * 3/5 = 1.8.
        force *= ((r - l0)/r);
    }
    else {
    for(int i = 0; i < atoms.size(); i++){
      JAtom atom = (JAtom)atoms.elementAt(i);
      if (atom == atom0) continue;
      force += (ax0 - atom.getX());
    }
    }
    force *= k;
    return force;
  }

  public float getProjectionY(JWorldElement element)
  {
    if (!(element instanceof JAtom)) return 0.0f;
    JPartWorld world = element.getWorldModel();
    JAtom atom0 = (JAtom)element;
    if (world == null) return 0.0f;
    Vector atoms = world.getAtoms();
    if (atoms == null) return 0.0f;
    float force = 0.0f;
    float ay0 = atom0.getY();
    if(this.atom1 != null && this.atom2 != null)
    {
        double r = (atom2.getX() - atom1.getX()) * (atom2.getX() - atom1.getX());
        r += (atom2.getY() - atom1.getY()) * (atom2.getY() - atom1.getY());
        r = Math.sqrt(r);
        if(atom1 == atom0) {
          // Equal to atom2.getY() - ay0, the same sign convention as the X projection; in the
          // example above the Y force on atom1 is 4 * 3/5 = 2.4.
          force = -(ay0 - atom2.getY());
        }
        else if(atom2 == atom0) {
          force = -(ay0 - atom1.getY());
        }
        force *= ((r - l0)/r);
    }
    else {
    for(int i = 0; i < atoms.size(); i++){
      JAtom atom = (JAtom)atoms.elementAt(i);
      if (atom == atom0) continue;
      force += (ay0 - atom.getY());
    }
    }
    force *= k;
    return force;
  }
  public void paint(Graphics g,JWorldElement element){
    if(g == null || element == null) return;
    JPartWorld world = element.getWorldModel();
    if(world == null || atom1 == null || atom2 == null) return;
    CCCoordinateTuner tuner = world.getWorldToPanelCoordinateTuner();
    if(tuner == null) return;
    int x0 = Math.round(tuner.tuneX(atom1.getX()));
    int y0 = Math.round(tuner.tuneY(atom1.getY()));
    int x1 = Math.round(tuner.tuneX(atom2.getX()));
    int y1 = Math.round(tuner.tuneY(atom2.getY()));
    // The inherited painting draws the projection fields, so they are refreshed for this element
    // first.
    if(isDrawForce()) {
      projectionX = getProjectionX(element);
      projectionY = getProjectionY(element);
      super.paint(g,element);
    }
    if (!isDrawSpring()) {
      g.drawLine(x0, y0, x1, y1);
    }
    else {
      // the spring is drawn once per pair of atoms; the flags reset after both atoms were painted
      if(!springAtomDraw1 && !springAtomDraw2){
        float xspring = (float) Math.sqrt((x0 - x1) * (x0 - x1) +
                (y0 - y1) * (y0 - y1));
        float angle = -(float) Math.atan2(y1 - y0, x1 - x0);
        int iax0 = Math.round(x0);
        int iay0 = Math.round(y0);
        CCSpring spring = new CCSpring(xspring, angle);
        spring.drawSpring(g, iax0, iay0);
      }
      if(!springAtomDraw1) springAtomDraw1 = element == atom1;
      if(!springAtomDraw2) springAtomDraw2 = element == atom2;
      if(springAtomDraw1 && springAtomDraw2) springAtomDraw2 = springAtomDraw1 = false;
    }
  }

  /**
   * Returns koeff * k * (r - l0)^2 / 2, where koeff is the world's acceleration coefficient or 1
   * without a world; e.g. r = 5, l0 = 2, k = 1, koeff = 1 gives 4.5.
   */
  public float getPotentialEnergy()
  {
    float retValue = 0.0f;
    if (atom1 == null || atom2 == null) return retValue;
    JPartWorld world = ((JWorldElement)atom1).getWorldModel();
    float koeff = 1.0f;
    if (world != null) koeff = world.getAccelerationKoeff();
    float xx = atom2.getX() - atom1.getX();
    float yy = atom2.getY() - atom1.getY();
    float r = (float) Math.sqrt(xx * xx + yy * yy) - l0;
    retValue = koeff * k * r * r / 2.0f;
    return retValue;
  }

  public void setDrawSpring(boolean drawSpring) {
    this.drawSpring = drawSpring;
  }
  public boolean isDrawSpring() {
    return drawSpring;
  }
}
