package org.elvelia.framework.data;

/**
 * A source whose data flows once started, until it is stopped or reset.
 */
public interface DataFlow
{
	/**
	 * Starting again after stop continues the flow.
	 */
	public void start();

	public void stop();

	public void reset();
}
