/*
 * Confines dragging of the axis scale so that the graph area stays within world-space limits.
 * setLimits stores the limits and calls update, which maps them to sorted display coordinates.
 * dragTranslate runs the parent drag, refreshes those limits, then puts back the old origin offset
 * on each axis that now crosses them.
 */
package org.elvelia.shapescaler.engine;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.AxisScale;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultDrawable;

/**
 * An AxisScale with the ability to constrain the axes limits.
 */

public class LimitedAxisScale extends AxisScale {

	/**
	 * Both stay null until setLimits is called, and while either is null every limit check is
	 * skipped.
	 */
	protected Point2D minW;
	protected Point2D maxW;
	
	protected Point2D minD;
	protected Point2D maxD;

	/**
	 * Constructor for LimitedAxisScale.
	 */
	public LimitedAxisScale() {
		super();
	}


	public void setLimits(double minXWorld, double maxXWorld,
		double minYWorld, double maxYWorld) {

		minW = new Point2D.Double(minXWorld,minYWorld);
		maxW = new Point2D.Double(maxXWorld,maxYWorld);
		
		update();
	}

	protected void dragTranslate(int dragMode, Point location) {
		CoordinateSystem coord = ((DefaultDrawable)(Object)this).graphArea.getCoordinateSystem();
		// Read before the parent drag moves the origin, so that a blocked axis can be restored.
		Point2D oldOffset = coord.getOriginOffsetDisplay();
		
		super.dragTranslate(dragMode,location);
		if(minW == null || maxW == null) return;
		
		update();
						
		boolean outsideLimitsX = false;
		boolean outsideLimitsY = false;
		Point2D newOffset = coord.getOriginOffsetDisplay();
		
		/*Check for x-axis*/
		Point2D p = ((DefaultDrawable)(Object)this).graphArea.getPosition();
		Dimension d = ((DefaultDrawable)(Object)this).graphArea.getSize();
				
		// The area spans p.x to p.x+width and p.y-height to p.y; an edge past a limit blocks only
		// that axis.
		if(p.getX() < minD.getX())
			outsideLimitsX = true;
		else if(p.getX() + d.getWidth() > maxD.getX())
			outsideLimitsX = true;
	
		/*Check for y-axis*/		
		if(p.getY()-d.getHeight() < minD.getY())
			outsideLimitsY = true;
		else if(p.getY() > maxD.getY())
			outsideLimitsY = true;
			
		/*Response*/
		if(outsideLimitsX)
			newOffset.setLocation(oldOffset.getX(),newOffset.getY());
		if(outsideLimitsY)
			newOffset.setLocation(newOffset.getX(),oldOffset.getY());
			
		if(outsideLimitsX || outsideLimitsY)
			coord.setOriginOffsetDisplay(newOffset);
	}

	public void update() {
		super.update();
				
		if(minW == null || maxW == null) return;
		
		CoordinateSystem cs = ((DefaultDrawable)(Object)this).graphArea.getCoordinateSystem();
		minD = cs.transformToDisplay(minW);
		maxD = cs.transformToDisplay(maxW);
		
		// A transform that flips an axis gives min above max, so each axis is swapped on its own.
		if(minD.getX() > maxD.getX()) {
			double temp = minD.getX();
			minD.setLocation(maxD.getX(),minD.getY());
			maxD.setLocation(temp,maxD.getY());
		}

		if(minD.getY() > maxD.getY()) {
			double temp = minD.getY();
			minD.setLocation(minD.getX(),maxD.getY());
			maxD.setLocation(maxD.getX(),temp);
		}
	}

}
