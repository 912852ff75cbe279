package org.elvelia.graph.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Told when a Cursorable changes its cursor, so the window can show the new one.
 */
public interface CursorListener extends EventListener
{
	/**
	 * The source is the Cursorable; getCursor on it gives the new cursor.
	 */
	public void cursorChanged(EventObject e);
}
