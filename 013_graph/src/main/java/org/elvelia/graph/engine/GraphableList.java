package org.elvelia.graph.engine;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.EventObject;
import java.util.Vector;

import org.elvelia.graph.event.GraphableListListener;
import org.elvelia.graph.event.GraphableListener;
import org.elvelia.graph.event.SelectableListListener;

/**
 * A list of graphables that is itself a graphable. It listens to its elements: a change of one is
 * passed on to the list listeners (with the element as source) and to the list's own graphable
 * listeners; an element that removes itself leaves the list. Elements get the list's graph area.
 * Two lists are equal only if they are the same list.
 */
public class GraphableList extends Vector implements Graphable, GraphableListener
{
	/**
	 * The kinds of list event for fireListEvent.
	 */
	protected static final int ADDED = 0;
	protected static final int REMOVED = 1;
	protected static final int CHANGED = 2;
	protected static final int SELECTED = 3;
	protected static final int DESELECTED = 4;

	protected Vector graphableListeners = new Vector();
	protected Vector listListeners = new Vector();
	protected GraphArea graphArea;
	protected boolean visible = true;
	protected String label;

	public boolean add(Object o)
	{
		// A Vector allows the same element twice; a DefaultGraphable still has this list as a
		// listener only once.
		boolean retval = super.add(o);
		// Attached before the event, so listeners find the element hooked up and holding the
		// list's area.
		attach(o);
		fireListEvent(ADDED, o);
		return retval;
	}

	/**
	 * The listeners are told before the element leaves the list, so they can still find it.
	 */
	public boolean remove(Object o)
	{
		// super.remove takes out only the first equal element.
		if(!contains(o)) return false;
		fireListEvent(REMOVED, o);
		super.remove(o);
		detach(o);
		return true;
	}

	public Object remove(int index)
	{
		// An index out of range throws here, before any event is sent.
		fireListEvent(REMOVED, elementAt(index));
		Object o = super.remove(index);
		detach(o);
		return o;
	}

	protected void attach(Object o)
	{
		if(o instanceof Graphable) {
			Graphable g = (Graphable) o;
			g.addGraphableListener(this);
			if(graphArea != null) g.setGraphArea(graphArea);
		}
	}

	protected void detach(Object o)
	{
		if(o instanceof Graphable) ((Graphable) o).removeGraphableListener(this);
	}

	public boolean equals(Object o)
	{
		// Identity, not Vector's equal contents. Listener vectors use contains and remove, so two
		// lists with the same elements, or two empty lists, would be taken for one.
		return this == o;
	}

	public int hashCode()
	{
		return System.identityHashCode(this);
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public void addGraphableListListener(GraphableListListener l)
	{
		if(!listListeners.contains(l)) listListeners.add(l);
	}

	public void removeGraphableListListener(GraphableListListener l)
	{
		listListeners.remove(l);
	}

	/**
	 * Selection events go only to the listeners that are SelectableListListeners.
	 */
	protected void fireListEvent(int type, Object source)
	{
		EventObject e = new EventObject(source);
		Object [] ls = listListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			GraphableListListener l = (GraphableListListener) ls[i];
			if(type == ADDED) l.listGraphableAdded(e);
			else if(type == REMOVED) l.listGraphableRemoved(e);
			else if(type == CHANGED) l.listGraphableChanged(e);
			else if(l instanceof SelectableListListener) {
				if(type == SELECTED) ((SelectableListListener) l).listGraphableSelected(e);
				else ((SelectableListListener) l).listGraphableDeselected(e);
			}
		}
	}

	public void graphableChanged(EventObject e)
	{
		// List listeners get the element as the source; the list's own listeners then get the
		// list.
		fireListEvent(CHANGED, e.getSource());
		notifyChange();
	}

	public void graphableRemoved(EventObject e)
	{
		// The source is typed Object, so remove(Object) above runs, not remove(int).
		remove(e.getSource());
	}

	/**
	 * Tells the list's own graphable listeners that the list changed.
	 */
	public void notifyChange()
	{
		EventObject e = new EventObject(this);
		Object [] ls = graphableListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((GraphableListener) ls[i]).graphableChanged(e);
		}
	}

	/**
	 * Draws the visible elements in the order they were added.
	 */
	public void draw(Graphics2D g)
	{
		if(!visible) return;
		// Snapshot, so a graphable added or removed while drawing does not upset the loop.
		Object [] elements = toArray();
		for(int i = 0; i < elements.length; i++) {
			// Elements that are not graphables are skipped here and when picking.
			if(elements[i] instanceof Graphable && ((Graphable) elements[i]).isVisible()) {
				((Graphable) elements[i]).draw(g);
			}
		}
	}

	public Graphable getCopy()
	{
		return null;
	}

	public void update()
	{
		Object [] elements = toArray();
		for(int i = 0; i < elements.length; i++) {
			// Elements update whether or not they are visible.
			if(elements[i] instanceof Graphable) ((Graphable) elements[i]).update();
		}
	}

	public void remove()
	{
		EventObject e = new EventObject(this);
		// Like a graphable, the list only tells its listeners; a list that holds it removes it.
		Object [] ls = graphableListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((GraphableListener) ls[i]).graphableRemoved(e);
		}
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

	public void addGraphableListener(GraphableListener l)
	{
		if(!graphableListeners.contains(l)) graphableListeners.add(l);
	}

	public void removeGraphableListener(GraphableListener l)
	{
		graphableListeners.remove(l);
	}

	public void setGraphArea(GraphArea area)
	{
		// Kept for elements added later, which get it in attach.
		graphArea = area;
		Object [] elements = toArray();
		for(int i = 0; i < elements.length; i++) {
			if(elements[i] instanceof Graphable) ((Graphable) elements[i]).setGraphArea(area);
		}
	}

	public GraphArea getGraphArea()
	{
		return graphArea;
	}

	public boolean isPointInProximity(Point p)
	{
		return findGraphable(p) != null;
	}

	/**
	 * @return the tool tip of the topmost graphable near p, or null
	 */
	public String handleToolTip(Point p)
	{
		Graphable g = findGraphable(p);
		return g == null ? null : g.handleToolTip(p);
	}

	/**
	 * @return the topmost (last added) visible graphable near p that the mouse may pick, or null
	 */
	public Graphable findGraphable(Point p)
	{
		// Searched from the end, since later elements draw on top.
		for(int i = size() - 1; i >= 0; i--) {
			Object o = elementAt(i);
			if(isTarget(o, p)) return (Graphable) o;
		}
		return null;
	}

	protected boolean isTarget(Object o, Point p)
	{
		if(!(o instanceof Graphable)) return false;
		Graphable g = (Graphable) o;
		// A graphable with selection disabled also cannot take the mouse.
		if(g instanceof DefaultSelectable && !((DefaultSelectable) g).isSelectionEnabled()) return false;
		return g.isVisible() && g.isPointInProximity(p);
	}
}
