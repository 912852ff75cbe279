/*
 * Extends Rational with a mode, so a result can be a single rational value, all values or no
 * value. getString prints the fraction only in RATIONAL mode and a fixed phrase otherwise, and
 * toRational copies the fraction back into a plain Rational.
 */
package org.elvelia.algebra.systemsolver.types;

import org.elvelia.algebra.number.Rational;

public class EvalResult extends Rational
{
	public static final int RATIONAL = 0;
	public static final int ALL = 1;
	public static final int NONE = 2;
	
	int mode=RATIONAL;
	
	public EvalResult(int numerator,int denominator)
	{
		super(numerator,denominator);
	}
	
	public EvalResult(Rational value)
	{
		numerator=value.getNumerator();
		denominator=value.getDenominator();
		mode = RATIONAL;
	}
	
	/**
	 * Passing RATIONAL here falls through to the ALL case, so the mode is stored as ALL.
	 */
	public EvalResult(int mode)
	{
		super(1,(mode==RATIONAL)?1:0);
		
		switch(mode)
		{
			case RATIONAL: //DEFALUT TO ALL;
			case ALL: this.mode = ALL; 
				break;
			case NONE: this.mode = NONE; break;
		}
	}
	
	//OVERIDDEN METHOD
	public String getString()
	{
		String retval=" ";
		
		if(mode==RATIONAL)	retval=super.getString();
		else if(mode==ALL) retval="All values";
		else if(mode==NONE) retval="No Value";
		
		return retval;
	}
	
	public int getMode()
	{
		return mode;
	}
	
	public Rational toRational()
	{
		return new Rational(getNumerator(),getDenominator());
	}
}
