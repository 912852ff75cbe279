package org.elvelia.graphfunction.event;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Told of each press, and each repeat, of an ArrowControl's buttons.
 */
public interface ArrowControlListener extends EventListener
{
	/**
	 * The EventObject carries only a source; which method is called gives the direction.
	 */
	public void upPressed(EventObject e);

	public void downPressed(EventObject e);

	public void rightPressed(EventObject e);

	public void leftPressed(EventObject e);
}
