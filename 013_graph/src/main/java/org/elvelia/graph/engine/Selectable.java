/*
 * Declares a graphable the user can select, with select and deselect changing its state and
 * selection listeners told of those changes.
 */
package org.elvelia.graph.engine;

import org.elvelia.graph.event.SelectableListener;

/**
 * A graphable the user can select.
 */
public interface Selectable extends Graphable
{
	public boolean isSelected();

	public void select();

	public void deselect();

	public void addSelectableListener(SelectableListener l);

	public void removeSelectableListener(SelectableListener l);
}
