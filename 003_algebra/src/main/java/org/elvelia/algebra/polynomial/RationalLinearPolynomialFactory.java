/*
 * Static builders of sample RationalLinearPolynomial values. Each starts from an empty polynomial
 * and adds terms through plus, so merging and zero cleanup apply as they would for any other
 * caller. The private constructor keeps the class from being instantiated.
 */
package org.elvelia.algebra.polynomial;

import org.elvelia.algebra.engine.Parameter;

public class RationalLinearPolynomialFactory {
	private RationalLinearPolynomialFactory()
	{
	
	}
	
	/**
	 * Returns a polynomial with no children at all, unlike the others, which hold at least one
	 * term.
	 */
	public static RationalLinearPolynomial getNull()
	{
		return new RationalLinearPolynomial();
	}
	
	public static RationalLinearPolynomial getConstant()
	{
		RationalLinearTerm foo = new RationalLinearTerm(3,2,null);
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		bar.plus(foo);
		return bar;
	}
	
	public static RationalLinearPolynomial getZero()
	{
		RationalLinearTerm foo = new RationalLinearTerm(0,0,null);
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		bar.plus(foo);
		return bar;
	}
	
	public static RationalLinearPolynomial getLinear()
	{
		RationalLinearTerm foo = new RationalLinearTerm(3,2,null);
		RationalLinearTerm bletch = new RationalLinearTerm(4,1,new Parameter("x"));
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		bar.plus(foo);
		bar.plus(bletch);
		return bar;
	}
	
	public static RationalLinearPolynomial getXYC()
	{
		RationalLinearTerm foo = new RationalLinearTerm(3,2,null);
		RationalLinearTerm bletch = new RationalLinearTerm(4,1,new Parameter("x"));
		RationalLinearTerm frap = new RationalLinearTerm(3,1,new Parameter("y"));
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		bar.plus(foo);
		bar.plus(bletch);
		bar.plus(frap);
		return bar;
	}

	public static RationalLinearPolynomial getXY()
	{
		RationalLinearTerm bletch = new RationalLinearTerm(-1,2,new Parameter("x"));
		RationalLinearTerm frap = new RationalLinearTerm(2,1,new Parameter("y"));
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		// The y term is added before the x term, so it comes first in child order. equals compares
		// terms in order, so this differs from a polynomial holding the same terms the other way
		// round.
		bar.plus(frap);
		bar.plus(bletch);
		return bar;
	}

	public static RationalLinearPolynomial getY()
	{
		// getY and getX each build one term with coefficient arguments 1, 1 and a named variable,
		// which is the single-term shape getSubstitutionType in RationalLinearEquation checks for.
		RationalLinearTerm foo = new RationalLinearTerm(1,1,new Parameter("y"));
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		bar.plus(foo);
		return bar;
	}

	public static RationalLinearPolynomial getX()
	{
		RationalLinearTerm foo = new RationalLinearTerm(1,1,new Parameter("x"));
		RationalLinearPolynomial bar = new RationalLinearPolynomial();
		bar.plus(foo);
		return bar;
	}

}
