package org.elvelia.collisions.engine;

/*
 * ElementCollisionInfo
 * used for testing the JWorldElements collisions
 */

class ElementCollisionInfo 
{
	/**
	 * Record of one collision with another element, with the step, time and last contact point.
	 */
	public JWorldElement collidedObject;
	public int activationStep;
	public int x, y; // coordinate of the last dot of collision
    public long when;
	public boolean activeCollision;
    
    public Object specificObject = null;
	
	ElementCollisionInfo(JWorldElement _collidedObject, int _activationStep,
    					 long _when, int _x, int _y, boolean _activeCollision) 
	{
		collidedObject = _collidedObject;
		activationStep = _activationStep;
        when = _when;
		
		x = _x;
		y = _y;
		 
		activeCollision = _activeCollision;
	}
}
