package org.elvelia.loader.factory;

import java.net.URI;

import org.elvelia.loader.ICatalog;
import org.elvelia.loader.base.DefaultCatalog;
import org.elvelia.loader.util.Transfer;

/**
 *	CatalogFactory.java
 *
 *	Makes catalogs that share one Transfer object.
 */
public class CatalogFactory
	{
	protected CatalogEntryFactory entryFactory;

	/**
	 * One Transfer is shared by every catalog this factory makes, so its progress fields show
	 * whichever catalog started an event last.
	 */
	protected Transfer transfer = new Transfer();

	public CatalogFactory()
		{
		this(new CatalogEntryFactory());
		}

	public CatalogFactory(CatalogEntryFactory entryFactory)
		{
		this.entryFactory = entryFactory;
		}

	public Transfer getTransfer()
		{
		return transfer;
		}

	/**
	 *	The key of a catalog named by the text.
	 */

	public URI createKey(String name)
		{
		// Encoded, so a typed name with spaces gives "%20" instead of failing in URI.create.
		return URIFactory.create(name, true);
		}

	/**
	 *	A new catalog read from the location.
	 */

	public ICatalog createCatalog(URI location)
		{
		DefaultCatalog catalog = new DefaultCatalog();

		catalog.setCatalogEntryFactory(entryFactory);
		catalog.setTransfer(transfer);
		catalog.initialize(location);

		return catalog;
		}
	}
