/*
 * Computes accelerations directly instead of summing applied forces, in one of two modes fixed at
 * construction. In neighbour mode each atom gets k times the discrete Laplacian of its four
 * lattice neighbours' coordinates, divided by its mass. Otherwise each atom is pulled toward every
 * other atom with force stiffness * (distance - length0), where the stiffness of a pair comes from
 * the packed table km if present and from k otherwise. Controllable elements are never
 * accelerated. paintForces draws a spring for each unordered atom pair on top of the inherited
 * painting.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;
import java.util.Vector;

public class CCBedSpringForceCalculator extends CCDefaultForceCalculator
{
  float k;
  boolean calculateNeighbors = false;
  float length0;
	/**
	 * Per-pair stiffness, indexed by getIndex of the two atoms' indices; pairs whose index falls
	 * beyond its end use k.
	 */
	float[] km;
  public CCBedSpringForceCalculator(float k){
	  this(k,0.0f,false);
  }
  public CCBedSpringForceCalculator(float k,float length0){
	  this(k,length0,false);
  }
  public CCBedSpringForceCalculator(float k,boolean calculateNeighbors){
    this(k,0.0f,calculateNeighbors);
  }
  public CCBedSpringForceCalculator(float k,float length0,boolean calculateNeighbors){
    setK(k);
		setLength0(length0);
	  this.calculateNeighbors = calculateNeighbors;
  }
  public void setK(float k){
    this.k = k;
  }
	public void setKm(float[] km){
		this.km = km;
	}
	public void setLength0(float length0){
		this.length0 = length0;
		if(this.length0 < 0) this.length0 = 0.0f;
	}
	public boolean getCalculateNeighbors() {
		return calculateNeighbors;
  }
  public float getXacceleration(JWorldElement element)
  {
    if (!(element instanceof JAtom)) return 0.0f;
    // Controllable elements are moved by other code, so they get no acceleration here.
    if(element.isControllable()) return 0.0f;
    JPartWorld world = element.getWorldModel();
		JAtom atom = (JAtom)element;
    if (world == null) return 0.0f;
		float retValue = 0.0f;
		float ax1 = atom.getX();
		float ay1 = atom.getY();
		float mass = ((JWorldElement)atom).getMass();
    if(getCalculateNeighbors()){
			JWorldElement[] xNeighbors = element.getXNeighbors();
			JWorldElement[] yNeighbors = element.getYNeighbors();
			// Both neighbour arrays must hold at least two entries; only indices 0 and 1 are read.
			if(xNeighbors == null || yNeighbors == null) return 0.0f;
			float ax0 = xNeighbors[0].getX();
			float ax2 = xNeighbors[1].getX();
			float ay0 = yNeighbors[0].getX();
			float ay2 = yNeighbors[1].getX();
			// Sum of the four neighbours' X minus four times this atom's X; e.g. ax1 = 1 with
			// neighbours at 0, 2, 1 and 1 gives 4 - 4 = 0, so the atom stays at rest.
			retValue = k*(ax0 + ax2 + ay0 + ay2 - 4.0f*ax1)/mass;
		}
		else {
			Vector atoms = world.getAtoms();
			if (atoms == null) return 0.0f;
			for(int i = 0; i < atoms.size(); i++){
				JAtom a = (JAtom)atoms.elementAt(i);
				if(a == atom) continue;
				float kv = k;
				if(km != null){
					int index = getIndex(((JWorldElement)atom).getIndex(),
							((JWorldElement)a).getIndex());
					if(index < km.length) kv = km[index];
				}
				// A stiffness of zero or below removes the pair from the physics.
				if(kv <= 0.0f) continue;
				float d = (float)Math.sqrt((a.getX()-ax1)*(a.getX()-ax1) +
																	 (a.getY()-ay1)*(a.getY()-ay1));
				float angle = (float)Math.atan2(a.getY()-ay1,a.getX()-ax1);
				// Adds the X share of a force pulling toward the other atom when d exceeds
				// length0; e.g. atom at (0,0), other at (3,4), length0 = 0, kv = 2 gives d = 5,
				// cos = 0.6 and a contribution of 6.
				retValue += kv * (d - length0) * Math.cos(angle);
			}
			// The summed force is divided by mass once, after the loop.
			retValue /= mass;
		}
    return retValue;
  }

  public float getYacceleration(JWorldElement element)
  {
		if (!(element instanceof JAtom)) return 0.0f;
		if(element.isControllable()) return 0.0f;
    JPartWorld world = element.getWorldModel();
			JAtom atom = (JAtom)element;
    if (world == null) return 0.0f;
		float retValue = 0.0f;
		float ax1 = atom.getX();
		float ay1 = atom.getY();
		float mass = ((JWorldElement)atom).getMass();
    if(getCalculateNeighbors()){
			JWorldElement[] yNeighbors = element.getYNeighbors();
			JWorldElement[] xNeighbors = element.getXNeighbors();
			if(xNeighbors == null || yNeighbors == null) return 0.0f;
			float ay0 = yNeighbors[0].getY();
			float ay2 = yNeighbors[1].getY();
			float ax0 = xNeighbors[0].getY();
			float ax2 = xNeighbors[1].getY();
			// Uses the Y coordinates of the same four neighbours, mirroring the X formula.
			retValue = k*(ay0 + ay2 + ax0 + ax2 - 4.0f*ay1)/mass;
		}
		else {
			Vector atoms = world.getAtoms();
			if (atoms == null) return 0.0f;
			for(int i = 0; i < atoms.size(); i++){
				JAtom a = (JAtom)atoms.elementAt(i);
				if(a == atom) continue;
				float kv = k;
				if(km != null){
					int index = getIndex(((JWorldElement)atom).getIndex(),
															 ((JWorldElement)a).getIndex());
					if(index < km.length) kv = km[index];
				}
				if(kv <= 0.0f) continue;
				float d = (float)Math.sqrt((a.getX()-ax1)*(a.getX()-ax1) +
																	 (a.getY()-ay1)*(a.getY()-ay1));
				float angle = (float)Math.atan2(a.getY()-ay1,a.getX()-ax1);
				// Y share of the same pair force; in the X example this adds 2 * 5 * 0.8 = 8.
				retValue += kv * (d - length0) * Math.sin(angle);
			}
			retValue /= mass;
		}
    return retValue;
  }
	
	public void paintForces(Graphics g,JPartWorld world){
		super.paintForces(g,world);
		Vector atoms = world.getAtoms();
		if (atoms == null) return;
		for(int i = 0; i < atoms.size(); i++){
			JAtom atom0 = (JAtom)atoms.elementAt(i);
			if(atom0 == null) continue;
			float ax0 = world.getWorldToPanelCoordinateTuner().tuneX(atom0.getX());
			float ay0 = world.getWorldToPanelCoordinateTuner().tuneY(atom0.getY());
			int iax0 = Math.round(ax0);
			int iay0 = Math.round(ay0);
			int index0 = ((JWorldElement)atom0).getIndex();
			// Starting at i + 1 visits each unordered pair once, so each spring is drawn a single
			// time.
			for(int j = i+1; j < atoms.size(); j++){
				JAtom atom = (JAtom)atoms.elementAt(j);
				if(atom == null) continue;
				if(km != null){
					int index = getIndex(index0,
							((JWorldElement)atom).getIndex());
					if(index < km.length){
						// Only a negative table entry hides a pair here, while the acceleration
						// code skips any entry at or below zero.
						if(km[index] < 0.0f) continue;
					}
				}
				float ax1 = world.getWorldToPanelCoordinateTuner().tuneX(atom.getX());
				float ay1 = world.getWorldToPanelCoordinateTuner().tuneY(atom.getY());
				float xspring = (float)Math.sqrt((ax0 - ax1)*(ax0 - ax1) +
																				 (ay0 - ay1)*(ay0 - ay1));
				float angle = - (float)Math.atan2(ay1 - ay0,ax1 - ax0);
				CCSpring spring = new CCSpring(xspring,angle);
				spring.drawSpring(g,iax0,iay0);
			}
		}
	}
	
	// index of the pair (i,j) in a packed lower-triangular matrix
	private int getIndex(int i,int j){
		int val = 0;
		if(i >= j)
			val = (i*(i + 1))/2 + j;
		else
			val = (j*(j + 1))/2 + i;
		return val;
  }
}
