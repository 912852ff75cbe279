/*
 * Told by a Value each time its setValue or notifyChange runs.
 */
package org.elvelia.graphfunction.event;

import java.util.EventListener;

public interface ValueListener extends EventListener
{
	public void valueChanged(ValueEvent e);
}
