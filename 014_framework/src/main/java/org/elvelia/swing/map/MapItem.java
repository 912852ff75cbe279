/*
 * Base of every map item: it holds the parent node, the bounds, a name and an attached data
 * object, and leaves removal, hit testing and painting to subclasses. The node and arc vectors
 * returned here are empty, so callers can walk any item without checking its kind.
 */
package org.elvelia.swing.map;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * An item of a map, held by its parent node item.
 */
public abstract class MapItem
{
	/**
	 * Null for a top item; the subclasses' delete only detaches from a non-null parent.
	 */
	protected NodeItem parent;
	protected Rectangle bounds = new Rectangle();
	protected String name = "";
	protected Object data;

	public MapItem(NodeItem parent)
	{
		this.parent = parent;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	/**
	 * A negative width or height keeps the current one.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		bounds.setLocation(x, y);
		if (width >= 0 && height >= 0) {
			bounds.setSize(width, height);
		}
	}

	public void setSize(Dimension size)
	{
		bounds.setSize(size);
	}

	public void setLocation(int x, int y)
	{
		bounds.setLocation(x, y);
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * A new empty vector on each call, so adding to it never changes the item; NodeItem returns
	 * its own lists instead.
	 */
	public Vector getNodeItems()
	{
		return new Vector();
	}

	public Vector getArcItems()
	{
		return new Vector();
	}

	/**
	 * Removes the item from its parent.
	 */
	public abstract void delete();

	public abstract boolean contains(Point point);

	public abstract void paint(Graphics g, boolean selected);
}
