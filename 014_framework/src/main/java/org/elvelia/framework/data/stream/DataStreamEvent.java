package org.elvelia.framework.data.stream;

import java.util.EventObject;

/**
 * An event of a data stream; its type tells what happened.
 */
public class DataStreamEvent extends EventObject
{
	/** a block of data arrived */
	public static final int DATA_RECEIVED = 1000;
	/** the stream started */
	public static final int DATA_STARTED = 1001;
	/** the stream stopped */
	public static final int DATA_STOPPED = 1002;
	/** the stream's store is full: nothing more is kept until it starts again */
	public static final int DATA_BUFFER_FULL = 1006;

	/**
	 * One of the constants above; it is not checked.
	 */
	protected int type;

	public DataStreamEvent(Object source, int type)
	{
		super(source);
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
