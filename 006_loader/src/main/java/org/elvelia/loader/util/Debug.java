package org.elvelia.loader.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *	Debug.java
 *
 *	Global debugging switch with the list of names being debugged.  The list
 *	is the text given to "-debug" (names separated by commas, spaces or the
 *	path separator) and is handed on to launched VMs.
 */
public class Debug
	{
	/**
	 *	True when debugging is on.
	 */

	protected static boolean debug = false;

	/**
	 *	True when every name is debugged, whatever the list says.
	 */

	protected static boolean debugAll = false;

	/**
	 *	The list text as given.
	 */

	protected static String debugList = "";

	/**
	 *	The names of the list.
	 */

	protected static Vector debugNames = new Vector();

	/**
	 *	Set debugging on or off, whether all names are debugged, and the list of names.
	 */

	public static void setDebugging(boolean on, boolean all, String list)
		{
		debug = on;
		debugList = (list == null) ? "" : list;
		// Names from an earlier call are dropped, so each call replaces the whole list.
		debugNames.clear();

		// Commas, semicolons, spaces and colons all separate names: "a,b c" gives a, b and c.
		StringTokenizer tokens = new StringTokenizer(debugList, ",; :");

		while (tokens.hasMoreTokens())
			{
			debugNames.add(tokens.nextToken());
			}

		// "all" only holds when no names narrow it down.

		debugAll = all && debugNames.isEmpty();
		}

	public static boolean getDebug()
		{
		return debug;
		}

	public static String getDebugList()
		{
		return debugList;
		}

	/**
	 *	True when debugging is on and the name is listed.
	 */

	public static boolean isDebugging(String name)
		{
		return debug && (debugAll || debugNames.contains(name));
		}

	/**
	 *	True when debugging is on and either the name or the object's short class
	 *	name is listed.
	 */

	public static boolean isDebugging(Object object, String name)
		{
		String className = (object == null) ? "" : object.getClass().getName();

		// Only the short class name is tried: for a.b.Foo it is Foo. For a class with no package,
		// lastIndexOf gives -1 and the whole name is used.
		return isDebugging(name) || isDebugging(className.substring(className.lastIndexOf('.') + 1));
		}
	}
