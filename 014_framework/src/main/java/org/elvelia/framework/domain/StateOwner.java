package org.elvelia.framework.domain;

/**
 * Takes a state restored from a saved view (a table of property name to value text).
 */
public interface StateOwner
{
	/**
	 * The state is the table of property names to value text.
	 */
	public void setState(Object state);
}
