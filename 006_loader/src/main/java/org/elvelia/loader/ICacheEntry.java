package org.elvelia.loader;

import java.io.File;
import java.io.IOException;

/**
 *	ICacheEntry.java
 *
 *	A catalog entry whose data is kept in a local cache file.
 */
public interface ICacheEntry
	extends ICatalogEntry
	{
	public void update()
		throws IOException;

	/**
	 * The local file holding this entry's data.
	 */
	public File getCacheFile();
	}
