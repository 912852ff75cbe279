package org.elvelia.loader.factory;

import java.net.URI;

import org.elvelia.loader.ICache;
import org.elvelia.loader.ICatalog;
import org.elvelia.loader.ICatalogEntry;
import org.elvelia.loader.base.DefaultCacheEntry;

/**
 *	CacheEntryFactory.java
 *
 *	Makes catalog entries that keep their data in the local cache.
 */
public class CacheEntryFactory
	extends CatalogEntryFactory
	{
	protected ICache cache;

	/**
	 * Only entries created after this call receive the new cache; until it is set, each new entry
	 * is given null.
	 */
	public void setCache(ICache cache)
		{
		this.cache = cache;
		}

	/**
	 *	The cache is set last: it needs the location found by initialize.
	 */

	public ICatalogEntry createCatalogEntry(URI key, ICatalog catalog)
		{
		DefaultCacheEntry entry = new DefaultCacheEntry();

		entry.setCatalog(catalog);
		entry.initialize(key);
		entry.setCache(cache);

		return entry;
		}
	}
