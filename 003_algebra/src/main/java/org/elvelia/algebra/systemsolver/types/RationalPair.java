package org.elvelia.algebra.systemsolver.types;

import org.elvelia.algebra.number.Rational;

//----------------------------------------------------------------------
//This object is the output of linear function from euclid to number
//line.  It is an output parameter of a map.  The reason
//for the twist seen here is that if you project a line
//that is in the same location as the x or y axis, then
//the projection is one of ALL points or NO points.  In other
//words rational value can not handle infinite values.
//----------------------------------------------------------------------
public class RationalPair 
{
	Rational xVal;
	/**
	 * The y value can carry ALL or NONE, so it is an EvalResult while the x value stays a plain
	 * Rational.
	 */
	EvalResult yVal;
	
	public RationalPair(Rational xVal, EvalResult yVal)
	{
		setXVal(xVal);
		setYVal(yVal);
	}
	
	public Rational getXVal()
	{
		return xVal;
	}
	public void setXVal(Rational val)
	{
		xVal = val;
	}
	
	public EvalResult getYVal()
	{
		return yVal;
	}
	
	public void setYVal(EvalResult val)
	{
		yVal=val;
	}
}
