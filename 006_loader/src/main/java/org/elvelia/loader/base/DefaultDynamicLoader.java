package org.elvelia.loader.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.elvelia.loader.ICache;
import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.factory.URIFactory;

/**
 *	DefaultDynamicLoader.java
 *
 *	Class loader whose class path elements are URIs.  Relative elements are
 *	taken from the code base (the root of the cache); each element is reached
 *	through the cache as a local directory or archive (downloaded first for an
 *	http code base).  Classes are asked of the parent loader first.  A name
 *	without a package is also looked up as each imported class and in each
 *	imported package.
 */
public class DefaultDynamicLoader
	extends ClassLoader
	implements IDynamicLoader
	{
	protected DefaultCache cache = new DefaultCache();

	protected Vector classPathElements = new Vector();

	protected Vector importedClasses = new Vector();

	protected Vector importedPackages = new Vector();

	protected Vector uriHandlers = new Vector();

	protected boolean dynamicLoading = true;

	/**
	 *	Local file (directory or archive) of each element, found on first use.
	 */

	protected Map elementFiles = new HashMap();

	/**
	 *	Open archives by local file.
	 */

	protected Map archives = new HashMap();

	public DefaultDynamicLoader(ClassLoader parent)
		{
		super(parent);
		}

	public ICache getCache()
		{
		return cache;
		}

	public URL getCodeBase()
		{
		// The code base is the cache root as a URL.
		return URIFactory.toURL(cache.getRoot());
		}

	public synchronized void setRoot(URI root)
		{
		cache.setRoot(root);
		// Element files were found under the old root, so each is looked up again on next use.
		elementFiles.clear();
		}

	public synchronized List getClassPathElements()
		{
		// A copy, so callers cannot change the loader's list.
		return new Vector(classPathElements);
		}

	public void addClassPathElement(URI uri)
		{
		synchronized (this)
			{
			// A duplicate is ignored and no handler is told.
			if (classPathElements.contains(uri))
				{
				return;
				}

			classPathElements.add(uri);
			}

		// Handlers are told after the lock is released.
		for (int i = 0; i < uriHandlers.size(); i++)
			{
			((URIHandler)uriHandlers.get(i)).uriAdded(uri);
			}
		}

	public void removeClassPathElement(URI uri)
		{
		synchronized (this)
			{
			classPathElements.remove(uri);
			// Forgets the local file, so a re-added element is looked up again.
			elementFiles.remove(uri);
			}

		for (int i = 0; i < uriHandlers.size(); i++)
			{
			((URIHandler)uriHandlers.get(i)).uriRemoved(uri);
			}
		}

	public void addURIHandler(URIHandler handler)
		{
		uriHandlers.add(handler);
		}

	public Collection getImportedClasses()
		{
		// The live list: changes apply to later short-name lookups.
		return importedClasses;
		}

	public Collection getImportedPackages()
		{
		return importedPackages;
		}

	public void setDynamicLoading(boolean dynamic)
		{
		dynamicLoading = dynamic;
		}

	/**
	 *	The local directory or archive of an element, or null.
	 */

	protected File getElementFile(URI uri)
		{
		File file = (File)elementFiles.get(uri);

		if (file == null)
			{
			file = cache.getCacheFile(uri);

			// A missing file is not remembered, so the next call asks the cache again.
			if (file == null || !file.exists())
				{
				return null;
				}

			elementFiles.put(uri, file);
			}

		return file;
		}

	/**
	 *	The bytes of the resource from the first element holding it, or null.
	 */

	protected synchronized byte[] findBytes(String name)
		{
		// Elements are searched in the order they were added, and the first match wins.
		for (int i = 0; i < classPathElements.size(); i++)
			{
			File file = getElementFile((URI)classPathElements.get(i));

			try
				{
				InputStream input = null;

				if (file == null)
					{
					continue;
					}
				else if (file.isDirectory())
					{
					File resource = new File(file, name);

					if (resource.isFile())
						{
						input = new FileInputStream(resource);
						}
					}
				else
					{
					// Anything that is not a directory is opened as a zip archive.
					ZipFile archive = getArchive(file);
					ZipEntry entry = archive.getEntry(name);

					if (entry != null)
						{
						input = archive.getInputStream(entry);
						}
					}

				if (input != null)
					{
					ByteArrayOutputStream output = new ByteArrayOutputStream();

					// Reads the whole resource into memory.
					cache.getTransfer().transfer(input, output);

					return output.toByteArray();
					}
				}
			catch (IOException ioe)
				{
				// A failing element is logged and the search goes on with the next one.
				System.out.println("DefaultDynamicLoader: " + file + ": " + ioe);
				}
			}

		return null;
		}

	protected ZipFile getArchive(File file)
		throws IOException
		{
		// Archives stay open and are reused by later lookups.
		ZipFile archive = (ZipFile)archives.get(file);

		if (archive == null)
			{
			archive = new ZipFile(file);
			archives.put(file, archive);
			}

		return archive;
		}

	protected Class findClass(String name)
		throws ClassNotFoundException
		{
		if (dynamicLoading)
			{
			// A lock per name, so two threads do not both define one class; the second one finds
			// the class the first defined.
			synchronized (getClassLoadingLock(name))
				{
				Class found = findLoadedClass(name);

				if (found != null)
					{
					return found;
					}

				// "a.b.C" becomes "a/b/C.class".
				byte[] bytes = findBytes(name.replace('.', '/') + ".class");

				if (bytes != null)
					{
					return defineClass(name, bytes, 0, bytes.length);
					}
				}

			// A short name is looked up through the imports.

			if (name.indexOf('.') < 0)
				{
				// Imports are tried only when no element holds the short name; loadClass asks the
				// parent first.
				for (int i = 0; i < importedClasses.size(); i++)
					{
					String imported = (String)importedClasses.get(i);

					// "Foo" matches "x.y.Foo" but not "x.yFoo".
					if (imported.endsWith("." + name))
						{
						return loadClass(imported);
						}
					}

				for (int i = 0; i < importedPackages.size(); i++)
					{
					try
						{
						// A miss in one package moves on to the next; the first package that holds
						// the name wins.
						return loadClass(importedPackages.get(i) + "." + name);
						}
					catch (ClassNotFoundException cnfe)
						{
						}
					}
				}
			}

		// Also reached whenever dynamic loading is off.
		throw new ClassNotFoundException(name);
		}

	protected synchronized URL findResource(String name)
		{
		// With dynamic loading off, no element is searched.
		for (int i = 0; dynamicLoading && i < classPathElements.size(); i++)
			{
			File file = getElementFile((URI)classPathElements.get(i));

			try
				{
				if (file == null)
					{
					continue;
					}
				else if (file.isDirectory())
					{
					File resource = new File(file, name);

					if (resource.exists())
						{
						return resource.toURI().toURL();
						}
					}
				else if (getArchive(file).getEntry(name) != null)
					{
					// A jar URL of the archive entry, such as jar:file:/c/a.jar!/x/y.png.
					return new URL("jar:" + file.toURI() + "!/" + name);
					}
				}
			catch (MalformedURLException mue)
				{
				}
			catch (IOException ioe)
				{
				System.out.println("DefaultDynamicLoader: " + file + ": " + ioe);
				}
			}

		return null;
		}
	}
