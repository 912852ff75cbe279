package org.elvelia.framework.abouthelper;

/**
 * Told when the platform asks the application for its about box (the About item of the
 * application menu).
 */
public interface ApplAboutHandlerListener
{
	/**
	 * Called on the platform's event thread.
	 */
	public void handleAbout();
}
