package org.elvelia.loader.base;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.elvelia.loader.ICache;
import org.elvelia.loader.ICacheEntry;
import org.elvelia.loader.ICatalog;
import org.elvelia.loader.factory.CacheEntryFactory;
import org.elvelia.loader.factory.CatalogFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.Transfer;

/**
 *	DefaultCache.java
 */

public class DefaultCache
	implements ICache
	{
	/**
	 * 	Name of the default local catalog directory.
	 */
	
	protected static final String LOCAL_CATALOG_PATH = "local.catalog";

	/**
	 * 	Local cache directory.
	 */
	
	protected File cacheDirectory;

	/**
	 * 	Catalog/Cache entry factory.
	 */
	
	protected CacheEntryFactory entryFactory;
		
	/**
	 * 	Catalog/Cache factory.
	 */
	
	protected CatalogFactory factory
		= new CatalogFactory();

	/**
	 * 	Default catalog location.
	 */
	
	protected URI localRootURI
		= getDefaultRoot();

	/**
	 * 	Default update behavior.
	 */
	
	protected boolean updateByDefault
		= true;

	/**
	 * 	Key for local directory catalog map.
	 */
	
	protected URI localCatalogKey
		= factory.createKey(LOCAL_CATALOG_PATH);
		
	/**
	 * 	List of catalogs indexed by key -> catalogs.
	 */
	
	protected HashMap catalogMap
		= new HashMap();

	/**
	 * 	List of catalogs indexed by root -> catalogs.
	 */
	
	protected HashMap catalogSet
		= new HashMap();

	/**
	 * 	List of URL -> URI.
	 */
	
	protected HashMap cacheMap
		= new HashMap();

	/**
	 *	Local URI catalog.
	 */

	protected ICatalog localCatalog;
		
	/**
	 * 	Get a platform independent cache directory.
	 */
	
	protected static File getLocalCacheDirectory()
		{
		// Names the directory without creating it; getDefaultRoot creates its local.catalog
		// subdirectory.
		String slash = File.separator;
		String userHome = System.getProperty("user.home");
		
		return new File(userHome + slash + ".elvelia.org");
		}
		
	/**
	 * 	The default cache directory.
	 */
	
	public File getDefaultCacheDirectory()
		{
		return getLocalCacheDirectory();
		}

	/**
	 * 	Get the default root.
	 */
	
	public static URI getDefaultRoot()
		{
		// Called from the localRootURI field initializer, so building a cache creates
		// <user.home>/.elvelia.org/local.catalog on disk. A failed mkdirs is only logged and the
		// URI is still returned.
		File directory = getLocalCacheDirectory();
		File defaultRootDirectory
			= new File(directory, LOCAL_CATALOG_PATH);

		// Attempt to create the directory.

		if (!defaultRootDirectory.exists()
			&&  !defaultRootDirectory.mkdirs())
			{
			System.out.print("DefaultCache.getDefaultRoot(): ");
			System.out.println("Failed creating cache directory");
			System.out.println("directory = " + defaultRootDirectory);
			}

		return URIFactory.create(defaultRootDirectory, true);
		}

	/**
	 * 	Create a DefaultCache object.
	 *
	 * 	@see ICache
	 */
	
	public DefaultCache()
		{
		entryFactory = new CacheEntryFactory();
		
		entryFactory.setCache(this);

		// Field initializers run before this body, so localCatalogKey came from the first
		// CatalogFactory; only catalogs created from here on use entryFactory.
		factory = new CatalogFactory(entryFactory);
		}
	
	/**
	 *	Get the Transfer object.
	 */
	
	public Transfer getTransfer()
		{
		return factory.getTransfer();
		}

	/**
	 *	Get the local cache directory.
	 */
	
	public File getCacheDirectory()
		{
		if (cacheDirectory == null)
			{
			cacheDirectory = getDefaultCacheDirectory();
			}

		return cacheDirectory;
		}

	/**
	 *	Set the local cache directory.
	 */
	
	public void setCacheDirectory(File directory)
		{
		cacheDirectory = directory;
		localRootURI = URIFactory.create(cacheDirectory, true);
		// Dropping localCatalog makes the next getLocalCatalog build a catalog on the new root and
		// replace the one stored under localCatalogKey.
		localCatalog = null;
		}

	/**
	 *	Add an external catalog.
	 */
	
	public void addCatalog(URI catalogData)
		{
		ICatalog catalog = factory.createCatalog(catalogData);

		// Keyed by the URI that getRoot(URI), setRoot(URI, URI) and removeCatalog must be given.
		catalogSet.put(catalogData, catalog);
		}

	/**
	 *	Remove an external catalog.
	 */
	
	public void removeCatalog(URI catalogData)
		{
		catalogSet.remove(catalogData);
		}

	/**
	 *	Get the local catalog object.
	 */

	protected ICatalog getLocalCatalog()
		{
		if (localCatalog == null)
			{
			localCatalog = factory.createCatalog(localRootURI);

			catalogSet.put(localCatalogKey, localCatalog);
			}

		return localCatalog;
		}

	/**
	 * 	Attempt to find the catalog corresponding to the URI.
	 */

	protected ICatalog findCatalog(URI data)
		{
		// A mapping, once made, is kept: catalogs added later are not searched for a URI already
		// mapped, even one mapped to the local fallback.
		ICatalog catalog = (ICatalog)catalogMap.get(data);
		
		if (catalog == null)
			{
			// HashMap order, so when two catalogs hold the key either one may be chosen.
			Iterator iterator = catalogSet.values().iterator();

			while (iterator.hasNext())
				{
				catalog = (ICatalog)iterator.next();

				// Found the 'catalog'.

				if (catalog.containsKey(data))
					{
					// Cache the 'catalog'.

					catalogMap.put(data, catalog);

					return catalog;
					}
				}
			}
		else
			{
			// Already cached.

			return catalog;
			}
			
		// Populate catalog map with local catalog.

		catalog = getLocalCatalog();
		
		// Any URI that no catalog contains is bound to the local catalog.
		catalogMap.put(data, catalog);
		
		return catalog;
		}
	
	/**
	 *	Get the corresponding CacheEntry object.
	 */
	
	public ICacheEntry getCacheEntry(URI data, boolean create)
		{
		ICatalog catalog = findCatalog(data);
		
		return (ICacheEntry)catalog.getCatalogEntry(data, create);
		}
	
	/**
	 *	Get the encoded value/data.  Returns null on failure.
	 */

	public byte[] getBytes(URI data)
		{
		try
			{
			// create is false, so a URI never seen gives null; getOutputStream does the same,
			// while putBytes and update create the entry.
			ICacheEntry cacheEntry = getCacheEntry(data, false);

			if (cacheEntry == null)
				{
				return null;
				}

			return cacheEntry.getData();
			}
		catch (IOException ioe)
			{	
			return null;
			}
		}

	/**
	 *	Set the encoded value/data.
	 */

	public void putBytes(URI data, byte[] source)
		{
		try
			{
			// IOException is swallowed, so the caller gets no sign of a failed write.
			getCacheEntry(data, true).setData(source);
			}
		catch (IOException ioe)
			{	
			}
		}
		
	/**
	 *	Get an InputStream of the entry data.
	 */
	
	public InputStream getInputStream(URI data)
		{
		try
			{
			ICacheEntry cacheEntry = getCacheEntry(data, false);

			if (cacheEntry == null)
				{
				return null;
				}

			return cacheEntry.getInputStream();
			}
		catch (IOException ioe)
			{	
			return null;
			}
		}

	/**
	 *	Get an OutputStream of the entry data.
	 */
	
	public OutputStream getOutputStream(URI data)
		{
		try
			{
			ICacheEntry cacheEntry = getCacheEntry(data, false);

			if (cacheEntry == null)
				{
				return null;
				}

			return cacheEntry.getOutputStream();
			}
		catch (IOException ioe)
			{	
			return null;
			}
		}
	
	/**
	 *	Update the entry corresponding to the URI.  (DOESN'T PROVIDE FEEDBACK!)
	 */
	
	public void update(URI data)
		{
		ICacheEntry cacheEntry = getCacheEntry(data, true);

		if (cacheEntry != null)
			{
			try
				{
				
				cacheEntry.update();
				}
			catch (IOException ioe)
				{	
				System.out.println("DefaultCache.update(URI): " + ioe);
				System.out.println("URI = " + data.toString());
				}
			}
		}

	/**
	 *	Updating the entire cache is not implemented; does nothing.
	 */
	
	public void update()
		{
		}
	
	/**
	 *	True if default behavior is to check for updates before returning information.
	 */
	
	public boolean getUpdateByDefault()
		{
		return this.updateByDefault;
		}

	/**
	 * 	Set the default update behavior.  True if default behavior is to check for
	 *	updates before returning information.
	 */
	
	public void setUpdateByDefault(boolean defaultUpdate)
		{
		updateByDefault = defaultUpdate;
		}

	/**
	 *	Get the local cache file for the URI, updating it first if requested.
	 */

	public File getCacheFile(URI data, boolean update)
		{
		try
			{
			if (update)
				{
				update(data);
				}

			// After update(data) the entry already exists, so create is only needed when the
			// update was skipped.
			ICacheEntry cacheEntry = getCacheEntry(data, !update);

			if (cacheEntry == null)
				{
				return null;
				}

			return cacheEntry.getCacheFile();
			}
		catch (Exception e)
			{
			System.out.println("Failure attempting to get cache file for uri " + data.toString());
			}

		return null;
		}

	/**
	 *	Get the local cache file for the URI; always updates for an http root.
	 */

	public File getCacheFile(URI data)
		{
		// Only a literal "http:" prefix forces the update; any other scheme, https included,
		// follows updateByDefault.
		boolean isHTTP
			= localRootURI.toString().toLowerCase().startsWith("http:");

		return getCacheFile(data, isHTTP || updateByDefault);
		}

	/**
	 *	Get the cache URL corresponding to the URI.
	 */

	public URL getCacheURL(URI data)
		{
		File cacheFile = getCacheFile(data);

		if (cacheFile != null)
			{
			try
				{
				URL url = cacheFile.toURL();

				// Recorded so getURIList can map the file URL back to its source URI.
				cacheMap.put(url, data);

				return url;
				}
			catch (MalformedURLException mue)
				{	
				System.out.println("DefaultCache.getCacheURL(URI): " + mue);
				System.out.println("URI = " + data.toString());
				}
			}
								
		return null;
		}

	/**
	 *	Get the URI list corresponding to the URL list.
	 */

	public List getURIList(URL[] data)
		{
		// URLs not handed out by getCacheURL come back as null elements; the returned list is
		// fixed-size and backed by the array.
		URI[] uris = new URI[data.length];

		for (int i = 0; i < data.length; i++)
			{
			URL url = data[i];

			uris[i] = (URI)cacheMap.get(url);
			}
			
		return Arrays.asList(uris);
		}

	/**
	 *	Get the corresponding root URI.
	 */

	public URI getRoot(URI data)
		{
		URI root = null;
		// data must be the URI given to addCatalog; the local catalog is stored under
		// localCatalogKey, not under its root.
		ICatalog catalog = (ICatalog)catalogSet.get(data);

		if (catalog != null)
			{
			root = catalog.getRoot();
			}

		return root;
		}
	
	/**
	 *	Set the corresponding root URI.
	 */

	public void setRoot(URI data, URI root)
		{
		ICatalog catalog = (ICatalog)catalogSet.get(data);

		if (catalog != null)
			{
			catalog.initialize(root);
			}
		}

	/**
	 * 	Get the local catalog.
	 */

	public URI getRoot()
		{
		return getLocalCatalog().getRoot();
		}

	/**
	 *	Attempt to set the local catalog.  Note, if this is a non-local
	 *	URI then caching will be hindered.
	 */

	public void setRoot(URI root)
		{
		// Set first so that a local catalog not yet created is built on the new root.
		localRootURI = root;
		
		getLocalCatalog().initialize(root);
		}
	}
