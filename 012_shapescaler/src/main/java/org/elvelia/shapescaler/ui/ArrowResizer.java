/*
 * Draws three blue triangle handles just outside the shape's rectangle and turns mouse drags on
 * them into new sizes of the shape model. mousePressed picks the handle under the mouse and
 * records the world point and the model's size at that moment. mouseDragged measures the new size
 * from that record, not from the previous drag step, and mouseReleased lets go of the handle.
 * While a handle is held, isMouseControlled reports that the drag is in progress.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.elvelia.graph.engine.MouseControllable;
import org.elvelia.shapescaler.engine.MathUtil;
import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * Three arrows on the shape that resize it with the mouse: the right one the width, the top one
 * the height, and the corner one both, keeping the ratio.
 */
public class ArrowResizer extends DefaultShapeView implements MouseControllable
{
	protected static final int NONE = 0;
	protected static final int RIGHT = 1;
	protected static final int TOP = 2;
	protected static final int CORNER = 3;

	protected int handle = NONE;
	private Point2D pressWorld;
	private double pressWidth;
	private double pressHeight;

	/**
	 * @return the point of the given arrow, in display pixels
	 */
	protected Point2D getHandlePoint(int h)
	{
		Rectangle2D r = rectangleView.rectShape;
		if(h == RIGHT)
			return new Point2D.Double(r.getMaxX() + 8, r.getCenterY());
		if(h == TOP)
			return new Point2D.Double(r.getCenterX(), r.getY() - 8);
		// Any other value, CORNER included, gives the upper-right point.
		return new Point2D.Double(r.getMaxX() + 8, r.getY() - 8);
	}

	protected int getHandleAt(Point p)
	{
		// Handles are tested right, top, corner in that order, within 9 pixels, so where two
		// circles overlap the earlier handle wins.
		for(int h = RIGHT; h <= CORNER; h++)
			if(p.distance(getHandlePoint(h)) <= 9)
				return h;
		return NONE;
	}

	public boolean isPointInProximity(Point p)
	{
		return rectangleView != null && getHandleAt(p) != NONE;
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		Color oldColor = g.getColor();
		g.setColor(Color.blue);
		for(int h = RIGHT; h <= CORNER; h++) {
			Point2D c = getHandlePoint(h);
			int x = (int)c.getX();
			int y = (int)c.getY();
			Polygon arrow = new Polygon();
			if(h == RIGHT) {
				arrow.addPoint(x - 6, y - 6); arrow.addPoint(x + 6, y); arrow.addPoint(x - 6, y + 6);
			}
			else if(h == TOP) {
				arrow.addPoint(x - 6, y + 6); arrow.addPoint(x, y - 6); arrow.addPoint(x + 6, y + 6);
			}
			else {
				arrow.addPoint(x - 6, y - 6); arrow.addPoint(x + 6, y - 6); arrow.addPoint(x + 6, y + 6);
			}
			g.fillPolygon(arrow);
		}
		g.setColor(oldColor);
	}

	public boolean mousePressed(Point p)
	{
		handle = getHandleAt(p);
		if(handle == NONE)
			return false;
		ShapeModel m = rectangleView.getShapeModel();
		pressWorld = graphArea.getCoordinateSystem().transformToWorld(p);
		pressWidth = m.getWidth();
		pressHeight = m.getHeight();
		return true;
	}

	/**
	 * Resizes to the length dragged, rounded to the shape's precision; a size below the minimum or
	 * outside the visible area is not taken.
	 */
	public boolean mouseDragged(Point p)
	{
		if(handle == NONE)
			return false;
		ShapeModel m = rectangleView.getShapeModel();
		Point2D w = graphArea.getCoordinateSystem().transformToWorld(p);
		// The length precision is turned into a power of ten for MathUtil.roundTenth: a precision
		// of 1 gives 10.
		double precision = Math.pow(10, m.getLenghtPrecision());
		double newWidth = handle == TOP ? pressWidth :
			MathUtil.roundTenth(pressWidth + w.getX() - pressWorld.getX(), precision);
		double newHeight = handle == RIGHT ? pressHeight :
			MathUtil.roundTenth(pressHeight + w.getY() - pressWorld.getY(), precision);
		// The corner keeps the ratio by following the side that was smaller at the press. If the
		// width was not larger, the height becomes the width times the ratio; otherwise the width
		// becomes the height divided by the ratio.
		if(handle == CORNER) {
			if(pressWidth <= pressHeight)
				newHeight = newWidth * m.getRatio();
			else
				newWidth = newHeight / m.getRatio();
		}
		Point2D l = rectangleView.getLocation();
		// The check moves the view's location by the change in size: a width going from 4 to 6
		// shifts x by 2. If the view rejects that point, the drag step is ignored but is still
		// reported as handled.
		if(!rectangleView.validateNewLocation(new Point2D.Double(l.getX() + newWidth - m.getWidth(),
			l.getY() + newHeight - m.getHeight())))
			return true;
		try {
			if(handle == CORNER)
				m.setSizeScale(newWidth, newHeight);
			else
				m.setSize(newWidth, newHeight);
		}
		catch(RuntimeException ex) {
			// below the minimum size: the shape keeps its size
		}
		return true;
	}

	public boolean mouseReleased(Point p)
	{
		// Tells the caller whether this release ended a drag of a handle.
		boolean retval = handle != NONE;
		handle = NONE;
		return retval;
	}

	public boolean isMouseControlled()
	{
		return handle != NONE;
	}

	public int getType()
	{
		return VIEW_RESIZE_ARROWS;
	}
}
