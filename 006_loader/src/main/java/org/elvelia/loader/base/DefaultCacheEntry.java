package org.elvelia.loader.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.elvelia.loader.ICache;
import org.elvelia.loader.ICacheEntry;
import org.elvelia.loader.factory.URIFactory;

/**
 *	DefaultCacheEntry.java
 *
 */

public class DefaultCacheEntry
	extends DefaultCatalogEntry
	implements ICacheEntry
	{
	/**
	 *	The local cache file location.
	 */
	
	private File cacheFile;

	/**
	 *	The parent cache.
	 */
	
	private ICache cache;
	
	/**
	 *	Set the parent cache object and initialize the local cache file.
	 */

	public void setCache(ICache cache)
		{
		this.cache = cache;

		if (cache != null
			&& location != null)
			{
			if (location.getProtocol().equals("file"))
				{
				cacheFile = new File(URIFactory.create(location).getPath());
				}
			else
				{
				cacheFile = new File(cache.getCacheDirectory(), location.getPath());
				}
			}
		}

	/**
	 * 	Return the cache file.
	 */

	public File getCacheFile()
		{
		/*
		 * Just in case the local cache directory changed
		 */
		
		setCache(cache);
		
		return cacheFile;
		}
		
	/**
	 *	Update the local file if it is out-of-date.
	 */
	
	public void update()
		throws IOException
		{
		// An empty file counts as missing. With a usable file the remote is only probed (HEAD over
		// http) to refresh modified and dataSize; otherwise the GET stream is kept for the
		// download. The probe must come before the comparisons below.
		if (cacheFile != null)
			{
			/*
			 * If the local file exists then simply check to make sure that it hasn't been updated remotely.  If it
			 * has then it's time to download that puppy!
			 */

			// Does the cache file exist? - Return null stream if so.

			boolean cacheFileExists
				= (cacheFile.exists() && (cacheFile.length() > 0));

			/*
			 * Compare the current modification time of the file to see if it has been
			 * updated since the last download.
			 */

			InputStream cacheInputStream
				= super.getInputStream(cacheFileExists);

			// A download gives the file a write time later than the remote Last-Modified, so a
			// fresh copy is not out of date on the next call.
			boolean outOfDate
				= (cacheFile.lastModified() < getModified());

			// getModified is 0 when the server sends no Last-Modified, and then every call
			// downloads again.
			boolean forceCheck
				= (getModified() == 0);

			/*
			 * Download the file to local system if the local cache file doesn't exist
			 * or it is out-of-date.  If the length of the local cache is zero, also do
			 * a download to ensure that we get an accurate modification time.
			 */
				
			if (!cacheFileExists
				|| outOfDate
				|| forceCheck)
				{
				// Create the cache directory if necessary.
		
				File parentDirectory = cacheFile.getParentFile();
		
				if (!parentDirectory.isDirectory()
					&&  !parentDirectory.mkdirs())
					{
					System.out.println("DefaultCacheEntry.update: Create directory failed.");
					}
				else
					{
					// Create output stream and download file

					FileOutputStream cacheOutputStream
						= new FileOutputStream(cacheFile);
						
					// The probe returned no stream, so a full GET is opened here.
					if (cacheInputStream == null)
						{
						cacheInputStream = super.getInputStream();
						};

					// -1 when the content length is unknown.
					int length = (int)getDataSize();
					
					catalog.getTransfer().startEvent("Updating cache", getKey().toString(), length);

					catalog.getTransfer().transfer(cacheInputStream, cacheOutputStream);
					}
				}
			}
		}
	
	/**
	 *	If possible, return an input stream to the local file; otherwise, simply
	 *	return what the base class can.
	 *
	 *	@see org.elvelia.loader.base.DefaultCatalog
	 */
	
	public InputStream getInputStream()
		{
		if (cacheFile != null)
			{
			try
				{
				// Make sure local file is up-to-date.

				update();
				
				// If update skipped the download because the directory could not be made, this
				// open can fail and the remote stream is used instead.
				return new FileInputStream(cacheFile);
				}
			catch (IOException ioe)
				{
				System.out.println("DefaultCacheEntry.getInputStream: " + ioe);
				}
			}
			
		System.out.println("Caching failed - using Catalog.getInputStream()");
					
		// If all else fails, get here stream from site

		try
			{
			return super.getInputStream();
			}
		catch (IOException ioe)
			{
			System.out.println("DefaultCacheEntry.getInputStream: " + ioe);
			}
			
		return null;
		}

	/**
	 *	Let the base class deal with saving the remote output stream.
	 *
	 *	@see org.elvelia.loader.base.DefaultCatalog
	 */
	
	public OutputStream getOutputStream()
		{
		// Writes always go to the remote location; the cache file is never touched. setData
		// behaves the same.
		System.out.println("Caching failed - using Catalog.getOutputStream()");
					
		// If all else fails, get here stream from site

		try
			{
			return super.getOutputStream();
			}
		catch (IOException ioe)
			{
			System.out.println("DefaultCacheEntry.getOutputStream: " + ioe);
			}
			
		return null;
		}

	/**
	 *	If possible, return the data from the local file; otherwise, simply
	 *	return what the base class can.
	 *
	 *	@see org.elvelia.loader.base.DefaultCatalog
	 */
	
	public byte[] getData()
		{
		if (cacheFile != null)
			{
			try
				{
				// The overridden getInputStream runs update first and catches its own errors,
				// falling back to the remote stream.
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
			catch (IOException ioe)
				{
				System.out.println("DefaultCacheEntry.getData: " + ioe);
				}
			}

		System.out.println("Caching failed - using Catalog.getData()");
			
		// If all else fails, get here stream from site

		try
			{
			return super.getData();
			}
		catch (IOException ioe)
			{
			System.out.println("DefaultCacheEntry.getData: " + ioe);
			}
		
		return null;
		}
	
	/**
	 *	Let the base class deal with saving the data array.
	 *
	 *	@see org.elvelia.loader.base.DefaultCatalog
	 */
	
	public void setData(byte[] data)
		{
		System.out.println("Caching failed - using Catalog.setData()");
			
		// If all else fails, get here stream from site

		try
			{
			super.setData(data);
			}
		catch (IOException ioe)
			{
			System.out.println("DefaultCacheEntry.setData: " + ioe);
			}
		}
	}
