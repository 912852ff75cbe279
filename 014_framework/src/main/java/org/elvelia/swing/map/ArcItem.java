package org.elvelia.swing.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * An arrow of a map from a source to a sink; each end is at a node or at a free point.
 */
public class ArcItem extends MapItem
{
	/**
	 * A null node means that end sits at the matching point field instead.
	 */
	protected NodeItem sourceItem;
	protected NodeItem sinkItem;
	protected Point sourcePoint = new Point();
	protected Point sinkPoint = new Point();
	/**
	 * The head reaches 4 * arrowLength back from the tip and arrowWidth to each side; the defaults
	 * give 12 by 5.
	 */
	protected int arrowLength = 3;
	protected int arrowWidth = 5;

	public ArcItem(NodeItem parent)
	{
		super(parent);
	}

	/**
	 * Proportions of the arrow head: length to width.
	 */
	public void setArrowRatio(int length, int width)
	{
		arrowLength = length;
		arrowWidth = width;
	}

	/**
	 * A null node leaves the end at the point where it was.
	 */
	public void setSourceNode(NodeItem node)
	{
		if (sourceItem != null) {
			// Keeps the end at the old node's centre before unhooking it; without this the end
			// would jump back to the last free point.
			sourcePoint = getSourcePoint();
			sourceItem.removeArcItem(this);
		}
		sourceItem = node;
		if (node != null) {
			node.addArcItem(this);
		}
	}

	public void setSinkNode(NodeItem node)
	{
		if (sinkItem != null) {
			sinkPoint = getSinkPoint();
			sinkItem.removeArcItem(this);
		}
		sinkItem = node;
		if (node != null) {
			node.addArcItem(this);
		}
	}

	public void setSourceLocation(int x, int y)
	{
		sourcePoint = new Point(x, y);
	}

	public void setSinkLocation(int x, int y)
	{
		sinkPoint = new Point(x, y);
	}

	public Point getSourcePoint()
	{
		return (sourceItem == null) ? sourcePoint : sourceItem.getCenter();
	}

	public Point getSinkPoint()
	{
		return (sinkItem == null) ? sinkPoint : sinkItem.getCenter();
	}

	public void delete()
	{
		if (parent != null) {
			parent.nestedArcItems.removeElement(this);
		}
		if (sourceItem != null) {
			sourceItem.removeArcItem(this);
		}
		if (sinkItem != null) {
			sinkItem.removeArcItem(this);
		}
	}

	public boolean contains(Point point)
	{
		Point a = getSourcePoint();
		Point b = getSinkPoint();
		// A press within 4 pixels of the segment counts as a hit.
		return Line2D.ptSegDist(a.x, a.y, b.x, b.y, point.x, point.y) < 4;
	}

	/**
	 * The head is drawn where the line leaves the sink node's bounds, or at the free end.
	 */
	public void paint(Graphics g, boolean selected)
	{
		Point a = getSourcePoint();
		Point b = getSinkPoint();
		g.setColor(selected ? Color.red : Color.black);
		g.drawLine(a.x, a.y, b.x, b.y);
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double length = Math.sqrt(dx * dx + dy * dy);
		// Ends less than a pixel apart get no head, since the unit vector below would divide by
		// about zero.
		if (length < 1) return;
		double t = 1;
		if (sinkItem != null) {
			double w = sinkItem.bounds.width / 2.0, h = sinkItem.bounds.height / 2.0;
			// Fraction of the line where it leaves the sink's bounds. For example, dx 100, dy 0
			// and half width 40 give t = 1 - 40/100 = 0.6, 40 pixels short of the centre. A
			// component under a pixel gives 1 instead of being divided by.
			t = 1 - Math.min(Math.abs(dx) < 1 ? 1 : w / Math.abs(dx), Math.abs(dy) < 1 ? 1 : h / Math.abs(dy));
		}
		double tipX = a.x + dx * t, tipY = a.y + dy * t;
		double ux = dx / length, uy = dy / length;
		double l = 4 * arrowLength, w = arrowWidth;
		// The two base corners sit l back from the tip along the line and w to either side of it.
		int[] xs = { (int) tipX, (int) (tipX - ux * l - uy * w), (int) (tipX - ux * l + uy * w) };
		int[] ys = { (int) tipY, (int) (tipY - uy * l + ux * w), (int) (tipY - uy * l - ux * w) };
		g.fillPolygon(xs, ys, 3);
	}
}
