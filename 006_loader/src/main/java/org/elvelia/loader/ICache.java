package org.elvelia.loader;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.elvelia.loader.util.Transfer;

/**
 *	ICache.java
 *
 *	A local cache of the files named by URIs.
 */
public interface ICache
	{
	public Transfer getTransfer();

	public File getCacheDirectory();

	/**
	 * DefaultDynamicLoader treats null, or a file that does not exist, as unavailable.
	 */
	public File getCacheFile(URI data);

	public File getCacheFile(URI data, boolean update);

	public URL getCacheURL(URI data);
	}
