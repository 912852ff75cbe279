package org.elvelia.shapescaler.event;

import java.util.EventObject;

/**
 * Sent when a drop tool picks a graphable; the source is the graphable picked.
 */
public class DropToolGraphableEvent extends EventObject
{
	/**
	 * The source is the graphable chosen. EventObject rejects a null source.
	 */
	public DropToolGraphableEvent(Object source)
	{
		super(source);
	}
}
