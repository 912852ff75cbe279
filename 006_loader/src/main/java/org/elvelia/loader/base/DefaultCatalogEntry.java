package org.elvelia.loader.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import org.elvelia.loader.ICatalog;
import org.elvelia.loader.ICatalogEntry;
import org.elvelia.loader.factory.URIFactory;

/**
 *	DefaultCatalogEntry.java
 *
 */
public class DefaultCatalogEntry
	implements ICatalogEntry
	{
	/**
	 *	Unique key (URI).
	 */
	
	protected URI key;

	/**
	 *	Object corresponding to file data.
	 */

	protected Object value;

	/**
	 *	Location specified by the URI key.
	 */

	protected URL location;

	/**
	 *	Parent catalog object.
	 */
	
	protected ICatalog catalog;

	/**
	 *	Data length (mainly for display purposes).
	 */
	
	protected long dataSize;

	/**
	 *	Date modified (used as 'version' identification).
	 */
	
	protected long modified;

	/**
	 *	Version (string representing modification date).
	 */
	
	protected String version;

	/**
	 *	True if entry needs to be downloaded before the data/value is valid.
	 */
	
	protected boolean needsDownload;
		
	/**
	 *	Initialize the entry with the key (and possibly location).
	 */

	public void initialize(URI data)
		{
		if (data != null)
			{
			key = data;
		
			// Without a catalog only the key is set and location stays null, so setCatalog must be
			// called first.
			if (catalog != null)
				{
				try
					{
					URI uri = key;
					
					if (!uri.isAbsolute())
						{
						URI root
							= catalog.getRoot();
						
						if (root == null)
							{
							System.out.print("DefaultCatalogEntry.initialize(URI): ");
							System.out.println("No catalog root");
							System.out.println("URI = " + data.toString());
							
							// Thrown only to reach the shared report below; location is left
							// unchanged.
							throw new MalformedURLException();
							}
					
						// e.g. root file:/x/cat/ and key lib/a.jar give file:/x/cat/lib/a.jar.
						uri = root.resolve(uri);
						}
												
					// Get the URI that should be absolute - still have to check protocol. (don't have
					// to test if it is absolute)
						
					location
						= URIFactory.toURL(uri);
					}
				catch (MalformedURLException mue)
					{
					System.out.println("DefaultCatalogEntry.initialize(URI): Failed");
					System.out.println("root = " + catalog.getRoot());
					System.out.println("URI = " + data.toString());
					}
				}
			}
		}
	
	/**
	 *	Assign the initial parent catalog object.  How to keep track of this?
	 */

	public void setCatalog(ICatalog catalog)
		{
		this.catalog = catalog;
		}

	/**
	 *	The data input stream - this may be overridden by a caching entry.
	 */
	
	public InputStream getInputStream(boolean checkOnly)
		throws IOException
		{
		// Test http connection:
		URLConnection connection = location.openConnection();
		// HEAD is sent only over http; for other protocols checkOnly still reads the headers but
		// returns no stream.
		if(connection instanceof HttpURLConnection && checkOnly){
			((HttpURLConnection)connection).setRequestMethod("HEAD");
			connection.connect();			
		}
		// Overwrites the size and modtime loaded from the catalog file; URLConnection reports
		// unknown values as -1 and 0.
		dataSize = connection.getContentLength();
		modified = connection.getLastModified();
	
		return checkOnly ? null : connection.getInputStream();
		}

	/**
	 *	The data input stream - this may be overridden by a caching entry.
	 */
	
	public InputStream getInputStream()
		throws IOException
		{
		return getInputStream(false);
		}

	/**
	 *	The data output stream - this may be overridden by a caching entry.
	 */
	
	public OutputStream getOutputStream()
		throws IOException
		{
		URLConnection connection = location.openConnection();
		connection.setDoOutput(true);

		if (connection.getDoOutput())
			{
			try
				{
				// Protocols without output, file: among them, throw UnknownServiceException, which
				// gives null.
				return connection.getOutputStream();
				}
			catch (UnknownServiceException use)
				{
				return null;
				}
			}

		return null;
		}
	
	/**
	 *	Return the complete buffer of data.
	 */

	public byte[] getData()
		throws IOException
		{	
		InputStream inStream
			= getInputStream();

		ByteArrayOutputStream bytesOut
			= new ByteArrayOutputStream();
		
		/**
		 * 	Fill the stream.
		 */
		 	
		catalog.getTransfer().transfer(inStream, bytesOut);
		
		return bytesOut.toByteArray();			
		}

	/**
	 *	Set the complete buffer of data.
	 */
	 	
	public void setData(byte[] data)
		throws IOException
		{
		// A null stream means the location takes no output, and the data is dropped without error.
		OutputStream outStream
			= getOutputStream();

		/*
		 * Only output if it is valid.
		 */

		if (outStream != null)
			{
			ByteArrayInputStream bytesIn
				= new ByteArrayInputStream(data);

			catalog.getTransfer().transfer(bytesIn, outStream);
			}
		}
		
	/**
	 *	Return the key (the file file name).
	 */

	public Object getKey()
		{
		return key;
		}

	/**
	 *	Return the value (the file data).
	 */

	public Object getValue()
		{
		try
			{
			// Create the buffer if necessary.
			
			if (value == null)
				{
				/*
				 * Fill buffer.
				 * The unqualified getData method is used so that the cache entry does
				 * it's (potential) thing with it.
				 */

				value = getData();
				}
			}
		catch (IOException ioe)
			{
			}
				
		// An IOException leaves value null, so the next call tries the load again.
		return value;
		}

	/**
	 *	Set the value (the file data).
	 */
	 	
	public Object setValue(Object value)
		{
		Object oldValue = this.value;
		this.value = value;

		return oldValue;
		}
		
	/**
	 *	Return the data size - need to catalog this somehow...FF.
	 */

	public long getDataSize()
		{
		return dataSize;
		}

	/**
	 *	Set the data size - need to catalog this somehow...FF.
	 */

	public void setDataSize(String data)
		{
		// Throws NumberFormatException for null or non-numeric text; setModified does the same.
		this.dataSize = Long.parseLong(data);
		}

	/**
	 *	Return the version string.
	 */

	public String getVersion()
		{
		return version;
		}

	/**
	 *	Set the version string.
	 */
	
	public void setVersion(String data)
		{
		this.version = data;
		}

	/**
	 *	Return the modified (Date) - currently stored as long.
	 */
	
	public long getModified()
		{
		return modified;
		}

	/**
	 *	Set the modified (Date) - currently stored as long.
	 */
	
	public void setModified(String data)
		{
		modified = Long.parseLong(data);
		}
	}
