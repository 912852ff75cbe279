package org.elvelia.collisions.engine;

/**
 * Massive object is everybody who 
 * have mass and center of mass
 * Calculations mass and center of mass are determined
 * for the JWorldElement
 */
public interface CCMassive{

	/*
	 * inteface for mass
	 */
	
	public float getMass();
	
	/*
	 * inteface for center of mass
	 */
	
	public float getCMPointX();
	
	public float getCMPointY();
	
	/**
	 * Implementations may refuse to move the centre of mass by throwing.
	 */
	public void setCMPointX(float x) throws UnsupportedOperationException;
	
	public void setCMPointY(float y) throws UnsupportedOperationException;
}
