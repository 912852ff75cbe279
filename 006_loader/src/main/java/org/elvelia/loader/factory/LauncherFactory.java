/*
 * Hands out one launcher per VM; it is made on the first request and kept in a static field that
 * all factory instances share.
 */
package org.elvelia.loader.factory;

import org.elvelia.loader.ILauncher;
import org.elvelia.loader.base.DefaultLauncher;

/**
 *	LauncherFactory.java
 */
public class LauncherFactory
	{
	protected static ILauncher defaultLauncher;

	/**
	 *	The launcher shared by this VM.
	 */

	public ILauncher getDefaultLauncher()
		{
		if (defaultLauncher == null)
			{
			defaultLauncher = new DefaultLauncher();
			}

		return defaultLauncher;
		}
	}
