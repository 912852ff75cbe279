package org.elvelia.loader.ui;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *	ZipTreeSource.java
 *
 *	The entries of the zip or jar archive at a URL.
 */
public class ZipTreeSource
	implements EntryTree.TreeSource
	{
	protected URL url;

	public ZipTreeSource(URL url)
		{
		this.url = url;
		}

	public String getName()
		{
		return url.toString();
		}

	/**
	 *	The paths of the files in the archive; an unreadable archive gives those
	 *	read so far.
	 */

	public List getEntries()
		{
		List entries = new Vector();

		try
			{
			ZipInputStream input = new ZipInputStream(url.openStream());

			try
				{
				for (ZipEntry entry = input.getNextEntry(); entry != null; entry = input.getNextEntry())
					{
					// Directory entries are left out, because EntryTree and EntryChooser rebuild
					// the folders from the file paths.
					if (!entry.isDirectory())
						{
						entries.add(entry.getName());
						}
					}
				}
			finally
				{
				input.close();
				}
			}
		catch (IOException ioe)
			{
			// Errors are printed, not thrown, so callers may get a short list.
			System.out.println("ZipTreeSource: " + url + ": " + ioe);
			}

		return entries;
		}
	}
