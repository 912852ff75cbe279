package org.elvelia.algebra.systemsolver.engine;

import static org.junit.Assert.assertEquals;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.junit.Test;

public class SystemOfEquationsTest {

	/**
	 * Builds x*x + y*y + c in that order; zero coefficients stay as terms.
	 */
	static RationalLinearPolynomial poly(int x, int y, int c) {
		RationalLinearPolynomial p = new RationalLinearPolynomial();
		p.plus(new RationalLinearTerm(x, new Parameter("x")));
		p.plus(new RationalLinearTerm(y, new Parameter("y")));
		p.plus(new RationalLinearTerm(c));
		return p;
	}

	@Test
	public void solvesAndFollowsOperations() {
		// x + y = 3 and x - y = 1
		SSEquation top = new SSEquation(poly(1, 1, 0), poly(0, 0, 3));
		SSEquation bottom = new SSEquation(poly(1, -1, 0), poly(0, 0, 1));
		SystemOfEquations system = new SystemOfEquations(top, bottom);
		// x + y = 3 and x - y = 1 give 2x = 4, so x = 2 and y = 1.
		assertEquals(new Rational(2, 1), system.getSolutionX());
		assertEquals(new Rational(1, 1), system.getSolutionY());

		// The totals follow an operation on both sides at once.
		top.multiply(new Rational(3, 2));
		// 3/2 times x + y = 3 gives 3/2 x + 3/2 y = 9/2.
		assertEquals(new Rational(3, 2), top.getTotalX());
		assertEquals(new Rational(9, 2), top.getConstant());

		// Adding the equations leaves 2x = 4; the zero y term is dropped.
		SSEquation sum = (SSEquation) bottom.clone();
		// A fresh x + y = 3 is added, since top now holds the 3/2 multiple; the clone keeps bottom
		// unchanged.
		sum.plus(new SSEquation(poly(1, 1, 0), poly(0, 0, 3)));
		assertEquals("2x", sum.getLhs().getString());
		assertEquals("4", sum.getRhs().getString());
	}

	@Test
	public void substituteWalksTheTermsOnce() {
		// y = x + 1 into 2y + y - 3 = 0 gives 3x + 3 - 3, cleaned to 3x.
		RationalLinearPolynomial p = poly(0, 2, -3);
		p.plus(new RationalLinearTerm(1, new Parameter("y")));
		SSEquation eq = new SSEquation(p, poly(0, 0, 0));
		eq.substitute(new SSEquation(poly(0, 1, 0), poly(1, 0, 1)));
		assertEquals("3x", eq.getLhs().getString());
		assertEquals(new Rational(3, 1), eq.getTotalX());

		// Zero terms next to each other are all removed.
		RationalLinearPolynomial zeros = new RationalLinearPolynomial();
		zeros.addChild(new RationalLinearTerm(0, new Parameter("x")), false);
		zeros.addChild(new RationalLinearTerm(0, new Parameter("y")), false);
		zeros.addChild(new RationalLinearTerm(5), false);
		zeros.cleanZeroTerms(true);
		assertEquals("5", zeros.getString());
	}
}
