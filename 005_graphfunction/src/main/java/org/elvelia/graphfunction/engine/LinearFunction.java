package org.elvelia.graphfunction.engine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.Graphable;

/**
 * The line y = m x + b, drawn across the graph. Dragging it moves it parallel to itself. It also
 * keeps a point on the line (x1, y1), at x1 = 0 until setPoint moves it, for the point-slope form.
 */
public class LinearFunction extends DefaultGraphFunction
{
	protected double slope = 1;
	protected double yIntercept = 0;
	/**
	 * Only the point's x is kept. Its y always comes from the line, so the point stays on the line
	 * when the slope or intercept changes.
	 */
	protected double pointX = 0;

	// The intercept at the press.
	protected double pressIntercept;

	public LinearFunction()
	{
	}

	public LinearFunction(double m, double b)
	{
		slope = m;
		yIntercept = b;
	}

	public double getSlope()
	{
		return slope;
	}

	public void setSlope(double m)
	{
		slope = m;
		notifyChange();
	}

	public double getYIntercept()
	{
		return yIntercept;
	}

	public void setYIntercept(double b)
	{
		yIntercept = b;
		notifyChange();
	}

	public double getPointX()
	{
		return pointX;
	}

	public double getPointY()
	{
		return yval(pointX);
	}

	/**
	 * Moves the line, keeping its slope, so that it passes through (x,y), and makes that its point.
	 */
	public void setPoint(double x, double y)
	{
		pointX = x;
		// b = y - m x; e.g. slope 2 through (1,3) gives b = 1.
		yIntercept = y - slope * x;
		notifyChange();
	}

	public double yval(double x)
	{
		return slope * x + yIntercept;
	}

	public String getExpression(int form)
	{
		return "y = " + MathUtil.roundTenth(slope, 100) + " x + " + MathUtil.roundTenth(yIntercept, 100);
	}

	public Graphable getCopy()
	{
		LinearFunction f = new LinearFunction(slope, yIntercept);
		f.setColor(getColor());
		f.pointX = pointX;
		return f;
	}

	/**
	 * @return the line across the clip's width, in display pixels
	 */
	protected Line2D getDisplayLine(Rectangle clip)
	{
		CoordinateSystem cs = getGraphArea().getCoordinateSystem();
		// Only the world x of the clip's edges matters; display y 0 is arbitrary.
		Point2D w0 = cs.transformToWorld(new Point2D.Double(clip.getX(), 0));
		Point2D w1 = cs.transformToWorld(new Point2D.Double(clip.getX() + clip.getWidth(), 0));
		return new Line2D.Double(
			cs.transformToDisplay(new Point2D.Double(w0.getX(), yval(w0.getX()))),
			cs.transformToDisplay(new Point2D.Double(w1.getX(), yval(w1.getX()))));
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		// Colour and stroke are put back so later graphables draw with their own.
		Color oldColor = g.getColor();
		java.awt.Stroke oldStroke = g.getStroke();
		g.setStroke(isSelected() ? getSelectedLineStroke() : getLineStroke());
		g.setColor(getColor());
		g.draw(getDisplayLine(g.getClipBounds()));
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}

	/**
	 * Near means within 4 pixels of the line.
	 */
	public boolean isPointInProximity(Point p)
	{
		// ptLineDist measures to the infinite line, so any two distinct points will do. The
		// 200-pixel window only keeps them apart.
		return getDisplayLine(new Rectangle(p.x - 100, 0, 200, 1)).ptLineDist(p) <= 4;
	}

	public boolean mousePressed(Point p)
	{
		super.mousePressed(p);
		pressIntercept = yIntercept;
		return true;
	}

	/**
	 * Moves the line by the world distance from the press.
	 */
	public boolean mouseDragged(Point p)
	{
		if(pressWorld == null) return false;
		Point2D w = getGraphArea().getCoordinateSystem().transformToWorld(p);
		// With slope 2, intercept 1 and a press at (0,1), dragging to (1,1) gives intercept -1.
		// The line y = 2x - 1 then passes (1,1).
		setYIntercept(pressIntercept + (w.getY() - pressWorld.getY())
			- slope * (w.getX() - pressWorld.getX()));
		return true;
	}
}
