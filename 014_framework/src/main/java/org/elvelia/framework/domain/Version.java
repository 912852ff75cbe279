package org.elvelia.framework.domain;

import org.elvelia.loader.util.LoaderProperties;

/**
 * Build number of a saved document, kept under the key "build".
 */
public class Version implements DomainVersionInfo
{
	protected int build = 0;

	public Version()
	{
	}

	public void incrementBuild()
	{
		build++;
	}

	public void save(LoaderProperties props)
	{
		props.setProperty("build", "" + build);
	}

	public void restore(LoaderProperties props)
	{
		try {
			// A value that does not parse as a whole number gives 0.
			build = Integer.parseInt(props.getProperty("build"));
		} catch(NumberFormatException nfe) {
			build = 0;
		}
	}
}
