package edu.colorado.phet.common_sound.view.util;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the strings of a
 * simulation, kept by the common SimStrings.
 */
public class SimStrings
{
	public static void init(String[] args, String bundleName)
	{
		edu.colorado.phet.common.view.util.SimStrings.init(args, bundleName);
	}
}
