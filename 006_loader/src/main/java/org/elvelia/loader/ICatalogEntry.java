package org.elvelia.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 *	ICatalogEntry.java
 *
 *	An entry of a catalog: the key (URI) of a file and its data.
 */
public interface ICatalogEntry
	extends Map.Entry
	{
	public InputStream getInputStream()
		throws IOException;

	public OutputStream getOutputStream()
		throws IOException;

	public byte[] getData()
		throws IOException;

	public void setData(byte[] data)
		throws IOException;

	public long getDataSize();

	/**
	 * Size, version and modified date are set as text; getDataSize gives the size as a long.
	 */
	public void setDataSize(String data);

	public void setVersion(String data);

	public void setModified(String data);
	}
