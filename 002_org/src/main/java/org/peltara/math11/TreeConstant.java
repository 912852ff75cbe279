package org.peltara.math11;

import org.peltara.util11.StrLib;

/**
* This class is used to contain a number in case a user wishes to use
* the ParsedEquations class more than once.  The contained number
* is stored in scientific notation.  This can take different parameters
* which control the doubles.  The defaults are created to have 50 max
* total characters including the decimal point including negative signs and
* the e.  The max exponent is set to 50 (1e50).
*/
public class TreeConstant {

    // The mantissa (non-power) of the number.
    private double mantissa;
    // The power of 10 that the mantissa is multiplied by.
    private int exponent;
    // The original exponent in the String.
    private int origexponent;

    // The for display the cut off power for displaying in scientific notation.
    public static int display_sci_not = 3;

    // The max value of the exponent (1.0e50 or -1.0e50) 
    public static final int MAX_EXPONENT = 50;

    // The max number of total digits to be able to store.
    public static final int MAX_ALLOWED_DIGITS = 50;

    // The max number of significant digits to be able to store.
    public static final int MAX_ALLOWED_SIGNIFICANT_DIGITS = 40;

    // The max number of digit to display.
    public static final int MAX_DIGITS = 3;

    // The number of significant digits to display.
    public static final int SIGFIGS = 2;

    // The default cutoff for scientific notation.
    public static final int DEFAULT_SCIENTIFIC_NOTATION_CUTOFF = 5;

    // Max # of Digits In Answers To Be Displayed But Not Truncated
    int max_digits = MAX_DIGITS; 

   // The max significant digits to display in an out string to round to.
    int sigfigs = SIGFIGS;

    /**
     * This constructor creates a number to be held in this container.
     * @param num  The string of the number to contain.
     * @param digits The max number of digits to resolve.
     * @param sigs The max number of significant digits to resolve.
     * @param dsn The cut off for scientific notation.
     * @exception TooManyDigitsException This exception is thrown if
     * the digits or sigfigs parameter is more than the max allowed.
     */
    public TreeConstant(String num, int digits, int sigs, int dsn)
	throws TooManyDigitsException, NumberFormatException {

	// digits above 50 or sigs above 40 are rejected with TooManyDigitsException.
	if (digits > MAX_ALLOWED_DIGITS) {
	  throw new
	      TooManyDigitsException("A given equation parser parameter may " +
	      "have a maximum of " + MAX_ALLOWED_DIGITS + " digits.");
	}

	if (sigs > MAX_ALLOWED_SIGNIFICANT_DIGITS) {
	  throw new
	      TooManyDigitsException("A given equation parser parameter may " +
	      "have a maximum of " + MAX_ALLOWED_SIGNIFICANT_DIGITS + " significant digits.");
	}

	max_digits = digits;
	sigfigs = sigs;
	// display_sci_not is static, so each construction changes the cutoff for every instance.
	display_sci_not = dsn;

	try {
	    parseNumber(num);
	} catch (NumberFormatException nfe) {
	    throw nfe;
	}

	// The 'e' branch of parseNumber keeps the mantissa as typed, so "123e2" is brought to 1.23
	// with exponent 4 here.
	if (Math.abs (mantissa) > 9.9999) {
	    adjustMantissa();
	}

	// origexponent is set only here; setConstant changes exponent but never origexponent.
	origexponent = exponent;
    }

    /**
     * This constructor creates a number to be held in this container.
     * This uses default values for things like significant digits.
     * @param num  The string of the number to contain.
     * @exception TooManyDigitsException Declared by the full constructor.
     */
    public TreeConstant(String num) throws TooManyDigitsException {
	this(num, MAX_DIGITS, SIGFIGS, DEFAULT_SCIENTIFIC_NOTATION_CUTOFF);
    }

    /**
     * This method sets the constant of the object.
     * @param num  The string of the number to contain.
     * @exception NumberFormatException  This is thrown if the number could
     * not be parsed.
     */
    public void setConstant(String num) 
	throws NumberFormatException, TooManyDigitsException {

	// Unlike the constructor, this leaves max_digits, sigfigs and the shared cutoff unchanged.
	try {
	    parseNumber(num);
	} catch (NumberFormatException nfe) {
	    throw nfe;
	}

	if (Math.abs (mantissa) > 9.9999) {
	    adjustMantissa();
	}
    }

    /**
     * This method returns the output between the specified tolerances.
     * This method takes the current max sig figs or the Scientific
     * Notation Cut off.
     * @param sciToRound displays the number of significant digits
     * @param decsToRound displays the number of decimals in this string
     */
    public String outString(int sciToRound, int decsToRound) {
	// With a cutoff of 3, 12345 (exponent 4) takes the scientific form, while 123 is printed
	// plainly.
	if (Math.abs (exponent) > display_sci_not) {  // beyond the cutoff? use sci notation
	    return StrLib.round(mantissa, sciToRound, 
				display_sci_not, -1 * display_sci_not) + 
				"e" + exponent;
	} else {
	    String retValue = StrLib.round(getDouble(), decsToRound,
		display_sci_not, -1*display_sci_not);
    
	    // We can only return a String in scientific notation so convert it to a normal String
	    if (StrLib.getEIndex( retValue ) != -1) {
	        retValue = StrLib.convertToNonSciNotation( retValue );
	    }

	    int dotIndex = retValue.indexOf('.');
	    if (dotIndex != -1) {
		// Extra decimals are truncated, not rounded: with decsToRound 2, "3.14159" becomes "3.14".
		if (retValue.length() - dotIndex - 1 > decsToRound) {
		    // use orig places and truncate
		    retValue = retValue.substring(0,dotIndex + decsToRound + 1);
		}
	    }

	    return retValue;
	}
    }

    /**
     * This method parses the given number in a string.
     * @param num  The string of the number to contain.
     * @exception NumberFormatException This is thrown if the number could not
     * be correctly parsed.
     */
    private void parseNumber(String num) throws NumberFormatException {
	// The 50-character limit covers the whole text, including sign, point and exponent.
	if (num.length() > TreeConstant.MAX_ALLOWED_DIGITS) {
	    throw new
	    NumberFormatException("The maximum number of characters for a number is " + 
				  TreeConstant.MAX_ALLOWED_DIGITS + ".");
	}

	// Parse out scientific notation.
	String newNum = num;
	double numberVal;
	int counter;
	int exp;
	int dotIndex;
	String man;

	int eindex = StrLib.getEIndex(num);
	if (eindex != -1) {
	    try {
		mantissa = Double.valueOf(num.substring(0,eindex)).
		    doubleValue();
		exponent = Integer.parseInt(num.substring(eindex+1));

		// Check For small exponent using string trick
		double smallpos = 1.0e-10;
		double smallpostrail = 1.0e-9;
		double smallneg = -1.0e-10;
		double smallnegtrail = -1.0e-9;
		int smallepos = 1, smalleneg = 1;
		// Divides until the value underflows to zero. The companion, ten times larger, is still
		// nonzero, and its printed exponent sets the lower bound checked below.
		while (smallpos > 0.0) {
		    smallpos /= 10;
		    smallpostrail /=10;
		}
		eindex = StrLib.getEIndex(new String(""+smallpostrail));
		smallepos = ((new Integer((new String(""+smallpostrail)).
					  substring(eindex+1))).intValue());
		while (smallneg < 0.0) {
		    smallneg /= 10;
		    smallnegtrail /=10;
		}
		eindex = StrLib.getEIndex(new String(""+smallnegtrail));
		smalleneg = ((new Integer((new String(""+smallnegtrail)).
					  substring(eindex+1))).intValue());
		// mantissa * 10^exponent overflows to infinity beyond Double.MAX_VALUE, so this catches an
		// exponent that is too large.
		if ((getDouble() > Double.MAX_VALUE) || 
		    (getDouble() < -Double.MAX_VALUE)) {
		    throw new 
			NumberFormatException("One of your numbers was too large either positively or negratively.  The largest possible number is +/- " + Double.MAX_VALUE);
		}
		// Exponents at or below one more than the smallest printed exponent are rejected as well.
		if (exponent <= smallepos+1 || exponent <= smalleneg+1) {
		    throw new
			NumberFormatException("The smallest allowable exponent is " +
			   Math.max(smallepos, smalleneg) + ".");
		}
		// Returns without normalizing; callers run adjustMantissa on mantissas above 9.9999.
		return;
	    } catch (NumberFormatException nfe) {
		throw nfe;
	    }
	}


	newNum = StrLib.chopZeros(num);
	dotIndex = newNum.indexOf('.');
	man = "";

	// An integer string: the first digit goes before the point and the rest after it, with the
	// exponent equal to the digit count minus one. A newNum of "-456" gives -4.56 with exponent 2.
	if (dotIndex == -1) {
	    try {
		int neg = 0;
		if (newNum.charAt(0) == '-') {
		    neg = 1; man = "-";
		}
		man = man + newNum.charAt(neg) + ".";
		if (newNum.length() > neg+1) {
		    man = man + newNum.substring(neg+1);
		} else {
		    // A single digit such as "7" becomes "7.0" with exponent 0.
		    man = man + "0";
		}
		mantissa = Double.valueOf(man).doubleValue();
		exponent = newNum.length() - (neg + 1);
		return;
	    } catch (NumberFormatException nfe) {
		throw nfe;
	    }
	}

	// Convert .3 to 0.3 for parsing.  This means that all
	// non-scientific numbers have a leading digit.
	if (dotIndex == 0) {
	    newNum = "0" + newNum;
	    dotIndex = 1;
	}

	// Parse the value to decide how to normalize it.
	try {
	    numberVal = Double.valueOf(newNum).doubleValue();
	} catch (NumberFormatException nfe) {
	    throw nfe;
	}

	// For magnitudes above 9.99999 the point is moved after the first digit: "123.45" gives 1.2345
	// with exponent 2.
	if (numberVal > 9.99999 || numberVal < -9.99999) {
	    // Reformat the String to scientific notation.
	    int neg = 0;
	    man = "";
	    if (newNum.charAt(0) == '-') {
		man = "-";
		neg = 1;
	    }

	    man = man + newNum.charAt(neg) + "." + 
		newNum.substring(neg+1, dotIndex) + newNum.substring(dotIndex+1);
	    exponent = dotIndex - (neg + 1);
	    try {
		mantissa = Double.valueOf(man).doubleValue();
	    } catch (NumberFormatException nfe) {
		throw nfe;
	    }
	    return;
	} else if (numberVal > 0.99999 || numberVal < -0.99999) {
	    // Nice an easy.
	    mantissa = numberVal;
	    // Magnitudes above 0.99999 and up to 9.99999 are stored as they are.
	    exponent = 0;
	    return;
	}

	// For magnitudes below 1, the exponent drops by one for each zero after the point: "0.00305"
	// starts at -1, passes two zeros to reach -3, and gives 3.05.
	for(counter = dotIndex+1,exp = -1; counter < newNum.length() && 
		newNum.charAt(counter) == '0' ;counter++,exp--);

	man = "" + newNum.charAt(counter) + "." + newNum.substring(counter+1);

	try {
	    mantissa = Double.valueOf(man).doubleValue();
	} catch (NumberFormatException nfe) {
	    throw nfe;
	}

	// The mantissa string carries no sign, so restore it here.
	if (newNum.charAt(0) == '-')
	    mantissa = -1.0 * mantissa;

	exponent = exp;
    }

    /**
     * This number returns a double representation of this class.
     * @return double	
     */
    public double doubleValue() {
	return getDouble();
    }

    /**
     * This number returns a float representation of this class.
     * @return float	
     */
    public float floatValue() {
	return (float)getDouble();
    }

    /**
     * This number rounds the equivilent and returns an integer.
     * @return int.
     */
    public int intValue() {
	// Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
	return (int)Math.round(getDouble());
    }

    /**
     * This number rounds the equivilent and returns a long.
     * @return long.
     */
    public long longValue() {
	return Math.round(getDouble());
    }

    /**
     * This number returns a double representation of this class.
     * @return double	
     */
    public double getDouble() {
	// Recomputed on every call: 1.23 with exponent 4 gives 12300, up to floating-point rounding.
	return mantissa * Math.pow(10,exponent);
    }

    /**
     * This number returns an integer representation of the exponent.
     * @return int
     */
    public int getExponent() {
	return exponent;
    }

    /**
     * This number returns the exponent as it was when the constant
     * was constructed.
     * @return int
     */
    public int getOriginalExponent() {
	return origexponent;
    }

    /**
     * This method adjusts the mantissa so its magnitude is below 10,
     * moving the factors of ten into the exponent.
     */
    private void adjustMantissa() {
	// 123.0 with exponent 0 becomes 1.23 with exponent 2.
	while (Math.abs(mantissa) > 9.9999) {
	    mantissa /= 10.0;
	    exponent++;
	}
    }

}
