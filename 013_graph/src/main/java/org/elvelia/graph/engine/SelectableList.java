package org.elvelia.graph.engine;

import java.awt.Point;
import java.util.EventObject;
import java.util.Vector;

import org.elvelia.graph.event.SelectableListener;

/**
 * A GraphableList whose elements can be selected, and that passes the mouse on to them. Selecting
 * an element deselects the others. The list is itself selectable; deselecting it deselects its
 * elements.
 */
public class SelectableList extends GraphableList
	implements Selectable, SelectableListener, MouseControllable
{
	/** One element selected at a time. */
	public static final int SINGLE_SELECTION = 1;
	/** One element at a time, and the list counts as selected while one of its elements is. */
	public static final int SINGLE_SELECTION_PROPAGATE = 3;

	/**
	 * Any mode other than SINGLE_SELECTION_PROPAGATE acts as SINGLE_SELECTION.
	 */
	protected int selectionMode = SINGLE_SELECTION;
	protected boolean selected = false;
	protected Vector selectableListeners = new Vector();

	// 0: the press goes only to the topmost graphable near it; else it goes down until one takes it.
	protected int mousePropagationMode = 1;
	protected MouseControllable mouseTarget;

	protected void attach(Object o)
	{
		super.attach(o);
		if(o instanceof Selectable) ((Selectable) o).addSelectableListener(this);
	}

	protected void detach(Object o)
	{
		super.detach(o);
		if(o instanceof Selectable) ((Selectable) o).removeSelectableListener(this);
		// A removed element gets no more drag or release.
		if(o == mouseTarget) mouseTarget = null;
	}

	public void setSelectionMode(int mode)
	{
		selectionMode = mode;
	}

	public int getFirstSelectedIndex()
	{
		for(int i = 0; i < size(); i++) {
			Object o = elementAt(i);
			if(o instanceof Selectable && ((Selectable) o).isSelected()) return i;
		}
		return -1;
	}

	public Object getFirstSelectedObject()
	{
		int i = getFirstSelectedIndex();
		return i < 0 ? null : elementAt(i);
	}

	public Object getLastSelectedObject()
	{
		for(int i = size() - 1; i >= 0; i--) {
			Object o = elementAt(i);
			if(o instanceof Selectable && ((Selectable) o).isSelected()) return o;
		}
		return null;
	}

	/**
	 * The element must be Selectable, or the cast throws.
	 */
	public void select(int index)
	{
		((Selectable) elementAt(index)).select();
	}

	public void removeAllSelected()
	{
		for(int i = size() - 1; i >= 0; i--) {
			Object o = elementAt(i);
			// Goes backwards, so removing one does not shift the indices still to visit.
			if(o instanceof Selectable && ((Selectable) o).isSelected()) remove(i);
		}
	}

	protected void deselectAll()
	{
		Object [] elements = toArray();
		for(int i = 0; i < elements.length; i++) {
			if(elements[i] instanceof Selectable) ((Selectable) elements[i]).deselect();
		}
	}

	public void graphableSelected(EventObject e)
	{
		Object [] elements = toArray();
		for(int i = 0; i < elements.length; i++) {
			// Each deselect comes back through graphableDeselected. The source is already selected
			// by then, so in propagate mode the list stays selected.
			if(elements[i] != e.getSource() && elements[i] instanceof Selectable) {
				((Selectable) elements[i]).deselect();
			}
		}
		// Sent after the deselection events of the other elements.
		fireListEvent(SELECTED, e.getSource());
		if(selectionMode == SINGLE_SELECTION_PROPAGATE) select();
	}

	public void graphableDeselected(EventObject e)
	{
		fireListEvent(DESELECTED, e.getSource());
		if(selectionMode == SINGLE_SELECTION_PROPAGATE && getFirstSelectedIndex() < 0) deselect();
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void select()
	{
		if(selected) return;
		// Selecting the list itself selects no element.
		selected = true;
		fireSelection(true);
	}

	public void deselect()
	{
		if(!selected) return;
		// Cleared before deselectAll, so the graphableDeselected calls this triggers find the list
		// unselected and do not call back.
		selected = false;
		deselectAll();
		fireSelection(false);
	}

	protected void fireSelection(boolean isSelected)
	{
		EventObject e = new EventObject(this);
		Object [] ls = selectableListeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			if(isSelected) ((SelectableListener) ls[i]).graphableSelected(e);
			else ((SelectableListener) ls[i]).graphableDeselected(e);
		}
	}

	public void addSelectableListener(SelectableListener l)
	{
		if(!selectableListeners.contains(l)) selectableListeners.add(l);
	}

	public void removeSelectableListener(SelectableListener l)
	{
		selectableListeners.remove(l);
	}

	public void setMousePropagationMode(int mode)
	{
		mousePropagationMode = mode;
	}

	/**
	 * Selects the topmost graphable near p (or deselects all when none is) and passes it the
	 * press. Unless the propagation mode is 0, a press it does not take goes on to the graphables
	 * below. The drag and release then go to the graphable that took the press.
	 */
	public boolean mousePressed(Point p)
	{
		// Cleared first, so a press that hits nothing leaves no target from the last press.
		mouseTarget = null;
		Graphable top = findGraphable(p);
		if(top == null) {
			deselectAll();
			return false;
		}
		if(top instanceof Selectable) ((Selectable) top).select();
		// Elements above top are not near p, so the search starts at top and goes down.
		for(int i = indexOf(top); i >= 0; i--) {
			Object o = elementAt(i);
			if(o instanceof MouseControllable && isTarget(o, p)) {
				// The topmost candidate keeps the drag and release even when no graphable takes
				// the press.
				if(mouseTarget == null) mouseTarget = (MouseControllable) o;
				if(((MouseControllable) o).mousePressed(p)) {
					mouseTarget = (MouseControllable) o;
					return true;
				}
				if(mousePropagationMode == 0) return false;
			}
		}
		return false;
	}

	public boolean mouseDragged(Point p)
	{
		return mouseTarget != null && mouseTarget.mouseDragged(p);
	}

	public boolean mouseReleased(Point p)
	{
		MouseControllable target = mouseTarget;
		// Cleared before the call, so the list no longer counts as mouse controlled once the
		// release runs.
		mouseTarget = null;
		return target != null && target.mouseReleased(p);
	}

	public boolean isMouseControlled()
	{
		return mouseTarget != null;
	}
}
