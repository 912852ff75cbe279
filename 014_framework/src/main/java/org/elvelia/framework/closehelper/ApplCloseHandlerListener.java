package org.elvelia.framework.closehelper;

/**
 * Told when the platform asks the application to quit (the Quit item of the application menu).
 */
public interface ApplCloseHandlerListener
{
	/**
	 * Quitting is left to this method.
	 */
	public void handleQuit();
}
