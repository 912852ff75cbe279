package org.elvelia.loader;

import java.net.URL;
import java.util.List;
import java.util.Properties;

/**
 *	ILauncher.java
 *
 *	Starts programs through the dynamic loader, in this VM or in a new one.
 */
public interface ILauncher
	{
	public boolean launch(String[] args);

	public Process invokeVM(String className, String[] args);

	public URL getCodeBaseFromArguments(List argList, IDynamicLoader classLoader);

	public void setLaunchProperties(Properties properties);

	/**
	 * Whether programs run in this VM rather than in a new one.
	 */
	public boolean isSingleVM();

	public void setSingleVM(boolean singleVM);

	public void systemExit();

	public void systemExit(boolean forceSystemExit);
	}
