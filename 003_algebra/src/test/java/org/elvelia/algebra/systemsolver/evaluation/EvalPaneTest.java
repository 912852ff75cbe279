/*
 * Checks that pressing the mouse on the graph, at a point of the line y = x + 1, selects the table
 * row of that point's x. The system y = x + 1, y = -x + 3 is put in a SystemList and selected
 * before the pane's graph gets a size.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.junit.Test;

public class EvalPaneTest {

	static RationalLinearPolynomial poly(int x, int c) {
		RationalLinearPolynomial p = new RationalLinearPolynomial();
		p.plus(new RationalLinearTerm(x, new Parameter("x")));
		p.plus(new RationalLinearTerm(c));
		return p;
	}

	@Test
	public void clickingAPointOnTheGraphSelectsItsRow() {
		// y = x + 1 and y = -x + 3
		SystemList list = new SystemList();
		RationalLinearPolynomial y = new RationalLinearPolynomial();
		y.plus(new RationalLinearTerm(1, new Parameter("y")));
		list.add(new SystemOfEquations(new SSEquation(y, poly(1, 1)),
			new SSEquation((RationalLinearPolynomial) y.clone(), poly(-1, 3))));
		EvalPane pane = new EvalPane(list);
		list.select(0);
		// Gives the graph window a 400 by 400 size before any world point is turned into display
		// pixels.
		pane.graphWindow.setBounds(0, 0, 400, 400);

		// Rows 0, 7 and 14; each starts from another selection (5 for row 0, else 0), so the press
		// must change it.
		for (int row = 0; row < 20; row += 7) {
			pane.context.setSelected(row == 0 ? 5 : 0);
			Rational x = pane.context.getXVal(row);
			// (x, x + 1) lies on the first equation's line.
			Point2D world = new Point2D.Double(x.getValue(), x.getValue() + 1);
			Point2D display = new Point2D.Double();
			pane.cs.transformToDisplay(world, display);
			Point p = new Point((int) Math.round(display.getX()), (int) Math.round(display.getY()));
			pane.graphWindow.dispatchEvent(new MouseEvent(pane.graphWindow,
				MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false,
				MouseEvent.BUTTON1));
			assertEquals(row, pane.context.getSelected());
		}
	}
}
