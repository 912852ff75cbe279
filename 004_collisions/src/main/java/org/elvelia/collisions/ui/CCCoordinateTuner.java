package org.elvelia.collisions.ui;

/**
 * Maps a coordinate to another one: from world to panel, from panel to world,
 * or onto the nearest point of a grid.
 */
public interface CCCoordinateTuner
{
	/**
	 * Each axis is tuned on its own, so a tuner cannot mix x into y.
	 */
	public float tuneX(float x);

	public float tuneY(float y);
}
