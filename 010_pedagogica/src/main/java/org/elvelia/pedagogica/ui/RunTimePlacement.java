package org.elvelia.pedagogica.ui;

import java.awt.Rectangle;

/**
 * Where a component of a running activity's view is placed.
 */
public class RunTimePlacement
{
	/**
	 * getRect returns this object itself, so changes to it change the placement.
	 */
	protected Rectangle rect = new Rectangle();

	public Rectangle getRect()
	{
		return rect;
	}
}
