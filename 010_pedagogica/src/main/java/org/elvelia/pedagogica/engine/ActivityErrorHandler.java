package org.elvelia.pedagogica.engine;

/**
 * Told when an activity script reports a parse or run error.
 */
public interface ActivityErrorHandler
{
	public void parseError(ActivityScript script);

	/**
	 * Called with the script that failed while running.
	 */
	public void runError(ActivityScript script);
}
