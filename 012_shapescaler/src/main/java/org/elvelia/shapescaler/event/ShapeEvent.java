package org.elvelia.shapescaler.event;

import java.util.EventObject;

import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * Sent when a shape model, or a view of it, changes.
 */
public class ShapeEvent extends EventObject
{
	/**
	 * The source is the model that changed. EventObject rejects null.
	 */
	public ShapeEvent(ShapeModel source)
	{
		super(source);
	}
}
