/*
 * Checks the x column and the selection range of a SystemEvalContext built on a system whose
 * solution is x = num/den, y = 1. The x values must rise strictly and hold the exact solution at
 * getSolutionIndex, for negative, fractional and whole solutions.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.junit.Test;

public class SystemEvalContextTest {

	static RationalLinearPolynomial term(int num, int den, String var) {
		RationalLinearPolynomial p = new RationalLinearPolynomial();
		// A null var gives a constant term num/den.
		p.plus(new RationalLinearTerm(num, den, var == null ? null : new Parameter(var)));
		return p;
	}

	static SystemEvalContext context(int num, int den) {
		// x = num/den and y = 1
		SystemEvalContext context = new SystemEvalContext();
		context.setSystem(new SystemOfEquations(
			new SSEquation(term(1, 1, "x"), term(num, den, null)),
			new SSEquation(term(1, 1, "y"), term(1, 1, null))));
		return context;
	}

	@Test
	public void xColumnStaysInOrderAroundTheSolution() {
		int[][] solutions = {{27, 2}, {-27, 2}, {7, 2}, {25, 1}, {1, 3}};
		for (int s = 0; s < solutions.length; s++) {
			SystemEvalContext context = context(solutions[s][0], solutions[s][1]);
			Rational[] x = context.getXValues();
			// Strict order: no two rows share an x value.
			for (int i = 1; i < x.length; i++) {
				assertTrue(solutions[s][0] + "/" + solutions[s][1] + " row " + i,
					x[i - 1].getValue() < x[i].getValue());
			}
			assertEquals(new Rational(solutions[s][0], solutions[s][1]),
				x[context.getSolutionIndex()]);
		}
	}

	@Test
	public void selectingARowBelowWidensTheVisibleRange() {
		SystemEvalContext context = context(3, 1);
		context.setSelected(3);
		// A table click goes straight to the selection model.
		context.getSelectionModel().setSelectionInterval(10, 10);
		// Moving the selection from row 3 to row 10 through the selection model alone still
		// updates the selection, and the visible rows then run from 0 to 10.
		assertEquals(10, context.getSelected());
		assertEquals(0, context.getVisibleStart());
		assertEquals(10, context.getVisibleEnd());
	}
}
