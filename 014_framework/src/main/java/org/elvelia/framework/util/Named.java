package org.elvelia.framework.util;

/**
 * Has a name.
 */
public interface Named
{
	/**
	 * The name this object is known by, as its implementation chooses.
	 */
	public String getName();
}
