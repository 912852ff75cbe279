package org.elvelia.graph.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listens to one graphable. The source of each event is the graphable concerned.
 */
public interface GraphableListener extends EventListener
{
	public void graphableChanged(EventObject e);

	/**
	 * Sent when the graphable calls remove; the graphable takes itself off nothing.
	 */
	public void graphableRemoved(EventObject e);
}
