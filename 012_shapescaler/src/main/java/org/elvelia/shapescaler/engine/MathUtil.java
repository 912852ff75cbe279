package org.elvelia.shapescaler.engine;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Class for doing mathematical utilities. 
 */

public class MathUtil {
	
	private static final double LN10 = Math.log(10.0);
	private static final NumberFormat numberFormat =
		NumberFormat.getInstance();
	

	/**
	 * Compares two check floating point numbers.
	 */
	public static boolean equalsDouble(double a, double b) {
		// Values within 0.001 of each other count as equal.
		return equalsDouble(a,b,0.001);
	}
	
	/**
	 * Compares two check floating point numbers.
	 */
	public static boolean equalsDouble(double a, double b, double threshold) {
		double c = a-b;

		// The test is inclusive, so a difference exactly at the threshold still counts as equal.
		if(Math.abs(c) > threshold) return false;
		else return true;
	}
	
	/**
	 * Rounds off a double to the tenths.
	 */
	public static double roundTenth(double value) {
		return roundTenth(value,10);
	}

	/**
	 * Rounds off a double to the given precision.
	 */
	public static double roundTenth(double value, double precision) {
		double retval;
		// Rounds half up at the given scale, e.g. 2.45 with precision 10 gives floor(25.0)/10 =
		// 2.5; negative halves round toward positive, so -2.45 gives -2.4.
		retval = Math.floor(precision*value+0.5)/precision;
		return retval;
	}
	
	/**
	 * Rounds off floating value, returning the answer as a string.
	 * It won't show asyntotically <.> and will truncate to <numDecimals> values.
	 */
	public static String getStringRound( double value, int numDecimalsMax) {
		String strDecimals = "";

		for(int i = 0; i < numDecimalsMax; i++)
			strDecimals += "#";

		DecimalFormat df = 
			new DecimalFormat("#."+strDecimals);

		// Values near zero are forced to 0 so a tiny negative does not print as "-0".
		if(equalsDouble(value,0)) value = 0;

		return df.format(value);
	}
	
	public static double log10( double num) {
		return ( Math.log( num) / LN10);
	}
	
	public static String truncatedString( double num) {
		String retval;
		
		// The shared formatter is reset on each call; it is static, so calls from several threads
		// share its state.
		numberFormat.setGroupingUsed( false);
		numberFormat.setMaximumFractionDigits( 10);
		numberFormat.setMinimumFractionDigits( 0);
		
		String scratch = numberFormat.format( num);
		// Strings of 8 characters or more are cut to 6 characters plus "...", so the result is at
		// most 9 characters long.
		if ( scratch.length() < 8) {
			retval = scratch;
		}
		else {
			retval = scratch.substring( 0, 6) + "...";
		}
		return retval;
	} 


}
