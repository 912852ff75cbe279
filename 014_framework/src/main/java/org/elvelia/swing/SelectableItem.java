/*
 * Pairs one component with a selected flag. NullLayoutPane makes one for each added child, and its
 * mouse handler, paint and SelectionManager read or change that flag.
 */
package org.elvelia.swing;

import java.awt.Component;

/**
 * The selection state of one component of a NullLayoutPane.
 */
public class SelectableItem implements Selectable
{
	protected Component component;
	protected boolean selected = false;

	public SelectableItem(Component component)
	{
		this.component = component;
	}

	public Component getComponent()
	{
		return component;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
