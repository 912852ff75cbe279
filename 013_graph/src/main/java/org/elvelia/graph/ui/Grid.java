package org.elvelia.graph.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import org.elvelia.rttapplets.datafitter.SimpleGrid;

/**
 * A SimpleGrid whose line intervals can be fixed per axis (setInterval), and that names its axes.
 * With no interval set, the intervals follow the zoom as in SimpleGrid.
 */
public class Grid extends SimpleGrid
{
	// World units between lines; 0 until setInterval is called.
	double xInterval = 0;
	/**
	 * Fixed lines are used only when both intervals are above 0.
	 */
	double yInterval = 0;

	String xLabel = "";
	String yLabel = "";

	// SimpleGrid.createBuffer asks for the x interval first, then the y interval.
	private boolean yNext;

	/**
	 * @return the world units between x lines, 0 until setInterval is called
	 */
	public double getXInterval()
	{
		return xInterval;
	}

	public void setInterval(double xWorld, double yWorld)
	{
		xInterval = xWorld;
		yInterval = yWorld;
		update();
	}

	public void createBuffer()
	{
		// Starts every buffer with the x interval; otherwise an odd number of calls would swap the
		// axes.
		yNext = false;
		super.createBuffer();
	}

	public double niceInterval(double scale)
	{
		// If either interval is 0 or less, both axes follow the zoom.
		if(xInterval <= 0 || yInterval <= 0) return super.niceInterval(scale);
		double interval = yNext ? yInterval : xInterval;
		// Flips on each call, so every call counts, not only those from createBuffer.
		yNext = !yNext;
		return interval;
	}

	/**
	 * Draws the grid, then the axis names at the right end of the x axis and the top of the y
	 * axis.
	 */
	public void draw(Graphics2D g)
	{
		super.draw(g);
		if(getGraphArea() == null) return;
		Point2D axis = getGraphArea().getCoordinateSystem().getOriginOffsetDisplay();
		int width = (int) getGraphArea().getUpperRightCornerDisplay().getX();
		g.setFont(new Font("SansSerif", Font.BOLD, 12));
		g.setColor(Color.black);
		if(xLabel != null && xLabel.length() > 0) {
			int w = g.getFontMetrics().stringWidth(xLabel);
			// Right-aligned 5 pixels from the right edge, 6 pixels above the x axis.
			g.drawString(xLabel, width - w - 5, (int) axis.getY() - 6);
		}
		if(yLabel != null && yLabel.length() > 0) {
			// 6 pixels right of the y axis, baseline 12 pixels from the top.
			g.drawString(yLabel, (int) axis.getX() + 6, 12);
		}
	}
}
