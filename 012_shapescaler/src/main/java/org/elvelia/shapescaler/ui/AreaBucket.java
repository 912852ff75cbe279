package org.elvelia.shapescaler.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.elvelia.graph.engine.DefaultGraphable;

/**
 * A paint bucket drawn beside a shape, with labels (how many buckets were poured). It is drawn at
 * its display location moved by its display offset.
 */
public class AreaBucket extends DefaultGraphable
{
	protected int iconType;
	protected Point2D defaultDisplayOffset = new Point2D.Double();
	protected Point2D displayLocation = new Point2D.Double();
	protected Point2D displayOffset = new Point2D.Double();
	protected Vector labels = new Vector();

	public void setIconType(int iconType)
	{
		this.iconType = iconType;
	}

	public void setDefaultDisplayOffset(Point2D offset)
	{
		defaultDisplayOffset = offset;
	}

	public Point2D getDefaultDisplayOffset()
	{
		return defaultDisplayOffset;
	}

	public void setDisplayLocation(double x, double y)
	{
		displayLocation.setLocation(x, y);
	}

	public void setDisplayOffset(double x, double y)
	{
		displayOffset.setLocation(x, y);
	}

	public void setBucketLabel(String text, int index)
	{
		// Grows the list with null slots so that a label can be set at any index, and draw skips
		// the nulls. Setting index 2 on an empty list leaves slots 0 and 1 null.
		if(labels.size() <= index)
			labels.setSize(index + 1);
		labels.set(index, text);
	}

	/**
	 * Draws the bucket (16 x 16 pixels) and its labels to its right.
	 */
	public void draw(Graphics2D g)
	{
		super.draw(g);
		// The bucket is drawn at the display location plus the display offset, cut to whole
		// pixels.
		int x = (int)(displayLocation.getX() + displayOffset.getX());
		int y = (int)(displayLocation.getY() + displayOffset.getY());
		Polygon bucket = new Polygon();
		bucket.addPoint(x, y + 4);
		bucket.addPoint(x + 16, y + 4);
		bucket.addPoint(x + 13, y + 18);
		bucket.addPoint(x + 3, y + 18);
		g.setColor(new Color(255, 220, 0));
		g.fillPolygon(bucket);
		g.setColor(Color.black);
		g.drawPolygon(bucket);
		// The handle is the upper half of a 12 x 14 ellipse, from 0 to 180 degrees.
		g.drawArc(x + 2, y - 4, 12, 14, 0, 180);
		// Label i is drawn 14 pixels below label i - 1. The baseline of label 0 is at y + 16.
		for(int i = 0; i < labels.size(); i++)
			if(labels.elementAt(i) != null)
				g.drawString((String)labels.elementAt(i), x + 16, y + 16 + i * 14);
	}
}
