package org.elvelia.loader.factory;

import org.elvelia.loader.IDynamicLoader;
import org.elvelia.loader.base.DefaultDynamicLoader;

/**
 *	DynamicLoaderFactory.java
 */
public class DynamicLoaderFactory
	{
	/**
	 * Static, so every factory instance returns the same loader once one is made.
	 */
	protected static IDynamicLoader defaultLoader;

	/**
	 *	The dynamic loader shared by this VM, rooted at the default local catalog
	 *	until a code base is set.
	 */

	public IDynamicLoader getDefaultDynamicLoader()
		{
		if (defaultLoader == null)
			{
			// The parent is the class loader that loaded this factory.
			defaultLoader = new DefaultDynamicLoader(DynamicLoaderFactory.class.getClassLoader());
			}

		return defaultLoader;
		}
	}
