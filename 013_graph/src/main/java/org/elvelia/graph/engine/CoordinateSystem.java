package org.elvelia.graph.engine;

import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Maps world coordinates to display pixels:
 * display.x = origin.x + world.x * scale.x, display.y = origin.y - world.y * scale.y (y up).
 * The origin is the display pixel of world (0,0); the scale is pixels per world unit.
 */
public class CoordinateSystem
{
	/**
	 * A scale of 0 on either axis makes transformToWorld return infinite or NaN values.
	 */
	private Point2D.Double scale = new Point2D.Double(1, 1);
	private Point2D.Double origin = new Point2D.Double(0, 0);
	private Vector listeners = new Vector();

	/**
	 * @return a copy of the pixels per world unit on x and y
	 */
	public Point2D getScale()
	{
		return new Point2D.Double(scale.x, scale.y);
	}

	public void setScale(Point2D newScale)
	{
		// The values are copied, so the caller's point is not held.
		scale.setLocation(newScale.getX(), newScale.getY());
		fireChange();
	}

	/**
	 * @return a copy of the display pixel of world (0,0)
	 */
	public Point2D getOriginOffsetDisplay()
	{
		return new Point2D.Double(origin.x, origin.y);
	}

	public void setOriginOffsetDisplay(Point2D offset)
	{
		origin.setLocation(offset.getX(), offset.getY());
		fireChange();
	}

	public Point2D transformToDisplay(Point2D world)
	{
		return transformToDisplay(world, new Point2D.Double());
	}

	/**
	 * Fills out (which may be a java.awt.Point, then rounded) and returns it.
	 */
	public Point2D transformToDisplay(Point2D world, Point2D out)
	{
		// With origin (100,200) and scale (50,50), world (1,1) goes to display (150,150).
		out.setLocation(origin.x + world.getX() * scale.x,
						origin.y - world.getY() * scale.y);
		return out;
	}

	public Point2D transformToWorld(Point2D display)
	{
		return transformToWorld(display, new Point2D.Double());
	}

	public Point2D transformToWorld(Point2D display, Point2D out)
	{
		// Inverse of transformToDisplay: with the same values, display (150,150) gives back world
		// (1,1).
		out.setLocation((display.getX() - origin.x) / scale.x,
						(origin.y - display.getY()) / scale.y);
		return out;
	}

	/**
	 * The listeners are told after every change of the scale or the origin.
	 */
	public void addChangeListener(ChangeListener l)
	{
		// A listener is added once; adding it again does nothing.
		if(!listeners.contains(l)) listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		listeners.remove(l);
	}

	protected void fireChange()
	{
		ChangeEvent e = new ChangeEvent(this);
		// Snapshot, so a listener may add or remove listeners while it is being told.
		Object [] ls = listeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((ChangeListener) ls[i]).stateChanged(e);
		}
	}
}
