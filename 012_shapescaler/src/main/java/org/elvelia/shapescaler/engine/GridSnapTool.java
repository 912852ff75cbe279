/*
 * Snaps a point to the nearest grid crossing, where each axis spacing is that axis's grid interval
 * times the matching component of the snap factor.
 */
package org.elvelia.shapescaler.engine;

import java.awt.geom.Point2D;

import org.elvelia.graph.ui.Grid2D;

/**
 * A snap tool attached to a grid.
 */

public class GridSnapTool implements SnapTool {

	protected Grid2D grid;
	
	/** A 'multiplier' for snapping precisions
	 */
	protected Point2D snapFactor;
	
	/**
	 * Constructor for GridSnapTool.
	 */
	public GridSnapTool(Grid2D grid) {
		super();
		setGrid(grid);
		// A factor of (1,1) snaps to the grid intervals themselves.
		snapFactor = new Point2D.Double(1,1);
	}

	public Grid2D getGrid() {
		return grid;
	}

	protected void setGrid(Grid2D newgrid) {
		grid = newgrid;
	}
	
	/**
	 * @see SnapTool#getSnapLocation(Point2D, Point2D)
	 */
	public Point2D getSnapLocation(Point2D loc, Point2D newLoc) {
		if(loc == null) return null;
		
		// A caller-supplied point is filled in and returned, which saves an allocation.
		if(newLoc == null) {
			newLoc = new Point2D.Double();
		}
		
		double vertical = grid.getXGrid().getInterval()*snapFactor.getX();
		double horizontal = grid.getYGrid().getInterval()*snapFactor.getY();
				
		// Example: interval 10 and factor 0.5 give spacing 5, so x=12.6 gives round(2.52)=3 and
		// the snapped x is 15.
		int verticalSeg = (int)Math.round(loc.getX()/vertical);
		int horizontalSeg = (int)Math.round(loc.getY()/horizontal);
		
		newLoc.setLocation(verticalSeg*vertical,horizontalSeg*horizontal);
		return newLoc;
	}


	/**
	 * Returns the snapFactor.
	 * @return Point2D
	 */
	public Point2D getSnapFactor() {
		return snapFactor;
	}

	public void setSnapFactor(Point2D newSnapFactor) {
		snapFactor = newSnapFactor;
	}

}
