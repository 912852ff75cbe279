package org.elvelia.graph.engine;

import java.awt.Cursor;
import java.awt.Point;
import java.util.EventObject;
import java.util.Vector;

import org.elvelia.graph.event.CursorListener;
import org.elvelia.graph.event.GraphableListener;

/**
 * Base of most graphables: keeps the listeners and the visible flag, and tells the listeners of
 * each change. It also keeps the cursor of the subclasses that are Cursorable.
 */
public class DefaultGraphable extends DefaultDrawable implements Graphable
{
	// Built here, since subclasses notify from their constructors.
	protected Vector graphableListeners = new Vector();

	protected boolean visible = true;

	protected Cursor cursor;

	protected Vector cursorListeners = new Vector();

	public Graphable getCopy()
	{
		return null;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		notifyChange();
	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Tells the listeners that this graphable goes; a list that holds it removes it.
	 */
	public void remove()
	{
		// Nothing is removed here. The listeners, such as a GraphableList that holds it, take it
		// out.
		EventObject e = new EventObject(this);
		// Snapshot, since a list that removes this graphable also drops itself as a listener
		// during the loop.
		Object [] ls = graphableListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((GraphableListener) ls[i]).graphableRemoved(e);
		}
	}

	public void addGraphableListener(GraphableListener l)
	{
		// Duplicates are ignored, so each listener is told once per event.
		if(!graphableListeners.contains(l)) graphableListeners.add(l);
	}

	public void removeGraphableListener(GraphableListener l)
	{
		graphableListeners.remove(l);
	}

	public void notifyChange()
	{
		notifyChange(true);
	}

	/**
	 * @param update whether the graphable must also recompute itself before it next draws
	 */
	public void notifyChange(boolean update)
	{
		// With update false the listeners are told, but update does not run before the next draw.
		if(update) needUpdate = true;
		EventObject e = new EventObject(this);
		Object [] ls = graphableListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((GraphableListener) ls[i]).graphableChanged(e);
		}
	}

	public boolean isPointInProximity(Point p)
	{
		// A plain graphable is never near a point, so a list never picks it for the mouse.
		return false;
	}

	public String handleToolTip(Point p)
	{
		// Null means no tool tip.
		return null;
	}

	public void setCursor(Cursor cursor)
	{
		this.cursor = cursor;
		// Listeners are told even when the cursor is unchanged; the source is this graphable.
		EventObject e = new EventObject(this);
		Object [] ls = cursorListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((CursorListener) ls[i]).cursorChanged(e);
		}
	}

	public Cursor getCursor()
	{
		return cursor;
	}

	public void addCursorListener(CursorListener l)
	{
		if(!cursorListeners.contains(l)) cursorListeners.add(l);
	}

	public void removeCursorListener(CursorListener l)
	{
		cursorListeners.remove(l);
	}
}
