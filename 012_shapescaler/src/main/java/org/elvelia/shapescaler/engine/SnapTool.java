package org.elvelia.shapescaler.engine;

import java.awt.geom.Point2D;

/**
 * Implementations return null when loc is null.
 */
public interface SnapTool {
	/** Return the pixel equivalent of the given r/c of the grid.
	 *  If newLoc is not-null the coordinates will be set to it.
	 */
	public Point2D getSnapLocation(Point2D loc, Point2D newLoc);
}
