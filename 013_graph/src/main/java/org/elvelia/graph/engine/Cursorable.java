package org.elvelia.graph.engine;

import java.awt.Cursor;

import org.elvelia.graph.event.CursorListener;

/**
 * A graphable with its own mouse cursor, shown while the mouse is near it.
 */
public interface Cursorable
{
	/**
	 * In DefaultGraphable each call tells the cursor listeners, even when the cursor is the same.
	 */
	public void setCursor(Cursor cursor);

	public Cursor getCursor();

	public void addCursorListener(CursorListener l);

	public void removeCursorListener(CursorListener l);
}
