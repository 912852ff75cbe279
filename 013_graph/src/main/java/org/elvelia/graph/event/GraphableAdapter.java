package org.elvelia.graph.event;

import java.util.EventObject;

/**
 * Empty GraphableListener, to override only what is needed.
 */
public class GraphableAdapter implements GraphableListener
{
	/**
	 * Also sent when visibility or selection changes, since both call notifyChange.
	 */
	public void graphableChanged(EventObject e)
	{
	}

	public void graphableRemoved(EventObject e)
	{
	}
}
