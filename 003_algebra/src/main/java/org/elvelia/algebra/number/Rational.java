/*
 * Exact fraction of two longs, kept by the constructor in lowest terms with a positive
 * denominator. A zero denominator marks NaN and is stored as 1/0. Arithmetic builds new instances
 * by cross-multiplication and lets the constructor reduce them; a NaN operand yields NaN. The
 * setters skip normalization and notify listeners instead.
 */
package org.elvelia.algebra.number;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.ParameterList;

public class Rational extends Expression
{

	protected long            numerator;
	protected long            denominator;
	
	public Rational(int numerator, int denominator)
	{
		this((long) numerator,(long) denominator);
	}
	
	/**
	 * Example (6, -4): gcf 2, signs flip to (-6, 4), stored as -3/2. A zero numerator gives gcf(0,
	 * d) = |d|, so 0/5 becomes 0/1. Any zero denominator is stored as 1/0, so all NaNs compare
	 * equal.
	 */
	public Rational(long numerator, long denominator)
	{
		if (denominator != 0) {
		    long gcf = gcf(numerator,denominator);
		    if(denominator < 0){
		        denominator *= -1;
		        numerator   *= -1;
		    }

			this.numerator   = numerator   / gcf;
			this.denominator = denominator / gcf;
		} else {
			this.numerator = 1;
			this.denominator = 0;
		}
	}
	
	public Rational() {
		this(1,1);
	}
	public double getValue(){
	    if(denominator == 0){
		    return Double.NaN;
	    }    
	    
		return (double) numerator / (double) denominator;
	}
	
	public Rational getNegative() {
		return new Rational(-numerator,denominator);
	}
	
	public Rational plus(Rational addend)
	{
	    if(isNaN() || addend.isNaN()) return createNaN();
		    
		// The common denominator is the plain product, not the lcm; the constructor reduces
		// afterwards, e.g. 1/6 + 1/4 gives 10/24 and then 5/12.
		long denominator = getDenominator() * addend.getDenominator();
		
		long numerator = getNumerator() * addend.getDenominator()
            	+ addend.getNumerator() * getDenominator();
		
        return new Rational(numerator,denominator);
	}

	public Rational minus(Rational subtrend)
	{
	    if(isNaN() || subtrend.isNaN()) return createNaN();

		long denominator = getDenominator() * subtrend.getDenominator();

		long numerator = getNumerator() * subtrend.getDenominator()
			- subtrend.getNumerator() * getDenominator(); 

        return new Rational(numerator,denominator);
    }
    
    public Rational multiply(Rational multiplicand)
    {
        if (isNaN() || multiplicand.isNaN()) return createNaN();
        
        long denominator = getDenominator() * multiplicand.getDenominator();
    	
    	long numerator = getNumerator() * multiplicand.getNumerator();
    	
        return new Rational(numerator,denominator);
    }
    
    public Rational multiply(int multiplicand)
    {
        if (isNaN()) return createNaN();
        
    	long numerator = getNumerator() * multiplicand;
    	
        return new Rational(numerator,getDenominator());
    }
    
    /**
     * Multiplies by the reciprocal: (a/b) / (c/d) = (a*d) / (b*c). A zero divisor makes the
     * denominator 0, so the result is NaN.
     */
    public Rational divide(Rational dividend)
    {
        if(isNaN() || dividend.isNaN()) return (Rational) createNaN();
        
		long denominator  = getDenominator() * dividend.getNumerator();
		
		long numerator = getNumerator() * dividend.getDenominator();
        
        return new Rational(numerator,denominator);
    }
    
    private static Rational createNaN()
    {
        return new Rational(1,0);
    }
    
    public long getDenominator()
    {
        return denominator;
    }
    
    /**
     * Stores the raw value without reducing it; a 0 here makes isNaN true.
     */
    public void setDenominator(long denominator, boolean propagate)
    {
	    this.denominator = denominator;
	    notifyChanged(propagate);
    }

    public long getNumerator()
    {
        return numerator;
    }
    
    public void setNumerator(long numerator, boolean propagate)
    {
	    this.numerator = numerator;
	    notifyChanged(propagate);
    }
    
    public long gcfDenominator(Rational other)
    {
		return gcf(getDenominator(),other.getDenominator());
    }
    
    public boolean isZero(){
        if(numerator == 0){
            return true;
        }
        return false;
    }
    
    public boolean isNaN()
    {
        if(denominator == 0) return true;
        return false;
    }
    
    /**
     * Euclid's algorithm on absolute values: for gcf(12, 18) the pairs go (18,12), (12,6), and the
     * result is 6. The second argument must be nonzero or % throws ArithmeticException; the
     * constructor calls it only with a nonzero denominator.
     */
    public static long gcf(long denominator1, long denominator2)
    {
		long d1 = Math.abs(denominator1);
		long d2 = Math.abs(denominator2);

		for (long remainder = d1 % d2; remainder != 0;
			remainder = d1 % d2)
		{
		d1 = d2;
			d2 = remainder;
		}
	
		return d2;
    }
    
    public String toString() {
		return getString();
    }
    
    /**
     * Field-by-field comparison is value equality because the constructor normalizes every
     * instance.
     */
    public boolean equals(Rational test) {
        if (test instanceof Rational &&
            (((Rational) test).getNumerator() == getNumerator())
            &&(((Rational) test).getDenominator() == getDenominator())) return true;
        else return false;
    }
    
    public Object clone() {
	    return new Rational(numerator, denominator);
	}
    
    public Expression evaluate(ParameterList list) {
		return new AlgebraValue(((double) numerator) / ((double) denominator));
	}

	/**
	 * Whole numbers print without "/1", so 3/1 gives "3" and 0/1 gives "0".
	 */
	public String getString()
	{
	    if (denominator == 1) {
	        return Long.toString(numerator);
	    } else if (denominator == 0){
		    return "NaN";
		}

		return ""+numerator+"/"+ denominator;
	}


    /**
     * Routes Expression comparisons to the Object overload.
     */
    public boolean equals(Expression compare)
    {
        return equals((Object) compare);
    }
    
    public boolean equals(Object test)
	{
		boolean retval = false;
		
		if (test instanceof Rational)
		{
			Rational tRat = (Rational) test;
			if (tRat.numerator == numerator && tRat.denominator == denominator)
			{
				retval = true;
			}
		}
		
		return retval;
	}
}
