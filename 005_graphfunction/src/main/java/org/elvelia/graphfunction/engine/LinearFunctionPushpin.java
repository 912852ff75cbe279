package org.elvelia.graphfunction.engine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * A line with a pushpin on its point (see LinearFunction.setPoint). With the pin shown, dragging
 * the line turns it about the pin, and dragging the pin moves the line with it unless the pin is
 * fixed.
 */
public class LinearFunctionPushpin extends LinearFunction
{
	private boolean pushpin = false;
	/**
	 * While fixed, a press on the pin starts no drag.
	 */
	private boolean pushpinFixed = true;

	// 0 no drag, 1 the pin is dragged, 2 the line turns about the pin.
	private int pinDrag = 0;

	public void setPushpin(boolean pushpin)
	{
		this.pushpin = pushpin;
		notifyChange();
	}

	public void setPushpinFixed(boolean fixed)
	{
		pushpinFixed = fixed;
	}

	private Point2D getPinDisplay()
	{
		return getGraphArea().getCoordinateSystem().transformToDisplay(
			new Point2D.Double(getPointX(), getPointY()));
	}

	private boolean isNearPin(Point p)
	{
		return pushpin && getPinDisplay().distance(p) <= 5;
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		if(!pushpin) return;
		Color oldColor = g.getColor();
		Point2D pin = getPinDisplay();
		g.setColor(Color.red);
		g.fill(new Ellipse2D.Double(pin.getX() - 4, pin.getY() - 4, 8, 8));
		g.setColor(oldColor);
	}

	public boolean isPointInProximity(Point p)
	{
		return isNearPin(p) || super.isPointInProximity(p);
	}

	public boolean mousePressed(Point p)
	{
		super.mousePressed(p);
		if(!pushpin) pinDrag = 0;
		else if(isNearPin(p)) pinDrag = pushpinFixed ? 0 : 1;
		else pinDrag = 2;
		return true;
	}

	public boolean mouseDragged(Point p)
	{
		if(!pushpin) return super.mouseDragged(p);
		Point2D w = getGraphArea().getCoordinateSystem().transformToWorld(p);
		if(pinDrag == 1) {
			setPoint(w.getX(), w.getY());
		} else if(pinDrag == 2 && Math.abs(w.getX() - getPointX()) > 1e-9) {
			double y1 = getPointY();
			// The slope is set without notifying; setPoint then rebuilds the intercept through the
			// pin and notifies once. E.g. pin (1,2) and mouse (3,6) give slope 2, intercept 0.
			slope = (w.getY() - y1) / (w.getX() - getPointX());
			setPoint(getPointX(), y1);
		}
		return true;
	}
}
