package org.elvelia.graphfunction.event;

import java.util.EventObject;

/**
 * Sent by a Value when its number changes; the source is the Value.
 */
public class ValueEvent extends EventObject
{
	/**
	 * Value passes itself; no old or new number travels with the event, so read it from the
	 * source.
	 */
	public ValueEvent(Object source)
	{
		super(source);
	}
}
