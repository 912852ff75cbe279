/*
 * Lies over a list of shapes and, while it is active, claims the presses that land on one of them.
 * It then sends each registered listener an event whose source is the shape picked, and when the
 * hit item is a ShapeGraphable its rectangle view is sent instead. It takes no part in drags or
 * releases, so the graph never sees it as holding the mouse.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Point;
import java.util.Vector;

import org.elvelia.graph.engine.Cursorable;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.MouseControllable;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.shapescaler.event.DropToolGraphableEvent;
import org.elvelia.shapescaler.event.DropToolGraphableListener;

/**
 * A tool put over the shapes: while active, with its cursor, a press on a shape of its list tells
 * the listeners which shape (its rectangle view) was chosen.
 */
public class DropToolGraphable extends DefaultGraphable
	implements MouseControllable, Cursorable
{
	protected boolean active = false;
	protected SelectableList selectableList;
	protected SelectableList mainList;
	protected Vector listeners = new Vector();

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setSelectableList(SelectableList list)
	{
		selectableList = list;
	}

	public void setMainList(SelectableList list)
	{
		mainList = list;
	}

	/**
	 * Takes the tool out of the main list.
	 */
	public void remove()
	{
		// With no main list set, there is nothing to take the tool out of.
		if(mainList != null)
			mainList.remove(this);
	}

	public void addDropToolGraphableListener(DropToolGraphableListener l)
	{
		// A listener added twice is kept only once.
		if(!listeners.contains(l))
			listeners.add(l);
	}

	public boolean isPointInProximity(Point p)
	{
		return active && selectableList != null && selectableList.findGraphable(p) != null;
	}

	public boolean mousePressed(Point p)
	{
		if(!isPointInProximity(p))
			return false;
		Graphable chosen = selectableList.findGraphable(p);
		if(chosen instanceof ShapeGraphable)
			chosen = ((ShapeGraphable)chosen).getRectangleView();
		DropToolGraphableEvent e = new DropToolGraphableEvent(chosen);
		// The listeners are copied to an array first, so a listener that adds another one during
		// the call does not change this loop.
		Object [] ls = listeners.toArray();
		for(int i = 0; i < ls.length; i++)
			((DropToolGraphableListener)ls[i]).graphableChosen(e);
		return true;
	}

	public boolean mouseDragged(Point p)
	{
		return false;
	}

	public boolean mouseReleased(Point p)
	{
		return false;
	}

	public boolean isMouseControlled()
	{
		return false;
	}
}
