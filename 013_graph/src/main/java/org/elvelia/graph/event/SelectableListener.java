package org.elvelia.graph.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listens to the selection of one Selectable.
 */
public interface SelectableListener extends EventListener
{
	public void graphableSelected(EventObject e);

	/**
	 * Sent only on a real change; deselecting an unselected graphable sends nothing.
	 */
	public void graphableDeselected(EventObject e);
}
