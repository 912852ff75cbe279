package org.elvelia.shapescaler.event;

/**
 * The listener interface for receiving the graphables a drop tool picks.
 */
public interface DropToolGraphableListener
{
	/**
	 * Called once for each press on a shape while the tool is active.
	 */
	public void graphableChosen(DropToolGraphableEvent e);
}
