package org.elvelia.graphfunction.engine;

/**
 * Number helpers of the graph functions.
 */
public class MathUtil
{
	/**
	 * Values within 0.001 of each other count as equal.
	 */
	public static boolean equalsDouble(double a, double b)
	{
		return Math.abs(a - b) <= 0.001;
	}

	/**
	 * Rounds half up to 1/precision, e.g. 2.345 with precision 100 gives 2.35.
	 */
	public static double roundTenth(double value, double precision)
	{
		// Halves go toward plus infinity: -2.5 with precision 1 gives -2.
		return Math.floor(precision * value + 0.5) / precision;
	}

	/**
	 * The power of ten nearest to value, e.g. -2 for 0.01. Rounded, since log10(0.1) is not
	 * exactly -1 in floating point.
	 */
	public static int log10(double value)
	{
		// 0 and negative values give 0.
		return (int) Math.round(Math.log(value) / Math.log(10));
	}
}
