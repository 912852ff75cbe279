package org.elvelia.graph.event;

import java.util.EventObject;

/**
 * Empty graphable and selection listener, to override only what is needed.
 */
public class SelectableAdapter extends GraphableAdapter implements SelectableListener
{
	/**
	 * Sent after the selected flag is set, so isSelected already returns true.
	 */
	public void graphableSelected(EventObject e)
	{
	}

	public void graphableDeselected(EventObject e)
	{
	}
}
