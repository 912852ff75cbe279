package org.elvelia.framework.data.stream;

import java.util.EventListener;

/**
 * Listener of a data stream: told of each block of data and of each change of the stream's state.
 */
public interface DataListener extends EventListener
{
	/**
	 * dataReceived gets blocks; dataStreamEvent gets changes of state.
	 */
	public void dataReceived(DataStreamEvent dataEvent);

	public void dataStreamEvent(DataStreamEvent dataEvent);
}
