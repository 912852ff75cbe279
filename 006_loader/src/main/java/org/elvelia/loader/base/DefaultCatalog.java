package org.elvelia.loader.base;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.elvelia.loader.ICatalog;
import org.elvelia.loader.ICatalogEntry;
import org.elvelia.loader.factory.CatalogEntryFactory;
import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.util.Debug;
import org.elvelia.loader.util.LoaderProperties;
import org.elvelia.loader.util.Transfer;
import org.elvelia.loader.xml.XMLPaths;
import org.w3c.dom.Node;

/**
 *	DefaultCatalog.java
 *
 *	Provides a simple catalog implementation.
 *
 *	This class is just for the (temporary?) storage of file data.
 *	
 */
public class DefaultCatalog
	extends HashMap
	implements ICatalog
	{
	/**
	 * 	Keep the compiler quiet.
	 */

	private static final long serialVersionUID = 1L;

	/**
	 *	Factory class for catalog entries.
	 */

	protected CatalogEntryFactory entryFactory;

	/**
	 *	The root location for the catalog.  Relative references are
	 *	obtained by using this directory as a reference point.
	 */

	protected URI rootURI;

	/**
	 *	The root location for the catalog.  Relative references are
	 *	obtained by using this directory as a reference point.
	 */

	protected URL rootURL;

	/**
	 * 	Transfer object for moving streams.
	 */

	protected Transfer transfer;
	
	/**
	 * 	Array of known extensions.
	 */

	protected final String[] extensions
		= { "xml", "properties" };
		
	/**
	 * 	Set of known extensions.
	 */

	protected final Vector extensionsList
		= new Vector(Arrays.asList(extensions));

	/**
	 *	Initializes the Catalog with the specified URI, which
	 *	may be the name of a directory, or be a URL reference.  If the name
	 *	does not have a known extension, it is treated as a directory
	 * 	holding the catalog file.
	 */

	public void initialize(URI data)
		{
		// null leaves the catalog unchanged.
		if (data != null)
			{
			String path = data.getPath();
			// e.g. ".../cat/list.XML" gives name "list.XML" and extension "xml"; a name with no
			// dot gives "".
			String name = path.substring(path.lastIndexOf('/') + 1);

			String[] nameElements = name.split("\\.");

			int n = nameElements.length;

			String extension
				= (n > 1 ? nameElements[n - 1].toLowerCase() : "");

			// Set before loading, so the root stays usable even when the catalog file cannot be
			// read.
			rootURI = data;

			try
				{
				if (path.endsWith("/"))
					{
					// Directory: use the default catalog file name

					rootURL = new URL(data.toString());
					name = "file_catalog.xml";
					extension = "xml";
					}
				else if (extensionsList.contains(extension))
					{
					rootURL = new URL(new URL(data.toString()), ".");
					}
				else
					{
					// Treat the name as a directory holding the default catalog file

					rootURL = new URL(data.toString() + "/");
					// The trailing slash matters for resolve: against file:/x/cat the key a.jar
					// gives file:/x/a.jar; against file:/x/cat/ it gives file:/x/cat/a.jar.
					rootURI = URIFactory.create(rootURL);
					name = "file_catalog.xml";
					extension = "xml";
					}

				URL catalogURL = new URL(rootURL, name);

				if (extension.equals("xml"))
					{
					XMLPaths xmlPaths = new XMLPaths();

					xmlPaths.restore(catalogURL.openStream());

					initializeFromXML(xmlPaths);
					}
				else if (extension.equals("properties"))
					{
					LoaderProperties properties = new LoaderProperties();

					properties.restore(catalogURL.openStream());

					putAll(properties);
					}
				}
			catch (IOException ioe)
				{
				// A missing or unreadable catalog file, or a malformed URL, is reported only when
				// debugging; the catalog stays empty.
				if (Debug.isDebugging(this, "initialize"))
					{
					System.out.println("DefaultCatalog.initialize: " + ioe);
					ioe.printStackTrace(System.out);
					}
				}
			}
		}

	/**
	 *	Convenience method used to convert from the XMLPaths structure to the base
	 *	class.  This should be changed at some point to not be so URI/URL dependent.
	 */

	public void initializeFromXML(XMLPaths xmlPaths)
		{
		Vector fileNodes = xmlPaths.getAllElementNodes("filecatalog/file");

		for (int i = 0; i < fileNodes.size(); i ++)
			{
			try
				{
				Node node = (Node)fileNodes.elementAt(i);
	
				// Only a name that is not a valid URI skips the entry; modtime and size must parse
				// as long.
				String value = xmlPaths.getNodeValue(node, "name");
				String version = xmlPaths.getNodeValue(node, "rev");
				String modified = xmlPaths.getNodeValue(node, "modtime");
				String dataSize = xmlPaths.getNodeValue(node, "size");

				// Convert value to URI.

				URI key = new URI(value);

				// Creates the entry. The later put(key, null) binds to put(URI, Object), so the
				// entry stays in the map with its value cleared for lazy loading.
				ICatalogEntry entry
					= getCatalogEntry(key);

				entry.setVersion(version);
				entry.setModified(modified);
				entry.setDataSize(dataSize);

				// Declare all entries valid.

				put(key, null);
				}
			catch (URISyntaxException use)
				{
				}
			}
		}

	/**
	 *	Get the transfer object.
	 */
	
	public Transfer getTransfer()
		{
		return transfer;
		}

	/**
	 * 	Set the transfer object.
	 */
	
	public void setTransfer(Transfer value)
		{
		this.transfer = value;
		}
		
	/**
	 *	Return the root URI for the catalog.
	 */

	public URI getRoot()
		{
		return rootURI;
		}

	/**
	 *	Set the catalog entry factory.
	 *
	 *	@see CatalogEntryFactory
	 */
	
	public void setCatalogEntryFactory(CatalogEntryFactory factory)
		{
		entryFactory = factory;
		}
		
	/**
	 *	Get a catalog entry with the specified key.  New entries are made by the
	 *	CatalogEntryFactory.
	 */

	public ICatalogEntry getCatalogEntry(URI key, boolean create)
		{
		// super.get bypasses get(URI), which returns the entry's value rather than the entry.
		ICatalogEntry catalogEntry = (ICatalogEntry)super.get(key);

		// If no catalog entry then create one?

		if ((catalogEntry == null) && create)
			{
			catalogEntry = entryFactory.createCatalogEntry(key, this);

			// super.put is required: put(URI, Object) calls getCatalogEntry and would recurse.
			super.put(key, catalogEntry);
			}

		return catalogEntry;
		}

	/**
	 *	Get a catalog entry with the specified key, creating one if necessary.
	 */

	public ICatalogEntry getCatalogEntry(URI key)
		{
		return getCatalogEntry(key, true);
		}
		
	/**
	 *	Return the uri value of a catalog entry.
	 */

	public Object get(URI key)
		{
		ICatalogEntry catalogEntry
			= getCatalogEntry(key, false);

		if (catalogEntry != null)
			{
			// A URI-typed argument selects this overload, which may load the data; get(Object)
			// returns the entry itself.
			return catalogEntry.getValue();
			}

		return null;
		}

	/**
	 *	Set the value of a catalog entry (creating one if necessary).
	 */

	public void put(URI key, Object value)
		{
		getCatalogEntry(key).setValue(value);
		}

	/**
	 *	Remove a catalog entry from the catalog.
	 */

	public void remove(URI key)
		{
		super.remove(key);
		}
	}
