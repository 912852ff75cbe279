package org.peltara.math11;

// SMath stands for "Peltara Math".  This class should be extended to be useful
// across the Math11 modules.
public class SMath {
    // Convert degrees to radians for the cos function and then take it.
    public static double dcos(double a){
	// 180 degrees is pi radians, so dcos(180) is -1.
	double rads = (a * Math.PI)/180;
	return Math.cos(rads);
    }

    // Convert degrees to radians for the sin function and then take it.
    public static double dsin(double a){
	// 90 degrees is pi/2 radians, so dsin(90) is 1.
	double rads = (a * Math.PI)/180;
	return Math.sin(rads);
    }

    // Factorial function.
    public static int fact(int a) {
	// Multiplies a, a-1 and so on down to 2 in int arithmetic; fact(4) = 24.
	int retval = 1;
	while (a > 1) {
	    retval *= a--;
	}
	return retval;
    }

    // Get the fractional part of a double.  It has the sign of the double.
    public static double fractional(double a) {
	// Floor for positives and ceil for negatives keeps the sign: fractional(-2.75) = -2.75 - (-2)
	// = -0.75.
	return (a > 0 ? a-Math.floor(a) : a-Math.ceil(a));
    }

    // Positive part: 0 for non-positive arguments, otherwise the argument.
    public static double ppo(double arg) {
	return (arg <= 0.0?0.0:arg);
    }    

    // The step function
    public static double stepf(double arg) {
	// Zero itself maps to 0.0, not 1.0.
	return (arg <= 0.0?0.0:1.0);
    }    

    // Delta
    public static double delta(double arg) {
	return 0.0;
    }

    // Get the GCF of two numbers.
    public static int gcd(int a, int b) {
	int high;
	int low;
	if (b > a) {
	    high = b;
	    low = a;
	} else {
	    high = a;
	    low = b;
	}

	int gcd = 1;
	// Searching downward from |low| means the first common divisor found is the greatest; gcd(12,
	// 18) tries 12 through 6 and returns 6. If no i from 2 to |low| divides both, the result is 1.
	for (int i = Math.abs(low); i >= 2; i--) {
	    if (low%i == 0 && high%i == 0) {
		gcd = i;
		break;
	    }
	}

	return gcd;
    }

    // Get the GCF of two numbers.
    public static long gcdLong(long a, long b) {
	long high;
	long low;
	if (b > a) {
	    high = b;
	    low = a;
	} else {
	    high = a;
	    low = b;
	}

	long gcd = 1L;
	// Same downward search as gcd, in long arithmetic.
	for (long i = Math.abs(low); i >= 2; i--) {
	    if (low%i == 0 && high%i == 0) {
		gcd = i;
		break;
	    }
	}

	return gcd;
    }

    // Get the integral part of a double.
    public static int integral(double a) {
	return (int)(a>0?Math.floor(a):Math.ceil(a));
    }

    // Get the LCM of two numbers, which is the product
    // of the two numbers divided by the greatest common factor.
    public static int lcm(int a, int b) {
	// lcm(4, 6) = 24 / 2 = 12.
	return(a*b)/gcd(a,b);
    }

    // Get the LCM of two numbers, which is the product
    // of the two numbers divided by the greatest common factor.
    public static long lcmLong(long a, long b) {
	return a*b/gcdLong(a,b);
    }

    // See if a is a multiple of b.
    public static boolean isMultipleOf(int a, int b) {
	// With a zero divisor, only 0 counts as a multiple.
	if (b == 0) {
	    return (a == 0);
	}

	// The remainder must be exactly zero; (12, 4) leaves 0, true, while (10, 4) leaves 2,
	// false.
	if (a % b == 0) {
	    return true;
	}
	return false;
    }
    
    // See if a is a multiple of b.
    public static boolean isMultipleOfLong(long a, long b) {
	if (b == 0) {
	    return (a == 0);
	}

	if (a % b == 0) {
	    return true;
	}
	return false;
    }

    // log base 10
    public static double log10(double x) {
	// log10(1000) = ln 1000 / ln 10 = 3, up to rounding. Math.log gives NaN or -Infinity for x <=
	// 0.
	double num = Math.log( x );
	double denom = Math.log( 10.0 );	
	return( num / denom );
    }

    // log base b
    public static double logb(double x, double b) {
	// Change of base: logb(8, 2) = 3. A base of 1 makes the denominator 0.
	double num = Math.log( x );
	double denom = Math.log( b );	
	return( num / denom );
    }

    // Round a number to a certain decimal place and return it as a String.
    public static String round(double num, int sig) {
	// Works from the Java string form of num, which uses "E" notation below 1e-3 and from 1e7 up,
	// so the exponent is split off the text.
	String temp = new String(""+num);
	int exponent;
	double mantissa;
	if (temp.indexOf("e") != -1) {
	    exponent = new Integer(temp.substring(temp.indexOf("e")+1)).
		intValue();
	    mantissa = new Double(temp.substring(0,temp.indexOf("e"))).
		doubleValue();
	} else if (temp.indexOf("E") != -1) {
	    exponent = new Integer(temp.substring(temp.indexOf("E")+1)).
		intValue();
	    mantissa = new Double(temp.substring(0,temp.indexOf("E"))).
		doubleValue();
	} else {
	    mantissa = new Double(temp).doubleValue();
	    exponent = 0;
	}

	// Only mantissas above 10000 or below 0.001 are renormalized to [1, 10) with the exponent
	// adjusted. Zero is excluded because the first loop would never end on it.
	if (Math.abs(mantissa) > 10000 || (Math.abs(mantissa) < 0.001 && mantissa != 0.0)) {
	    while (Math.abs(mantissa) < 1) {
	        mantissa *= 10;
	        --exponent;
	    }
	    while (Math.abs(mantissa) >= 10) {
	        mantissa /= 10;
	        ++exponent;
	    }
	}
	
	// Zero skips rounding. With sig = 2, 3.14159 becomes round(314.159)/100 = 3.14.
	if (mantissa != 0.0) {
	    // Round to the correct number of significant digits.
	    mantissa = Math.round(mantissa*Math.pow(10,sig))/Math.pow(10,sig);
	}
	
	String retval = new String(""+mantissa);
	// A nonzero exponent is appended with a lowercase 'e', as in 1.52e-5.
	if (exponent != 0) {
	    retval = retval + "e" + exponent;
	}

	// Pad with zeros up to the requested number of places.
	while (retval.length() - retval.indexOf(".") < sig + 1) {
	    retval = retval + "0";
	}

	return retval;
    }

    // Convert a decimal whose last rep_digits digits repeat into a
    // fraction.
    public static longfrac convert_to_fraction
	(double dec_val, int rep_digits) throws DecimalsException {

	// Example: 0.3 with one repeating digit leaves a nonrepeating part of 0 and a repeating part
	// of 3/9, giving 1/3.
	int dec_places = 0;
	int MAX_DECIMALS = 8;

	// Separate the String into the nonrepeating and repeating
	// parts based on the number of repeating digits.
	
	String numString;
	numString = new Double(dec_val).toString();
	
	int i;
	if (numString.indexOf('.') != -1) {
	    dec_places = numString.length() - numString.indexOf('.') - 1;
	} else {
	    numString = numString + ".0";
	}
	    

	// The number of digits repeating cannot be
	// greater than the number of decimals places.
	if (rep_digits > dec_places) {
	    throw new DecimalsException("Too Few Decimal Places.  " +
					"Try Again.");
	}

	// Limit the number of decimal places.
	if (dec_places > MAX_DECIMALS) {
	    throw new DecimalsException
		("No more than " + MAX_DECIMALS + " decimal places allowed.");
	}

	// The nonrepeating part has the denominator 10^dec_places,
	// where dec_places counts only the nonrepeating decimals.
	dec_places = dec_places - rep_digits;

	// Drops the repeating digits from the end; 0.3 with one repeating digit leaves "0.".
	String nonRepString = numString.substring(0,
	    numString.length() - rep_digits);

	// If the string ends in nothing, (ie the number was 3.0 or something
	// similar), the last character of the string is a '.'.
	// So, let's be nice and assume it is a 0.
	if (isDigit(nonRepString.charAt(nonRepString.length() - 1)) == false) {
	    nonRepString += "0";
	}

	double dNonRep;
	try {
	    dNonRep = new Double(nonRepString).doubleValue();
	} catch (NumberFormatException nfe) {
	    // A parse failure prints to standard output and returns 0/1 instead of throwing.
	    System.out.println("ERROR:  nonRepString = "+nonRepString);
	    return(new longfrac(0,1));
	}
	// Scales the nonrepeating value to an integer over 10^dec_places; the product is rounded
	// to the nearest long.
	longfrac fNonRep = new longfrac(Math.round(dNonRep * Math.pow(10, dec_places)),
		                         (long)(Math.pow(10, dec_places)));
	fNonRep.reduce();
	    
	String repString = "abc";
	longfrac fRep;
	   
	if (rep_digits != 0) {        
	    double dRep;
	    try {
		repString = numString.substring(numString.length() - rep_digits,
						numString.length());
		dRep = new Double(repString).doubleValue();
		// The denominator is rep_digits nines times 10^dec_places. For 0.1666 with one repeating
		// digit that is 9 * 1000, so the repeating part is 6/9000.
		long den = 0;
		for (i = 0; i < rep_digits; i++) {
		    den = den*10;
		    den = den + 9;
		}
		den = den*(long)(Math.pow(10, dec_places));
		fRep = new longfrac((long)(Math.round(dRep)), den);
		fRep.reduce();
	    } catch (NumberFormatException nfe) {
		System.out.println("ERROR:  repString = "+repString);
		return(new longfrac(0,1));
	    }
	} else {
	    fRep = new longfrac(0, 1);
	}
	// Only add the repeating part if it is positive; a negative value subtracts it instead.
	if (fRep.returnNumerator() > 0) {
	    return dec_val < 0 ? subtractFractions(fNonRep, fRep) : addFractions(fNonRep, fRep);
	} else {
	    return fNonRep;
	}
    }

    // Take a fraction string such as "3/7" and convert it to its decimal
    // value, or NaN if it is not a valid fraction.
    public static Double convertFractionToDecimal(String field) {

    	int i;
    	int divider_location = -1;
        for (i = 0; i < field.length(); i++) {

            // Determine the location of the '/' symbol in the fraction
            // string to split it up into the left side and the right side.
            if (field.charAt(i) == '/') {

                // If there was already a '/' present, then no fraction string is valid, so it is not to be parsed.
                if (divider_location != -1) {
                    return new Double(Double.NaN);
                } else {
                    divider_location = i;
                }
            }
        }

        // If no '/' was found, then no valid fraction was detected in the above for loop.
        if (divider_location == -1) {
            return new Double(Double.NaN);
        }

        // If we are here then a single '/' was found, so save the appropiate substrings
        // for the next parsing step.
        String left_side = new String(field.substring(0, divider_location));
        // "3/" leaves an empty right side, which fails to parse and yields NaN.
        String right_side = new String(field.substring(divider_location + 1, field.length()));

        // Parse the left and right sides.
        Double left_number;
        Double right_number;

        try {
            // Both sides are parsed as doubles, so decimals such as "1.5/3" are accepted.
            left_number = new Double(left_side);
            right_number = new Double(right_side);
        } catch (NumberFormatException nfe) {
            return new Double(Double.NaN);
        }


        // If we are here, then a single '/' was found and both sides
        // are valid numbers.
        double result = left_number.doubleValue() / right_number.doubleValue();
        // A zero denominator gives Infinity, or NaN for 0/0, rather than an exception.
        return new Double(result);
    }

    // Add two fractions, returns in reduced form.
    public static longfrac addFractions(longfrac f1, longfrac f2) {
      // First figure out the LCM of both sides.
        long den = lcmLong(f1.returnDenominator(), f2.returnDenominator());
        
        // Scales each numerator to the common denominator: 1/4 + 1/6 uses 12, giving 3 + 2 = 5/12.
        long factNonRep = den / f1.returnDenominator();
        long factRep = den / f2.returnDenominator();
        
        long num = factNonRep * f1.returnNumerator() + 
        	       factRep * f2.returnNumerator();
        
        longfrac ans = new longfrac(num, den);
		ans.reduce();
		return ans;
    }

    // Subtract two fractions, returns in reduced form
    public static longfrac subtractFractions(longfrac f1, longfrac f2){
    	// Subtraction is addition with f2's numerator negated, so the sign always sits on the
    	// numerator.
    	longfrac f3 = new longfrac((long)(-1*f2.returnNumerator()),
    			                    f2.returnDenominator());
        
        return addFractions(f1, f3);
    }

    // Multiply two fractions, returns in reduced form.
    public static longfrac multiplyFractions(longfrac f1, longfrac f2){
		longfrac ans;
	    
		// Multiplies straight across before reducing; 2/3 times 3/4 is 6/12 before reduce().
		ans = new longfrac(f1.returnNumerator() * f2.returnNumerator(),
		                    f1.returnDenominator() * f2.returnDenominator());
		ans.reduce();
		return ans;
    }

    // Divide two fractions, returns in reduced form.
    public static longfrac divideFractions(longfrac f1, longfrac f2){
		longfrac ans;
		
		// Multiplies by the reciprocal of f2: 1/2 divided by 3/4 is 4/6 before reduce(). A zero
		// numerator in f2 gives a zero denominator.
		ans = new longfrac(f1.returnNumerator() * f2.returnDenominator(),
		            f1.returnDenominator() * f2.returnNumerator());
		ans.reduce();
		return ans;
    }

    // Return the combinatoric expansion.  This is the number of ways to
    // choose col items out of row choices.
    public static int combinatoric(int row, int col) {
	// C(5, 2) = 120 / (2 * 6) = 10. The factorials are longs, exact up to 20!, and only the final
	// quotient is cast to int.
	return((int)(factorial(row)/(factorial(col)*factorial(row-col))));
    }

    // Return the factorial using longs.
    public static long factorial(int num) {
    	// A num of 1 or less, negatives included, returns 1.
    	long sum = 1;
    	while (num > 1) {
	    sum = sum*num--;
    	}
    	return sum;
    }

    // Given a char, returns whether or not it is a digit
    public static boolean isDigit(char c) {
    	// Only the ASCII characters '0' to '9'; other Unicode digits count as non-digits.
    	return((c == '0') || (c == '1') || (c == '2') || (c == '3') ||
    	       (c == '4') || (c == '5') || (c == '6') || (c == '7') ||
    	       (c == '8') || (c == '9') );
    }

}

// End of SMath class.
