package org.elvelia.loader;

import java.net.URI;
import java.util.Map;

import org.elvelia.loader.util.Transfer;

/**
 *	ICatalog.java
 *
 *	A map of file keys (URIs relative to the root) to catalog entries.
 */
public interface ICatalog
	extends Map
	{
	public void initialize(URI data);

	/**
	 * Catalog keys are URIs relative to this root.
	 */
	public URI getRoot();

	public Transfer getTransfer();

	public ICatalogEntry getCatalogEntry(URI key, boolean create);
	}
