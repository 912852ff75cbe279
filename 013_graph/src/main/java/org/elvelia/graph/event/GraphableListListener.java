package org.elvelia.graph.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listens to a GraphableList. The source of each event is the element concerned, not the list.
 */
public interface GraphableListListener extends EventListener
{
	/**
	 * Sent after the element is in the list and has been given the list's graph area.
	 */
	public void listGraphableAdded(EventObject e);

	/**
	 * Sent while the element is still in the list.
	 */
	public void listGraphableRemoved(EventObject e);

	public void listGraphableChanged(EventObject e);
}
