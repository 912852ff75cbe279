package org.elvelia.graph.engine;

import java.awt.Dimension;
import java.awt.geom.Point2D;

/**
 * The rectangle of a GraphWindow that has one coordinate system. The default area fills the
 * window, so its display coordinates are the window's pixels: the lower left corner is (0,height)
 * and the upper right corner is (width,0).
 */
public class GraphArea
{
	private CoordinateSystem coordinateSystem = new CoordinateSystem();
	/**
	 * Zero until setSize, so the corners and the centring use 0 until then.
	 */
	private Dimension size = new Dimension(0, 0);
	private boolean originCentered = false;

	public CoordinateSystem getCoordinateSystem()
	{
		return coordinateSystem;
	}

	/**
	 * When set, the origin is put at the centre of the area whenever its size changes.
	 */
	public void setOriginCentered(boolean centered)
	{
		originCentered = centered;
		// Centres now as well, not only on the next resize.
		if(centered) centerOrigin();
	}

	public Dimension getSize()
	{
		// This is a copy; change the size through setSize.
		return new Dimension(size);
	}

	public void setSize(Dimension d)
	{
		size.setSize(d);
		// A size of 400 by 300 puts the origin at (200,150).
		if(originCentered) centerOrigin();
	}

	private void centerOrigin()
	{
		coordinateSystem.setOriginOffsetDisplay(
			new Point2D.Double(size.width / 2.0, size.height / 2.0));
	}

	/**
	 * @return the lower left corner in display pixels
	 */
	public Point2D getPosition()
	{
		return getLowerLeftCornerDisplay();
	}

	public Point2D getLowerLeftCornerDisplay()
	{
		return new Point2D.Double(0, size.height);
	}

	public Point2D getUpperRightCornerDisplay()
	{
		return new Point2D.Double(size.width, 0);
	}

	public Point2D getLowerLeftCornerWorld()
	{
		// With origin (200,150), scale (50,50) and height 300, display (0,300) is world (-4,-3).
		return coordinateSystem.transformToWorld(getLowerLeftCornerDisplay());
	}

	public Point2D getUpperRightCornerWorld()
	{
		return coordinateSystem.transformToWorld(getUpperRightCornerDisplay());
	}

	public boolean isDisplayInside(Point2D p)
	{
		// Half-open: x equal to width or y equal to height is outside.
		return p.getX() >= 0 && p.getX() < size.width
			&& p.getY() >= 0 && p.getY() < size.height;
	}
}
