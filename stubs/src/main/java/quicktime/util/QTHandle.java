package quicktime.util;

import quicktime.QTException;

/**
 * Stand-in for QuickTime for Java (not available): a block of data in memory.
 */
public class QTHandle
{
	private byte[] bytes;

	public QTHandle(byte[] bytes) throws QTException
	{
		if(bytes == null) throw new QTException("no data");
		this.bytes = bytes;
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	public void disposeQTObject()
	{
		bytes = null;
	}
}
