package org.elvelia.graph.event;

import java.util.EventObject;

/**
 * Listens to a SelectableList, also to the selection of its elements.
 */
public interface SelectableListListener extends GraphableListListener
{
	/**
	 * The source is the element. This is sent after the list has deselected its other elements.
	 */
	public void listGraphableSelected(EventObject e);

	public void listGraphableDeselected(EventObject e);
}
