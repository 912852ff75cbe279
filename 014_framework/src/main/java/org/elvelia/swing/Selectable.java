package org.elvelia.swing;

/**
 * An object that can be selected.
 */
public interface Selectable
{
	/**
	 * NullLayoutPane's SelectionManager returns the first item that answers true.
	 */
	public boolean isSelected();
}
