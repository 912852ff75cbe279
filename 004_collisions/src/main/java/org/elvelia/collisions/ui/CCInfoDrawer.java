package org.elvelia.collisions.ui;

/**
 * Shows a one-line readout while something is dragged.
 */
public interface CCInfoDrawer
{
	/**
	 * GUIPanel repaints on every call. A null info removes the line.
	 */
	public void setInfo(String info);
}
