package org.elvelia.loader.util;

/**
 *	DynamicObject.java
 *
 *	An instance of a class named at run time and loaded through a given loader.
 */
public class DynamicObject
	{
	protected Object instance;

	/**
	 *	Load the class and make an instance with its no-argument constructor;
	 *	on failure the instance is null.
	 */

	public void setInstanceClass(ClassLoader loader, String className)
		{
		// Cleared first, so a failed load never leaves the previous instance behind.
		instance = null;

		try
			{
			// Throwable is caught, so linkage errors and constructor exceptions also end with a
			// null instance.
			instance = loader.loadClass(className).newInstance();
			}
		catch (Throwable t)
			{
			System.out.println("DynamicObject: " + className + ": " + t);
			}
		}

	public Object getInstance()
		{
		return instance;
		}
	}
