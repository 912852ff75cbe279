package edu.colorado.phet.common.view.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the strings of a
 * simulation, from a resource bundle. A key that is not there stands for itself.
 */
public class SimStrings
{
	private static ResourceBundle strings;

	public static void init(String[] args, String bundleName)
	{
		setStrings(bundleName);
	}

	public static void setStrings(String bundleName)
	{
		try{
			strings = ResourceBundle.getBundle(bundleName);
		}catch(MissingResourceException e){
			strings = null;
		}
	}

	public static String get(String key)
	{
		try{
			return strings.getString(key);
		}catch(Exception e){
			return key;
		}
	}
}
