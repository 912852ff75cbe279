package org.peltara.util11;

/**
 * StrLib.
 *
 * A simple library of common static methods used for string manipulation.
 */

public class StrLib
	{

	/**
	 * Given a double and a integer, round retrieves a string representing
	 * the double rounded to sig decimal places of the mantissa.
	 * Supports scientific notation.
	 * round switches to scientific notation past the thresholds.
	 * If sig == 0, round() returns Math.round(num) as a string.
	 */

	static public String round(double num, int sig)
		{
		// With these thresholds, values above 10^4 or below 10^-3 come back in e notation.
		return round(num, sig, 4, -3);
		}

	static public String round(double num, int sig,
				   int disp_sci_not_up, int disp_sci_not_down)
		{
		// Math.round gives a long, whose string form is never in e notation, so sig 0 skips all
		// exponent handling.
		if (sig == 0)
			return "" + Math.round(num);

		String temp = new String("" + num);

		// Double's string form uses "E" notation for large and small values, so the exponent is
		// taken from that string.
		int eindex = temp.indexOf("e");
		if (eindex == -1)
			eindex = temp.indexOf("E");

		int exponent;
		double mantissa;
		if (eindex != -1)
			{
			exponent = new Integer(temp.substring(eindex + 1)).intValue();
			mantissa = new Double(temp.substring(0, eindex)).doubleValue();
			}
		else
			{
			mantissa = new Double(temp).doubleValue();
			exponent = 0;
			}

		// Switch to sci notation if exceed thresholds or else we will deal with a huge String.
		if (Math.abs(mantissa) > Math.pow(10.0, disp_sci_not_up)
			|| (Math.abs(mantissa) < Math.pow(10.0, disp_sci_not_down) && mantissa != 0.0))
			{
			// mantissa should be between 1 and 10.

			while (Math.abs(mantissa) < 1.0)
				{
				mantissa *= 10.0;
				exponent--;
				}

			while (Math.abs(mantissa) >= 10.0)
				{
				mantissa /= 10.0;
				exponent++;
				}
			}

		// Now, round as normal.

		if (mantissa != 0.0)
			mantissa = (Math.round(mantissa * Math.pow(10.0, sig)) / Math.pow(10.0, sig));

		// The division can leave binary noise such as 0.30000000000000004. The truncation below
		// cuts it back to sig places.
		String retval = new String("" + mantissa);

		if (exponent != 0)
			retval = retval + "e" + exponent;


		// Sometimes, the double has trailing digits past the decimal pointer for representation.
		// We truncate them here.

		if (getEIndex(retval) == -1 && retval.indexOf('.') != -1)
			{
			// With sig 2, "3.1400000000000001" is cut to "3.14". Strings with an exponent are left
			// alone here.
			int mantissadecs = retval.length() - retval.indexOf('.') - 1;

			if (mantissadecs > sig)
				retval = retval.substring(0, retval.indexOf('.') + sig + 1);
			}

		// If only zeros follow the decimal point, pad them to sig places.
		int dindex = retval.indexOf('.');
		// A fraction of only zeros is widened to sig places, e.g. "5.0" with sig 3 becomes
		// "5.000".
		if (getEIndex(retval) == -1 && dindex != -1 && dindex < retval.length() - 1)
			{
			boolean trailingZeros = true;
			for (int i = dindex + 1; i < retval.length(); i++)
				{
				if (retval.charAt(i) != '0')
					trailingZeros = false;
				}

			if (trailingZeros)
				{
				retval = retval.substring(0, dindex + 1);
				for (int i = 0; i < sig; i++)
					retval = retval + "0";
				}
			}

		// Normalize a mantissa that rounded up to 10 or more.

		int reteindex = getEIndex(retval);

		// Rounding can carry the mantissa up to 10. For round(99960.0, 2), "10.0e4" is rescaled to
		// "1.0e5".
		if (reteindex != -1)
			{
			double man_d = 0.0;
			int exp_i = 0;

			try
				{
				man_d = new Double(retval.substring(0, reteindex)).doubleValue();
				exp_i = Integer.parseInt(retval.substring(reteindex + 1, retval.length()));
				}
			catch (NumberFormatException nfe)
				{
				nfe.printStackTrace();
				return retval;
				}

			if (Math.abs(man_d) > 9.9999)
				{
				while (Math.abs(man_d) >= 9.9999)
					{
					man_d /= 10.0;
					exp_i++;
					}

				retval = eliminateRoundoff(man_d) + "e" + exp_i;
				}
			}



		return retval;
		}

	/**
	 * Eliminate Double Roundoff errors.
	 */
	static public double eliminateRoundoff(double d)
		{
		String s = "" + d;

		if (s.length() - s.indexOf('.') - 1 < 6)
			return d; // fewer than 6 decimal places ... just leave
		else
			{
			int decs = 0;
			double retValue = 0.0;
			while (true)
				{
				try
					{
					retValue = new Double(round(d, decs)).doubleValue();
					}
				catch (NumberFormatException nfe)
					{
					System.out.println("Cannot round " + d + " to " + decs + " places.");
					return retValue;
					}

				if (Math.abs(d - retValue) <= .00001)
					return retValue;

				decs++;
				}
			}
		}

	/**
	 * Counts every character other than '0' and '.', so a minus sign or an exponent letter counts
	 * too.
	 */
	static public int getNumNonZeros(String s)
		{
		int num = 0;

		for (int i = 0; i < s.length(); i++)
			{
			char c = s.charAt(i);
			if (c != '0' && c != '.')
				num++;
			}

		return num;
		}

	/**
	 * A positive pow appends pow zeros: ("12", 2) gives "1200". A negative pow puts "0." and
	 * enough zeros in front that the digits end at place -pow: ("12", -4) gives "0.0012".
	 */
	static public String roundToResolution(String num, int pow)
		{
		String rounds = num;

		if (pow > 0)
			for (int i = 0; i < pow; i++)
				rounds += "0";

		if (pow < 0)
			{
			String tmp = "0.";

			for (int i = 0; i < -1 * pow - getNumNonZeros(rounds); i++)
				tmp += "0";
			tmp = tmp + rounds;

			rounds = tmp;
			}

		return rounds;
		}

	/**
	 * Given an int, chooses the correct ending based on if there is
	 * exactly 1 or not (use singular or plural).
	 *
	 * It returns that ending with the word.
	 */

	static public String plural(int num, String tack)
		{
		if (num == 1)
			return tack;
		else
			return tack + "s";
		}

	/**
	 * Adds one pad unit for each power of ten from 10 up to maxNum that |num| is below. A unit is
	 * one space on Mac and two elsewhere. pad(5, 100, true, false) gives four spaces, and pad(50,
	 * 100, true, false) gives two. A negative num gives back one unit for its minus sign. When
	 * returnSpaces is false, num follows the padding.
	 */
	static public String pad(double num, long maxNum,
	    boolean returnSpaces, boolean isMac)
		{
		long test = 10;
		String retvalue = "";

		if (!returnSpaces)
			retvalue += num;

		double tmp = Math.abs(num);

		while (test <= maxNum)
			{
			if (tmp < test)
				{
				retvalue = " " + retvalue;

				if (!isMac)
					retvalue = " " + retvalue;
				}

			test *= 10;
			}

			// If is negative, make room for the minus sign.

		if (num < 0)
			{
			if (isMac)
				{
				if (retvalue.startsWith(" "))
					retvalue = retvalue.substring(1);
				}
			else if (retvalue.startsWith("  "))
				retvalue = retvalue.substring(2);
			}

		return retvalue;
		}

	static public String pad(double num)
		{
		return pad(num, 100, false, false);
		}

	/**
	 * pads
	 *
	 * Given a String and an integer, returns the String padded on the
	 * left with spaces to the given width.
	 */

	static public String pads(String s, int space)
		{
		String returnVal = s;
		// Strings already at or past the given width come back unchanged.
		for (int i = s.length(); i < space; i++)
			{
			returnVal = " " + returnVal;
			}
		return returnVal;
		}

	/**
	 * Pads a numeric string, assuming the Mac platform.
	 */

	static public String pString(String s)
		{
		return pString(s, "mac");
		}

	static public String pads(String s, long maxNum,
	    boolean isMac)
		{
		// A string in e notation is returned unpadded. Unparsable input gives an empty string.
		if (getEIndex(s) != -1)
			return s;

  		Double d;

		try
			{
			d = new Double(s);
			}

		catch (NumberFormatException nfe)
			{
			System.out.println(nfe.getMessage());
			return "";
			}

		return pad(d.doubleValue(), maxNum, true, isMac) + s;
		}

	static public String pString(String s, String platform)
		{
		boolean isMac = getIsMac(platform);
		return pads(s, 10000, isMac);
		}

	static public String pInt(int i)
		{
		return pInt(i, "mac");
		}

	static public String pInt(int i, String platform)
		{
		boolean isMac = getIsMac(platform);
		return pad(i, 10000, true, isMac) + i;
		}

	/**
	 * Any platform string containing "mac" in any case counts as Mac.
	 */
	static public boolean getIsMac(String platform)
		{
		return (platform.toLowerCase().indexOf("mac") != -1);
		}

	static public String pDouble(double d)
		{
		return pDouble(d, "mac", 10000);
		}

	static public String pDouble(double d, long maxNum)
		{
		return pDouble(d, "mac", maxNum);
		}

	static public String pDouble(double d, String platform, long maxNum)
		{
		boolean isMac = getIsMac(platform);
		return pad(d, maxNum, true, isMac) + d;
		}

	/**
	 * Strip all toStrip characters from a string.
	 */

	static public String strip(String toStrip, String fromString)
		{
		if (fromString.length() == 0)
			return "";

		boolean done = false;
		char curChar;
		int pos = 0;

		// pos advances only past kept characters, because a removal shifts the next character into
		// pos.
		while (pos < fromString.length())
			{
			curChar = fromString.charAt(pos);
			if (toStrip.indexOf(curChar) != -1)
				{
				if (pos == fromString.length() - 1)
					{
					fromString = fromString.substring(0, pos);
					continue;
					}

				fromString = fromString.substring(0, pos) + fromString.substring(pos + 1);
				continue;
				}
			pos++;
			}

		return fromString;
		}

	/**
	 * Strip all toStrip characters from the leading edge of a string.
	 */

	static public String stripLeading(String toStrip, String fromString)
		{
		int length = fromString.length();
		char firstChar;
		int pos;
		boolean done;

		if (length == 0)
			return "";

		done = false;
		pos = 0;
	 	// pos counts leading characters found in toStrip. If every character is one of them, the
	 	// result is empty.
	 	while (!done)
			{
			firstChar = fromString.charAt(pos);
			if (toStrip.indexOf(firstChar) != -1)
				{
				pos++;
				if (pos == length)
					return "";
				}
			else
				done = true;
			}

		if (pos == 0)
			return fromString;
		else
			return fromString.substring(pos);
		}

	/**
	 * stripCharacters
	 *
	 * Given a String, s, return a String s without any of the characters
	 * in the second argument: banned.
	 *
	 * Same as strip (as above)
	 */

	static public String stripCharacters(String s, String banned)
		{
		String retValue = s;
		// Makes one full pass over the string for each banned character.
		for (int i = 0; i < banned.length(); i++)
			{
			String dummy = "";
			char c = banned.charAt(i);
			for (int j = 0; j < retValue.length(); j++)
				{
				if (retValue.charAt(j) != c)
					dummy += retValue.charAt(j);
				}
			retValue = dummy;
			}
		return retValue;
		}

	/**
	 * Add commas
	 *
	 * Retuns the int with a comma every 3 digits going left.
	 */

	static public String addCommas(int num)
		{
		String s = new String("" + num);

		String result = new String("");

		// Skip a leading minus sign when grouping digits.
		int start = (num < 0) ? 1 : 0;

		int loc = s.length();

		// Groups of three are taken from the right and never cross start, so the minus sign stays
		// in front: -1234567 gives "-1,234,567".
		while (loc > start)
			{
			result = s.substring(Math.max(start, loc - 3), loc) + result;
			loc = Math.max(start, loc - 3);
			if (loc != start)
				result = "," + result;
			}
		return s.substring(0, start) + result;
		}

  /**
   * round2
   *
   * Rounds a double to a certain number of decimal places.
   *
   * Also pads zeros on the right up to that number of places.
   */

	static public String round2(double num, int decPlaces)
		{
		if (decPlaces == 0)
			{
			int i = (int) Math.round(num);
			}

		double rounded = num * Math.pow(10.0, decPlaces);
		rounded = Math.round(rounded);
		rounded /= Math.pow(10.0, decPlaces);

		// Double's own string form is used, so very large or small results can come back in E
		// notation. Otherwise the fraction is padded, e.g. round2(2.5, 3) gives "2.500".
		String retval = "" + rounded;

		// Pad zeros on the right.

		int dot = retval.indexOf('.');
		if (dot != -1 && dot < (retval.length() - 1))
			{
			String tmp = retval.substring(dot + 1);
			int numPlaces = tmp.length();
			if (numPlaces < decPlaces)
				for (int i = 0; i < (decPlaces - numPlaces); i++)
					retval += "0";
			}

		return retval;
		}

	/**
	 *
	 * Given a string, traverses through the string and char by char strips out
	 * all the spaces.
	 */

	static public String stripSpaces(String s)
		{
		String result = "";
		for (int i = 0; i < s.length(); i++)
			{
			if (s.charAt(i) != ' ')
				result += s.charAt(i);
			}

		return result;
		}

	/**
	 * convertToNonSciNotation
	 *
	 * Takes a String number possibly with scientific notation and returns
	 * a String retVal with only straight digits, but with the input's true value.
	 *
	 * @param s (possibly negative) number, with or without a decimal point.
	 *
	 * @return a String number without scientific notation.
	 */

	static public String convertToNonSciNotation(String s)
		{
		// A leading minus is handled by recursing on the rest of the string.
		if (s.charAt(0) == '-')
			return "-" + convertToNonSciNotation(s.substring(1, s.length()));

		int eindex = s.indexOf('e');
		if (eindex == -1)
			eindex = s.indexOf('E');

 		// If there is no exponent.

		if (eindex == -1)
			return s;

		String sMantissa = s.substring(0, eindex);
		int dotIndex = sMantissa.indexOf('.');
		int exponent = new Integer(s.substring(eindex + 1)).intValue();

 		if (exponent == 0)
			return sMantissa;

		// If no decimal point.

 		if (dotIndex == -1)
			{
			// For a mantissa without a point: "5e-3" gives "0.005", "1234e-2" gives "12.34", and
			// "5e3" gives "5000".
			String retVal = "";

			if (exponent < 0)
				{
				// If too small, pad with leading decimal
				// zeros.

				if (sMantissa.length() <= Math.abs(exponent))
					{
					retVal = "0.";
					for (int i = sMantissa.length(); i < Math.abs(exponent); i++)
						retVal += "0";

					retVal += sMantissa;
					}
				else
					{
					// Otherwise, just add decimal point.

					retVal = sMantissa.substring(0, sMantissa.length() - Math.abs(exponent))
						+ "." + sMantissa.substring(sMantissa.length() - Math.abs(exponent),
						sMantissa.length());
					}
	  			}
			else
				{
				// Otherwise, pad zeros.

				retVal = sMantissa;
				for (int i = 0; i < exponent; i++)
					retVal += "0";
				}

			return retVal;
			}

		// If the decimal point already existed.

		if (exponent > 0)
			{
			// Just move decimal point over.
			// Number of decimal places currently.

			int numDecs = sMantissa.length() - (dotIndex + 1);
			// "1.25e3" has two decimals and needs one padded zero, giving "1250". "1.2345e2" puts
			// the new point at index 4, giving "123.45".
			int padZeros = exponent - numDecs;

			// If we can just pad the zeros at the end (shifting decimal to far right).

			if (padZeros >= 0)
				{
				sMantissa = sMantissa.substring(0, dotIndex)
					+ sMantissa.substring(dotIndex + 1);

				for (int i = 0; i < padZeros; i++)
					sMantissa += "0";
				}
			else
				{
		  		// new decimal index

				int newDotIndex = dotIndex + exponent + 1;
				sMantissa = sMantissa.substring(0, dotIndex)
					+ sMantissa.substring(dotIndex + 1, newDotIndex)
					+ "." + sMantissa.substring(newDotIndex);
				}

			return sMantissa;
			}

		// Else if exponent < 0.

		int numDecsToMove = Math.abs(exponent);

		// Direction in which the decimal point moves.

		int mover = (exponent > 0) ? 1 : -1;
		int counter = 0;
		int nextIndex = -1;
		int newDotIndex = dotIndex;

		while (numDecsToMove > 0)
			{
			counter++;

			// Index the decimal point moves to.

			nextIndex = dotIndex + (mover * counter);

			// Current decimal position.

			newDotIndex = sMantissa.indexOf('.');

			// If we are placing the decimal at the
 		 	// last position.

			if (nextIndex == sMantissa.length() - 1)
				{
				sMantissa = sMantissa.substring(0, newDotIndex)
					+ sMantissa.substring(newDotIndex + 1);

				// Already removed 1.decimal.

				numDecsToMove--;
				for (int i = 0; i < numDecsToMove; i++)
					sMantissa += "0";

				numDecsToMove = 0;
				}
			else
				// If we are placing the decimal at the front.

				if (nextIndex == 0)
					{
					// Once the point reaches the front, the remaining moves become leading zeros:
					// "1.5e-2" gives "0.015".
					String newMan = "0.";

					numDecsToMove--;
					for (int i = 0; i < numDecsToMove; i++)
						newMan += "0";
					newMan += sMantissa.charAt(0) + sMantissa.substring(2);
					sMantissa = newMan;
					numDecsToMove = 0;
					}
				else
					// If we are placing the decimal before the dotIndex.

					if (nextIndex < dotIndex)
						{
						sMantissa = sMantissa.substring(0, nextIndex)
				      		+ "." + sMantissa.substring(nextIndex, newDotIndex)
				      		+ sMantissa.substring(newDotIndex + 1);
						numDecsToMove--;
				   		}
					else
						sMantissa = sMantissa.substring(0, newDotIndex - 1)
						+ sMantissa.charAt(nextIndex) + "." + sMantissa.substring(nextIndex + 1);
			}
		  return sMantissa;
		}

	/**
	 * chopZeros
	 *
	 * Takes away leading zeros, but leaves a 0 directly before the decimal
	 * point. Unless in scientific notation, also strips trailing zeros
	 * after the decimal point (and the point itself if nothing remains).
	 */
	static public String chopZeros(String s)
		{
		// "007.500" gives "7.5", "0.50" gives "0.5" and "5.000" gives "5". A zero directly before
		// the point is kept.
		String retVal = "";

		int chopIndex = 0;
		for (int i = 0; i < s.length(); i++)
			{
			if (s.charAt(i) == '0')
				{
				if (i < s.length() - 1 && s.charAt(i + 1) != '.')
					chopIndex++;
				}
			else
				break;
			}

		retVal = s.substring(chopIndex);

		if (s.indexOf('e') != -1 || s.indexOf('E') != -1)
			return retVal;

		int dotIndex = retVal.indexOf('.');
		if (dotIndex == -1)
			return retVal;

		int i;
		for (i = retVal.length() - 1; i > dotIndex; i--)
			{
			if (retVal.charAt(i) != '0')
				break;
			}

		if (retVal.charAt(i) == '.')
			retVal = retVal.substring(0, i);
		else
			retVal = retVal.substring(0, i + 1);

		return retVal;
		}

	/**
	 * isAlpha
	 *
	 * Returns if is alpha
	 */

	static public boolean isAlpha(char c)
		{
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
		}

	/**
	 * isOperator
	 *
	 * Return if is an operator
	 */

	public static boolean isOperator(char c)
		{
		return (c == '+' || c == '-' || c == '*' || c == '/'
	    	|| c == '^' || c == '(' || c == ')');
		}

	/**
	 * isDigit
	 *
	 * Returns if a character c is a digit.
	 *
	 */

	public static boolean isDigit(char c)
		{
		return ( c >= '0' && c <= '9');
		}

	/**
	 *
	 * Returns if the String is a legal fraction.
	 *
	 */

	public static boolean isLegalFraction(String s)
		{
		// Only digits and '/' are allowed. The number and place of the slashes are not checked,
		// and an empty string counts as legal.
		boolean legal = true;
		for (int i = 0; i < s.length(); i++)
			{
			char c = s.charAt(i);
			if (c != '/' && !isDigit(c))
				{
				legal = false;
				break;
	  			}
			}
		return legal;
		}

  	/**
	 * padZeros
	 *
	 * Pads input string with zeros up to numZeros decimal places.
	 *
	 */

	public static String padZeros(String s, int numZeros)
		{
		// ("3", 2) gives "3.00" and ("3.1", 3) gives "3.100". Fractions already at or past
		// numZeros digits are left as they are.
		int dot = s.indexOf('.');
		String retValue = s;
		if (dot == -1)
			{
			retValue += ".";
			for (int i = 0; i < numZeros; i++)
				retValue += "0";
			}
		else
			{
			// Pad zeros here

			for (int i = 0; i < numZeros - (s.length() - dot - 1); i++)
				retValue += "0";
			}

		return retValue;
		}

	/**
	 * getEIndex
	 *
	 * Returns the index of the 'e' or 'E' if either is present.
	 * If not, return -1
	 */

	public static int getEIndex(String s)
		{
		int eindex = s.indexOf('e');

		if (eindex == -1)
			eindex = s.indexOf('E');

		return eindex;
		}

	/**
	 * Only the first "-(" is rewritten, or if there is none, the first "-x": "-(x+1)" gives
	 * "-1#*#(x+1)". If "--x" appears anywhere, s is returned unchanged.
	 */
	public static String formEquation(String s)
		{
		// Turns a leading negation "-(" or "-x" into "-1#*#(" or "-1#*#x".

		int negIndex = s.indexOf("-(");

		if (negIndex == -1)
			negIndex = s.indexOf("-x");

		if (negIndex == -1)
			return s;

		if (s.indexOf("--x") != -1)
			return s;

		return s.substring(0, negIndex + 1) + "1" + StrLib.PRIVATE_DELIMETER + "*" + StrLib.PRIVATE_DELIMETER + s.substring(negIndex + 1, s.length());
		}

	//  Delimiter used in equation strings.

	public final static char PRIVATE_DELIMETER = '#';
	}
