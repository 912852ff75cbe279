package org.elvelia.graphfunction.engine;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.Graphable;

/**
 * One piece of a piecewise linear function: the line y = m x + b on the domain xMin <= x <= xMax.
 * Dragging an end point moves that end and keeps the other; dragging elsewhere moves the whole
 * piece. Dragged points snap to tenths.
 */
public class LinearSegment extends LinearFunction
{
	protected double xMin;
	protected double xMax;

	// While an end is dragged, the end that stays; null while the whole piece is dragged.
	private Point2D fixedEnd;
	private double pressMin, pressMax;

	public LinearSegment(double xMin, double xMax)
	{
		this.xMin = xMin;
		this.xMax = xMax;
	}

	public double getXMin()
	{
		return xMin;
	}

	public double getXMax()
	{
		return xMax;
	}

	public void setDomain(double min, double max)
	{
		// The domain is always ordered, whichever way the bounds come.
		xMin = Math.min(min, max);
		xMax = Math.max(min, max);
		notifyChange();
	}

	public boolean contains(double x)
	{
		// The 1e-9 slack lets an end computed in floating point still count as inside.
		return x >= xMin - 1e-9 && x <= xMax + 1e-9;
	}

	public String getExpression(int form)
	{
		return super.getExpression(form) + ",  " + MathUtil.roundTenth(xMin, 100) + " \u2264 x \u2264 "
			+ MathUtil.roundTenth(xMax, 100);
	}

	public Graphable getCopy()
	{
		LinearSegment s = new LinearSegment(xMin, xMax);
		s.slope = slope;
		s.yIntercept = yIntercept;
		s.setColor(getColor());
		return s;
	}

	protected Point2D end(double x)
	{
		return getGraphArea().getCoordinateSystem().transformToDisplay(new Point2D.Double(x, yval(x)));
	}

	public void draw(Graphics2D g)
	{
		draw(g, isSelected() ? getSelectedLineStroke() : getLineStroke());
	}

	/**
	 * Draws the piece with the stroke and a dot at each end.
	 */
	public void draw(Graphics2D g, Stroke stroke)
	{
		Point2D a = end(xMin);
		Point2D b = end(xMax);
		Stroke oldStroke = g.getStroke();
		g.setColor(getColor());
		g.setStroke(stroke);
		g.draw(new Line2D.Double(a, b));
		g.setStroke(oldStroke);
		// The end dots are wider than the line: width 1.5 gives radius 3.5, and width 3 gives
		// radius 5. Other strokes get 3.
		float r = stroke instanceof BasicStroke ? ((BasicStroke) stroke).getLineWidth() + 2 : 3;
		g.fill(new Ellipse2D.Double(a.getX() - r, a.getY() - r, 2 * r, 2 * r));
		g.fill(new Ellipse2D.Double(b.getX() - r, b.getY() - r, 2 * r, 2 * r));
	}

	/**
	 * Near means within 4 pixels of the piece.
	 */
	public boolean isPointInProximity(Point p)
	{
		return new Line2D.Double(end(xMin), end(xMax)).ptSegDist(p) <= 4;
	}

	public boolean mousePressed(Point p)
	{
		super.mousePressed(p);
		pressMin = xMin;
		pressMax = xMax;
		fixedEnd = null;
		// The min end is tested first, so it wins on a piece shorter than 12 pixels.
		if(end(xMin).distance(p) <= 6) fixedEnd = new Point2D.Double(xMax, yval(xMax));
		else if(end(xMax).distance(p) <= 6) fixedEnd = new Point2D.Double(xMin, yval(xMin));
		return true;
	}

	public boolean mouseDragged(Point p)
	{
		if(pressWorld == null) return false;
		Point2D w = getGraphArea().getCoordinateSystem().transformToWorld(p);
		double x = MathUtil.roundTenth(w.getX(), 10);
		double y = MathUtil.roundTenth(w.getY(), 10);
		if(fixedEnd == null) {
			// The press point is snapped too, so the piece moves in whole tenths.
			double dx = x - MathUtil.roundTenth(pressWorld.getX(), 10);
			double dy = y - MathUtil.roundTenth(pressWorld.getY(), 10);
			xMin = pressMin + dx;
			xMax = pressMax + dx;
			// xMin, xMax and the slope are set directly; setYIntercept notifies once for all of
			// them.
			setYIntercept(pressIntercept + dy - slope * dx);
		} else if(Math.abs(x - fixedEnd.getX()) >= 0.1) {
			// E.g. fixed end (0,0) and mouse (2,1) give slope 0.5, domain [0,2] and intercept 0.
			slope = (y - fixedEnd.getY()) / (x - fixedEnd.getX());
			xMin = Math.min(x, fixedEnd.getX());
			xMax = Math.max(x, fixedEnd.getX());
			setYIntercept(fixedEnd.getY() - slope * fixedEnd.getX());
		}
		return true;
	}
}
