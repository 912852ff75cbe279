package org.elvelia.loader.factory;

import java.net.URI;

import org.elvelia.loader.ICatalog;
import org.elvelia.loader.ICatalogEntry;
import org.elvelia.loader.base.DefaultCatalogEntry;

/**
 *	CatalogEntryFactory.java
 *
 *	Makes the entries of a catalog.
 */
public class CatalogEntryFactory
	{
	/**
	 *	A new entry of the catalog for the key.  The catalog is set first, since
	 *	a relative key is resolved against the catalog's root.
	 */

	public ICatalogEntry createCatalogEntry(URI key, ICatalog catalog)
		{
		// Subclasses replace this whole method to make another entry type, and must keep the
		// setCatalog-before-initialize order.
		DefaultCatalogEntry entry = new DefaultCatalogEntry();

		entry.setCatalog(catalog);
		entry.initialize(key);

		return entry;
		}
	}
