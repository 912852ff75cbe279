package org.elvelia.graph.engine;

import java.util.EventObject;
import java.util.Vector;

import org.elvelia.graph.event.SelectableListener;

/**
 * A graphable with a selected flag. Selecting or deselecting it tells the selection listeners,
 * then the graphable listeners, so its look can follow.
 */
public class DefaultSelectable extends DefaultGraphable implements Selectable
{
	protected Vector selectableListeners = new Vector();

	protected boolean selected = false;

	protected boolean selectionEnabled = true;

	public boolean isSelected()
	{
		return selected;
	}

	public void select()
	{
		// When already selected or disabled nothing is sent. This also stops the select and
		// deselect calls between a list and its elements from looping.
		if(selected || !selectionEnabled) return;
		// The flag is set before the listeners run, so they see the new state.
		selected = true;
		fireSelection(true);
		// The selection listeners are told before the graphable listeners.
		notifyChange();
	}

	public void deselect()
	{
		// Not checked against selectionEnabled, so disabling selection can still clear it.
		if(!selected) return;
		selected = false;
		fireSelection(false);
		notifyChange();
	}

	/**
	 * A graphable with selection disabled is neither selected nor picked by the mouse.
	 */
	public void setSelectionEnabled(boolean enabled)
	{
		selectionEnabled = enabled;
		if(!enabled) deselect();
	}

	public boolean isSelectionEnabled()
	{
		return selectionEnabled;
	}

	public void addSelectableListener(SelectableListener l)
	{
		if(!selectableListeners.contains(l)) selectableListeners.add(l);
	}

	public void removeSelectableListener(SelectableListener l)
	{
		selectableListeners.remove(l);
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
}
