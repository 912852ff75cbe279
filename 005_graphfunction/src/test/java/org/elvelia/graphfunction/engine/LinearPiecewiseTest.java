/*
 * Tests a piecewise linear function: values taken from the piece that holds x, the function check
 * over a list, selection and removal of pieces, and dragging a piece with the mouse. The segment
 * helper builds each piece. Drags are simulated by dispatching mouse events straight to a 200 by
 * 200 graph window.
 */
package org.elvelia.graphfunction.engine;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.elvelia.graph.ui.GraphWindow;
import org.junit.Test;

public class LinearPiecewiseTest
{
	/**
	 * Builds the piece y = m x + b on the interval [from, to].
	 */
	static LinearSegment segment(double from, double to, double m, double b)
	{
		LinearSegment s = new LinearSegment(from, to);
		s.setSlope(m);
		s.setYIntercept(b);
		return s;
	}

	@Test
	public void valuesComeFromThePieceThatHoldsXAndTwoValuesAtOneXAreNoFunction()
	{
		LinearPiecewise pw = new LinearPiecewise();
		pw.add(segment(0, 5, 1, 0));
		pw.add(segment(5, 10, 0, 5));
		// 2.5 lies in the first piece (y = x, so 2.5), 7 lies in the second (constant 5), and 11
		// lies in neither, giving NaN.
		assertEquals(2.5, pw.yval(2.5), 1e-9);
		assertEquals(5, pw.yval(7), 1e-9);
		assertTrue(Double.isNaN(pw.yval(11)));
		// Both pieces give 5 at x = 5, so their shared end still counts as a function.
		assertTrue(pw.isFunctionAt(5));

		GraphFunctionList list = new GraphFunctionList();
		list.add(pw);
		pw.add(segment(4, 6, 0, 1));
		// At 4.5 the first piece gives 4.5 and the new one gives 1, so the list fails the check;
		// at 8 only one piece holds x.
		assertFalse(list.checkFunctionOnce(4.5));
		assertTrue(list.checkFunctionOnce(8));
		pw.setVisible(false);
		// Once the function is hidden, the list no longer counts it in the check.
		assertTrue(list.checkFunctionOnce(4.5));

		// the piece added last is selected; the value picks the first piece that holds x
		pw.removeSelected();
		assertEquals(2, pw.getSegmentCount());
		pw.selectSegmentAt(7);
		assertSame(pw.getSegment(1), pw.getSelectedSegment());
		// x = 20 lies in no piece, and the selection stays where it was.
		pw.selectSegmentAt(20);
		assertSame(pw.getSegment(1), pw.getSelectedSegment());
	}

	@Test
	public void draggingAnEndKeepsTheOtherEndAndDraggingThePieceMovesItWhole()
	{
		GraphWindow window = new GraphWindow();
		window.setSize(200, 200);
		// With 10 px per unit and the origin at pixel (0, 200), world (x, y) maps to pixel (10x,
		// 200 - 10y).
		window.getDefaultGraphArea().getCoordinateSystem().setScale(new Point2D.Double(10, 10));
		window.getDefaultGraphArea().getCoordinateSystem().setOriginOffsetDisplay(new Point2D.Double(0, 200));
		GraphFunctionList list = new GraphFunctionList();
		LinearPiecewise pw = new LinearPiecewise();
		LinearSegment s = segment(0, 5, 1, 0);
		pw.add(s);
		list.add(pw);
		window.add(list);

		// the end (5,5) is at pixel (50,150); drag it to world (8,2)
		mouse(window, MouseEvent.MOUSE_PRESSED, 51, 151);
		mouse(window, MouseEvent.MOUSE_DRAGGED, 80, 180);
		mouse(window, MouseEvent.MOUSE_RELEASED, 80, 180);
		assertTrue(pw.isSelected());
		assertEquals(8, s.getXMax(), 1e-9);
		assertEquals(0, s.getXMin(), 1e-9);
		// The end moves to (8, 2) while (0, 0) stays, so the slope becomes 2 / 8 = 0.25.
		assertEquals(0.25, s.getSlope(), 1e-9);
		assertEquals(0, s.yval(0), 1e-9);

		// press the middle (4,1) at pixel (40,190) and move it by (+1,+2)
		mouse(window, MouseEvent.MOUSE_PRESSED, 40, 190);
		mouse(window, MouseEvent.MOUSE_DRAGGED, 50, 170);
		// Pixel (40, 190) is world (4, 1) on y = 0.25x, and (50, 170) is world (5, 3), a move of
		// (+1, +2). The ends go from 0 to 1 and from 8 to 9, and y at 1 becomes 0 + 2.
		assertEquals(1, s.getXMin(), 1e-9);
		assertEquals(9, s.getXMax(), 1e-9);
		assertEquals(2, s.yval(1), 1e-9);
	}

	static void mouse(GraphWindow w, int id, int x, int y)
	{
		// Sends a button 1 event with a click count of 1 at pixel (x, y).
		w.dispatchEvent(new MouseEvent(w, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
