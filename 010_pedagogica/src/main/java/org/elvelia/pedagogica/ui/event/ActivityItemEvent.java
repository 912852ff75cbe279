package org.elvelia.pedagogica.ui.event;

import java.util.EventObject;

/**
 * Names the activity item (or the selection) that was selected or changed.
 */
public class ActivityItemEvent extends EventObject
{
	/**
	 * The source is the item or selection concerned; the event carries nothing else.
	 */
	public ActivityItemEvent(Object source)
	{
		super(source);
	}
}
