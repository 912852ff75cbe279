package org.elvelia.graphfunction.ui;

import java.util.TimerTask;

/**
 * The repeat of a held ArrowControl button.
 */
class multiTask extends TimerTask
{
	private final ArrowControl owner;

	multiTask(ArrowControl owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		// Runs on the timer's thread, not the Swing event thread.
		owner.notify(owner.buttonPressed);
	}
}
