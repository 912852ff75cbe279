package org.elvelia.shapescaler.ui;

import java.util.EventObject;

/**
 * The listener interface for receiving Shape View events.
 * The methods of this interface are called when the 
 * <code>ShapeView</code> is added/removed.
 */
public interface ShapeViewListener
{
	/**
	 * Called when a <code>ShapeView</code> 
	 * from a <code>ShapeModel</code> is visualized.
	 * @param e the event object.
	 */
	public void shapeViewAdded(EventObject e);
	
	/**
	 * Called when a <code>ShapeView</code> 
	 * from a shape model is no more visualized.
	 * @param e the event object.
	 */
	public void shapeViewRemoved(EventObject e);
}
