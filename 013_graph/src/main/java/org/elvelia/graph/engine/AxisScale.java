package org.elvelia.graph.engine;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Lets the user move or stretch the axes of its graph area with the mouse. The drag modes are
 * 0 off, 1 move both axes, 6 move along x, 7 move along y, 8 stretch x and 9 stretch y. While a
 * mode is on, every point of the area is near it, so it takes the presses.
 */
public class AxisScale extends DefaultGraphable implements MouseControllable, Cursorable
{
	/**
	 * 0 turns the scale off, 6 and 7 keep y or x fixed while moving, and 8 and 9 stretch. Any
	 * other nonzero mode moves both axes.
	 */
	protected int dragMode = 0;
	protected boolean showMessage = true;
	protected boolean showCover = true;

	// The press point and the origin and scale then; pressPoint is null when no drag is going on.
	protected Point pressPoint;
	protected Point2D pressOrigin;
	protected Point2D pressScale;

	/**
	 * Ends any drag in progress, so a press taken under the old mode does not go on under the new
	 * one.
	 */
	public void setDragMode(int mode)
	{
		dragMode = mode;
		pressPoint = null;
		notifyChange();
	}

	public void setShowMessage(boolean show)
	{
		showMessage = show;
	}

	public void setShowCover(boolean show)
	{
		showCover = show;
	}

	public boolean isPointInProximity(Point p)
	{
		// True at every point while a mode is on, so this is near every press in the area.
		return dragMode != 0;
	}

	public boolean mousePressed(Point p)
	{
		if(dragMode == 0) return false;
		CoordinateSystem cs = getGraphArea().getCoordinateSystem();
		// The press point, origin and scale are kept as copies. Each drag step works from them,
		// not from the last step.
		pressPoint = new Point(p);
		pressOrigin = cs.getOriginOffsetDisplay();
		pressScale = cs.getScale();
		return true;
	}

	public boolean mouseDragged(Point p)
	{
		if(pressPoint == null) return false;
		if(dragMode == 8 || dragMode == 9) dragStretch(dragMode, p);
		else dragTranslate(dragMode, p);
		return true;
	}

	public boolean mouseReleased(Point p)
	{
		boolean retval = pressPoint != null;
		pressPoint = null;
		return retval;
	}

	public boolean isMouseControlled()
	{
		return pressPoint != null;
	}

	/**
	 * Moves the origin by the mouse's distance from the press, and sets it on the coordinate
	 * system before it returns.
	 */
	protected void dragTranslate(int dragMode, Point location)
	{
		// Mode 7 keeps x and mode 6 keeps y. The offset is from the press, so origin (100,200)
		// pressed at (10,10) and dragged to (30,15) gives (120,205).
		double dx = dragMode == 7 ? 0 : location.x - pressPoint.x;
		double dy = dragMode == 6 ? 0 : location.y - pressPoint.y;
		getGraphArea().getCoordinateSystem().setOriginOffsetDisplay(
			new Point2D.Double(pressOrigin.getX() + dx, pressOrigin.getY() + dy));
	}

	/**
	 * Stretches one axis about the origin so that the world value under the press follows the
	 * mouse. A drag across the origin, or from a press on the axis, is ignored.
	 */
	protected void dragStretch(int dragMode, Point location)
	{
		CoordinateSystem cs = getGraphArea().getCoordinateSystem();
		double sx = pressScale.getX();
		double sy = pressScale.getY();
		if(dragMode == 8) {
			// Distances are measured from the origin pixel. With origin x 100, a press at 150 and
			// the mouse at 200, pressed is 50 and now is 100, so scale x doubles.
			double pressed = pressPoint.x - pressOrigin.getX();
			double now = location.x - pressOrigin.getX();
			// A zero pressed would divide by zero, and a ratio of zero or less would make the
			// scale zero or flip the axis.
			if(pressed == 0 || now / pressed <= 0) return;
			sx = sx * now / pressed;
		} else {
			// Display y grows downward, so these are turned round to be positive above the origin.
			double pressed = pressOrigin.getY() - pressPoint.y;
			double now = pressOrigin.getY() - location.y;
			if(pressed == 0 || now / pressed <= 0) return;
			sy = sy * now / pressed;
		}
		cs.setScale(new Point2D.Double(sx, sy));
	}

	/**
	 * While a mode is on, draws a light cover over the area and a hint.
	 */
	public void draw(Graphics2D g)
	{
		// super.draw runs any pending update first.
		super.draw(g);
		if(dragMode == 0 || getGraphArea() == null) return;
		Dimension d = getGraphArea().getSize();
		Color savedColor = g.getColor();
		if(showCover) {
			Composite savedComposite = g.getComposite();
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.15f));
			g.setColor(Color.blue);
			g.fillRect(0, 0, d.width, d.height);
			// The composite is restored before the text, so the hint draws opaque.
			g.setComposite(savedComposite);
		}
		if(showMessage) {
			String message = dragMode == 8 ? "Drag to stretch the x axis"
				: dragMode == 9 ? "Drag to stretch the y axis" : "Drag to move the axes";
			g.setColor(Color.blue);
			// Right-aligned 10 pixels from the right edge, with its baseline 20 pixels down.
			g.drawString(message, d.width - g.getFontMetrics().stringWidth(message) - 10, 20);
		}
		g.setColor(savedColor);
	}
}
