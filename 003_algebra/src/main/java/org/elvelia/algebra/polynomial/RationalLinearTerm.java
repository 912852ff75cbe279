/*
 * Models a term of the form coefficient times variable, where a null variable makes the term a
 * plain rational constant. evaluate turns the term into a number when the variable resolves to an
 * AlgebraValue, and otherwise into a MultiplyOperator over the coefficient's double value and the
 * variable's result. Each mutator comes in a pair whose shorter form passes propagate=true, and
 * every change ends in notifyChanged with the caller's flag. RationalTermEditor builds these terms
 * from its widgets.
 */
package org.elvelia.algebra.polynomial;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.MultiplyOperator;
import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.engine.ParameterList;
import org.elvelia.algebra.number.Rational;

public class RationalLinearTerm extends Expression
{	
	Parameter variable = null;
	/**
	 * Overwritten by the constructor, so a term built with a null coefficient keeps null here;
	 * clone and equals both allow for that.
	 */
	Rational coefficient = new Rational();

	public RationalLinearTerm(Rational coeff, Parameter variable)
	{
		super();
		coefficient = coeff;
		this.variable = variable;
	}
	
	public RationalLinearTerm(int num, int denom, Parameter variable)
	{
		this(new Rational(num, denom),variable);
	}
	
	public RationalLinearTerm(int coeff, Parameter variable)
	{
		this(coeff, 1, variable);
	}
	
	/**
	 * A constant term: the coefficient is coeff/1 and there is no variable.
	 */
	public RationalLinearTerm(int coeff)
	{
		this(coeff,null);
	}
	
	public Expression evaluate(ParameterList list)
	{
		Expression retval = null;
		double cvalue = coefficient.getValue();
		// Constants ignore the list entirely and return the coefficient as a double.
		if (variable == null) // i.e. constant
			return new AlgebraValue(cvalue);
		
		Expression eval = variable.evaluate(list);
		// Example: coefficient 3/2 with a list giving x the value 4 yields AlgebraValue 6.0; if x
		// stays symbolic the result is MultiplyOperator(1.5, x).
		if (eval instanceof AlgebraValue){
			double tval = cvalue*((AlgebraValue)eval).getValue();
			retval = new AlgebraValue(tval);
		}
		else
			retval = new MultiplyOperator(new AlgebraValue(cvalue),eval);

		return retval;
	}
	
	public String getString()
	{
		// A coefficient with denominator 1 is written straight before the variable name; any other
		// denominator wraps the coefficient in parentheses so the fraction reads as one factor.
		if (variable!=null){
			//this is the case where we don't want parenthese around the coefficient
			if (coefficient.getDenominator()==1)
				return (new StringBuffer().
						append(coefficient.toString()).
						append(variable.getString())).toString();

			
			return (new StringBuffer().
					append("(").
					append(coefficient.toString()).
					append(")").
					append(variable.getString())).toString();
		}
		// Constant term: only the coefficient's text.
		return coefficient.toString();
	}
	
	/**
	 * Coefficient and variable are cloned rather than shared with the copy, and null fields stay
	 * null.
	 */
	public Object clone() {
		Rational coeff2;
		if (coefficient != null) 
			coeff2 = (Rational) coefficient.clone();
		else 
			coeff2 = null;
		
		Parameter variable2;
		if (variable != null) 
			variable2 = (Parameter) variable.clone();
		else 
			variable2 = null;
		
	    return new RationalLinearTerm(coeff2, variable2);
	}

	public Rational getCoefficient()
	{
		return coefficient;
	}
	
	public void multiplyBy(Rational multiplicand)
	{
		multiplyBy(multiplicand,true);
	}

	public void multiplyBy(Rational multiplicand, boolean propagate)
	{
		// The new coefficient is stored with propagate false first, then notifyChanged runs again
		// with the caller's flag.
		setCoefficient(coefficient.multiply(multiplicand),false);
		notifyChanged(propagate);
	}
	
	public void divideBy(Rational multiplicand)
	{
		divideBy(multiplicand,true);
	}

	public void divideBy(Rational multiplicand, boolean propagate)
	{
		// Same order as multiplyBy: store the quotient with propagate false, then notify with the
		// caller's flag.
		setCoefficient(coefficient.divide(multiplicand),false);
		notifyChanged(propagate);
	}

	public void setCoefficient(Rational coefficient)
	{
		setCoefficient(coefficient,true);
	}
	
	public void setCoefficient(Rational coefficient, boolean propagate)
	{
		this.coefficient = coefficient;
		notifyChanged(propagate);
	}
	
	public void makeNegative()
	{
		makeNegative(true);
	}
	
	public void makeNegative(boolean propagate)
	{
		// Flips the sign of the coefficient only; the variable is untouched.
		coefficient = coefficient.getNegative();
		notifyChanged(propagate);
	}
	
	public Parameter getVariable()
	{
		return variable;
	}
	
	public void setVariable(Parameter variable, boolean propagate)
	{
		this.variable = variable;
		notifyChanged(propagate);
	}
	
	public boolean equals(Expression compare)						   
	{
		// Forwarding through the Object overload keeps both equals signatures consistent.
		return equals((Object)compare);
	}
	
	public boolean equals(Object compare){
		// Terms are equal only when both variable and coefficient match by equals, with null
		// matching only null; anything that is not a RationalLinearTerm, including null, is
		// unequal.
		if (compare instanceof RationalLinearTerm){
			RationalLinearTerm test = (RationalLinearTerm)compare;
			
			//need to be careful here to deal with null values.
			boolean variablesEqual = ((variable == null && test.variable == null) ||		
								  (variable != null && variable.equals(test.variable)));
			//careful handling of nulls here.
			boolean coeffsEqual = ((coefficient == null && test.coefficient == null) ||
								   (coefficient != null && coefficient.equals(test.coefficient)));
			
			return variablesEqual && coeffsEqual;
		}
		else return false;
	} 

	
	public static void main (String args[])
	{
	}	

}
