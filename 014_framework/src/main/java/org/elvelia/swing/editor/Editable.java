package org.elvelia.swing.editor;

/**
 * A component that can be switched into a state where the user edits it directly.
 */
public interface Editable
{
	/**
	 * True puts the component into direct editing, and false returns it to normal use.
	 */
	public void setEditState(boolean editing);
}
