package org.elvelia.framework.domain;

/**
 * Version information whose build number goes up on each save.
 */
public interface DomainVersionInfo
{
	/**
	 * Called on each save.
	 */
	public void incrementBuild();
}
