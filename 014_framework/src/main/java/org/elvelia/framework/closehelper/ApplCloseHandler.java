package org.elvelia.framework.closehelper;

/**
 * Routes the platform's quit command to a listener.
 */
public interface ApplCloseHandler
{
	/**
	 * Called once, after the factory gave a handler.
	 */
	public void registerHandlers(ApplCloseHandlerListener listener);
}
