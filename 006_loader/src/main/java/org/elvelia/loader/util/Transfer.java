package org.elvelia.loader.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *	Transfer.java
 *
 *	Moves the data of an input stream to an output stream.  The event started last
 *	(title, name and expected length) and the bytes moved since are kept for a
 *	progress display.
 */
public class Transfer
	{
	protected String title = "";
	protected String name = "";
	protected int length = -1;
	protected int count = 0;

	/**
	 *	Start a new transfer event.
	 */

	public void startEvent(String title, String name, int length)
		{
		this.title = title;
		this.name = name;
		this.length = length;
		// Only startEvent resets count, so transfers made without a new event add to the previous
		// total.
		count = 0;
		}

	/**
	 *	Copy the input to the output, then close both streams.
	 */

	public void transfer(InputStream input, OutputStream output)
		throws IOException
		{
		transfer(input, output, true);
		}

	/**
	 *	Copy the input to the output; both streams are closed only if asked
	 *	(zip streams have to stay open for their next entry).
	 */

	public void transfer(InputStream input, OutputStream output, boolean close)
		throws IOException
		{
		byte[] buffer = new byte[8192];

		try
			{
			int n;

			while ((n = input.read(buffer)) != -1)
				{
				output.write(buffer, 0, n);
				count += n;
				}

			// Flushed even when the streams stay open, so buffered bytes reach the caller's
			// stream.
			output.flush();
			}
		finally
			{
			// In finally, so the streams are closed even when a read or write fails.
			if (close)
				{
				input.close();
				output.close();
				}
			}
		}
	}
