package org.elvelia.collisions.engine;

/*
 * The inteface for pair force
 * PotentialEnergy
 * 
 */
public interface CCPairForce{

	/*
	 * All objects, which have potential energy 
	 * (Potential energy or Pair force),
	 * must implements this interface
	 */
	public float getPotentialEnergy();
}
