/*
 * Checks QuadraticFunction's derived values: its roots, its vertex and the text of its three
 * forms. It also checks how the coefficient interval sets the snapping precision, and how drags in
 * several numbered drag modes change the coefficients. Each drag test places the function on a
 * GraphArea with area, turns world points into pixels with px, and calls mousePressed,
 * mouseDragged and mouseReleased directly. The last test uses a daemon thread to find and close a
 * warning dialog while the drag runs on the test thread.
 */
package org.elvelia.graphfunction.engine;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.geom.Point2D;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.elvelia.graph.engine.GraphArea;
import org.junit.Test;

public class QuadraticFunctionTest
{
	/**
	 * Puts f on an area of 10 px per unit with world (0,0) at pixel (200,200).
	 */
	static GraphArea area(DefaultGraphFunction f, double scale)
	{
		GraphArea area = new GraphArea();
		// The scale comes from the argument; the tests pass 100 and 10.
		area.getCoordinateSystem().setScale(new Point2D.Double(scale, scale));
		area.getCoordinateSystem().setOriginOffsetDisplay(new Point2D.Double(200, 200));
		f.setGraphArea(area);
		return area;
	}

	static Point px(double x, double y, double scale)
	{
		// Inverse of the area's mapping, with y growing upward: at scale 100, world (2, -1) is
		// pixel (400, 300).
		return new Point((int) Math.round(200 + x * scale), (int) Math.round(200 - y * scale));
	}

	@Test
	public void rootsVertexAndPolynomialForms()
	{
		// x^2 - 4x + 3 = (x - 1)(x - 3); the vertex x is 4 / 2 = 2, and y there is 4 - 8 + 3 = -1.
		QuadraticFunction f = new QuadraticFunction(1, -4, 3);
		assertEquals(1, f.getRoot1(), 1e-9);
		assertEquals(3, f.getRoot2(), 1e-9);
		assertEquals(2, f.getVertexX(), 1e-9);
		assertEquals(-1, f.getVertexY(), 1e-9);
		assertEquals("y = 1.0 x^2 + -4.0 x + 3.0", f.getExpression(QuadraticFunction.FORM_POLYNOM));
		assertEquals("y = 1.0 (x - 2.0 )^2 + -1.0", f.getExpression(QuadraticFunction.FORM_VERTEX));
		assertEquals("y = 1.0 (x - 1.0 )(x - 3.0 )", f.getExpression(QuadraticFunction.FORM_ROOT));

		f.setRoots(3, -1);                    // kept in the order given
		assertEquals(3, f.getRoot1(), 1e-9);
		// With a = 1 and roots 3 and -1, b = -(3 + -1) = -2.
		assertEquals(-2, f.getCoeffB(), 1e-9);
		f.setVertex(1, 5);
		f.setCoeffAVertex(-2);
		// Changing a after setVertex keeps the vertex at (1, 5).
		assertEquals(-2, f.getCoeffA(), 1e-9);
		assertEquals(1, f.getVertexX(), 1e-9);
		assertEquals(5, f.getVertexY(), 1e-9);

		f.setCoeffs(1, 0, 1);                  // no real roots
		assertFalse(f.hasRoots());
		// x^2 + 1 has no real root, so the root reads NaN.
		assertTrue(Double.isNaN(f.getRoot1()));
		f.setCoeffs(0, 2, -4);                 // a line: one root
		// With a = 0, the function 2x - 4 is zero only at x = 2.
		assertEquals(2, f.getRoot1(), 1e-9);
		assertEquals("Vertex form not valid", f.getExpression(QuadraticFunction.FORM_VERTEX));
		assertEquals("y = 2.0 ( x - 2.0)", f.getExpression(QuadraticFunction.FORM_ROOT));
	}

	@Test
	public void coeffIntervalSetsSnappingPrecision()
	{
		QuadraticFunction f = new QuadraticFunction();
		f.setCoeffInterval(0.1);
		// The asserted pairs are interval 0.1 giving 10 and 0.01 giving 100; an interval of 2
		// gives 1.
		assertEquals(10, f.getCoeffPrecision());
		f.setCoeffInterval(0.01);
		assertEquals(100, f.getCoeffPrecision());
		f.setCoeffInterval(2);
		assertEquals(1, f.getCoeffPrecision());
		assertEquals(-1, MathUtil.log10(0.1));
		// 2.345 rounded at precision 100 gives 2.35.
		assertEquals(2.35, MathUtil.roundTenth(2.345, 100), 1e-9);
	}

	@Test
	public void dragsSnapBothWaysAndMoveALineAsAWhole()
	{
		QuadraticFunction f = new QuadraticFunction(1, -4, 3);
		area(f, 100);
		f.setCoeffInterval(0.1);
		f.setDragMode(7);
		f.mousePressed(px(2, -1, 100));
		f.mouseDragged(px(2, -0.87, 100));     // 0.13 up snaps to 0.1
		// In mode 7, a drag of 0.13 upward from the vertex (2, -1) snaps to 0.1, so the vertex y
		// goes from -1 to -0.9.
		assertEquals(-0.9, f.getVertexY(), 1e-9);
		f.mouseReleased(px(2, -0.87, 100));

		QuadraticFunction line = new QuadraticFunction(0, 1, 0);
		area(line, 100);
		line.setCoeffInterval(0.1);
		line.setDragMode(1);
		line.mousePressed(px(0, 0, 100));
		line.mouseDragged(px(2, 1.03, 100));   // right 2, up 1: y = (x - 2) + 1
		// Shifting y = x right 2 and up 1 (1.03 snaps to 1) gives y = x - 2 + 1, so c = -1.
		assertEquals(-1, line.getCoeffC(), 1e-9);
		line.setDragMode(6);
		line.mousePressed(px(0, -1, 100));
		line.mouseDragged(px(1, -1, 100));
		// In mode 6, a move of 1 to the right turns y = x - 1 into y = x - 2.
		assertEquals(-2, line.getCoeffC(), 1e-9);
	}

	@Test
	public void stretchFromTheXAxisLeavesTheCoefficients()
	{
		QuadraticFunction f = new QuadraticFunction(1, -4, 3);
		area(f, 10);
		f.setDragMode(9);
		f.mousePressed(px(1, 0, 10));
		f.mouseDragged(px(1, 2, 10));
		assertEquals(1, f.getCoeffA(), 1e-9);
		assertEquals(-4, f.getCoeffB(), 1e-9);
		// In mode 9, a drag that starts on the x-axis at the root x = 1 leaves a, b and c as they
		// were.
		assertEquals(3, f.getCoeffC(), 1e-9);
	}

	@Test(timeout = 20000)
	public void draggingTheZeroFunctionWarns() throws Exception
	{
		// A one-element array lets the anonymous thread set a flag that the test reads.
		final boolean [] seen = new boolean [1];
		Thread watcher = new Thread() {
			public void run()
			{
				// Every 50 ms, scans all windows for a showing JDialog titled "Zero Dilation" and
				// disposes it on the event dispatch thread.
				while(!seen[0]) {
					Window [] ws = Window.getWindows();
					for(int i = 0; i < ws.length; i++) {
						if(ws[i] instanceof JDialog && ws[i].isShowing()
							&& "Zero Dilation".equals(((JDialog) ws[i]).getTitle())) {
							seen[0] = true;
							final Window w = ws[i];
							SwingUtilities.invokeLater(new Runnable() {
								public void run() { w.dispose(); }
							});
						}
					}
					try { Thread.sleep(50); } catch (InterruptedException e) { return; }
				}
			}
		};
		// As a daemon, the thread cannot keep the VM alive if no dialog appears; the test's 20 s
		// timeout bounds the wait.
		watcher.setDaemon(true);
		watcher.start();
		QuadraticFunction zero = new QuadraticFunction(0, 0, 0);
		area(zero, 10);
		zero.setDragMode(9);
		zero.mousePressed(px(1, 1, 10));
		zero.mouseDragged(px(1, 2, 10));
		zero.mouseDragged(px(1, 3, 10));       // ignored until release: no second dialog
		assertTrue(seen[0]);
		// Dragging the zero function leaves c at 0.
		assertEquals(0, zero.getCoeffC(), 0);
	}
}
