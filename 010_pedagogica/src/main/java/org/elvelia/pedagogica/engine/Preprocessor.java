package org.elvelia.pedagogica.engine;

/**
 * Preprocessor of script texts; scripts keep one but pass their text to the runtime unchanged.
 */
public class Preprocessor
{
	public static Preprocessor create()
	{
		return new Preprocessor();
	}
}
