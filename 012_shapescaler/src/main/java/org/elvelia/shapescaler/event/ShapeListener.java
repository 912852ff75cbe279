package org.elvelia.shapescaler.event;

/**
 * The listener interface for receiving shape changes.
 */
public interface ShapeListener
{
	/**
	 * Called after a shape model, or a view of it, changes.
	 */
	public void shapeChanged(ShapeEvent e);
}
