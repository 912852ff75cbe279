package org.elvelia.loader;

import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 *	IDynamicLoader.java
 *
 *	A class loader whose class path elements are URIs (relative ones taken from the
 *	code base) reached through a cache.
 */
public interface IDynamicLoader
	{
	/**
	 *	Told when a class path element is added or removed.
	 */

	public interface URIHandler
		{
		/**
		 * DefaultDynamicLoader calls these after its list changes and outside its lock; adding an
		 * element twice calls nothing.
		 */
		public void uriAdded(URI uri);

		public void uriRemoved(URI uri);
		}

	public ICache getCache();

	public URL getCodeBase();

	public void setRoot(URI root);

	/**
	 *	A copy of the list of class path elements (URIs).
	 */

	public List getClassPathElements();

	public void addClassPathElement(URI uri);

	public void removeClassPathElement(URI uri);

	public void addURIHandler(URIHandler handler);

	/**
	 *	The loader's own list of imported class names.
	 */

	public Collection getImportedClasses();

	/**
	 *	The loader's own list of imported package names.
	 */

	public Collection getImportedPackages();

	public Class loadClass(String name)
		throws ClassNotFoundException;

	/**
	 * When off, DefaultDynamicLoader finds no class or resource of its own, and only the parent
	 * answers.
	 */
	public void setDynamicLoading(boolean dynamic);
	}
