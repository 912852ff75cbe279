package org.elvelia.framework.abouthelper;

/**
 * Routes the platform's about command to a listener.
 */
public interface ApplAboutHandler
{
	/**
	 * Called once, after the factory gave a handler.
	 */
	public void registerHandlers(ApplAboutHandlerListener listener);
}
