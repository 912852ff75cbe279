package org.elvelia.graph.event;

import java.util.EventObject;

/**
 * Empty list listener, to override only what is needed.
 */
public class GraphableListAdapter implements SelectableListListener
{
	public void listGraphableAdded(EventObject e)
	{
	}

	public void listGraphableRemoved(EventObject e)
	{
	}

	public void listGraphableChanged(EventObject e)
	{
	}

	/**
	 * Only SelectableListListeners get selection events, which is why this adapter implements that
	 * interface.
	 */
	public void listGraphableSelected(EventObject e)
	{
	}

	public void listGraphableDeselected(EventObject e)
	{
	}
}
