/*
 * Checks that a drag in each numbered drag mode of a TransformedQuadraticFunction shows up in the
 * vertex-form input row, in a GraphFunctionLabel and in a GraphFunctionTable. It also checks that
 * typing into the boxes of the symbolic inputs changes the function. row flattens a component tree
 * into text, and type enters text into every field of a box and posts an action event. JUnit makes
 * a new instance for each test method, so each test starts from a fresh f of 1, -4, 3.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.engine.QuadraticFunction;
import org.elvelia.graphfunction.engine.TransformedQuadraticFunction;
import org.elvelia.graphfunction.ui.GraphFunctionLabel;
import org.elvelia.graphfunction.ui.GraphFunctionTable;
import org.junit.Test;

public class TransformedQuadraticDragTest
{
	/**
	 * The row as text: labels trimmed, boxes in brackets, the x image as x and the 2 image as ^2.
	 */
	static String row(Container c)
	{
		StringBuffer s = new StringBuffer();
		Component [] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++) {
			if(cs[i] instanceof JLabel) {
				JLabel l = (JLabel) cs[i];
				// An icon 8 px wide is written as ^2; any other icon is written as x.
				if(l.getIcon() != null) s.append(l.getIcon().getIconWidth() == 8 ? "^2 " : "x ");
				else s.append(l.getText().trim()).append(' ');
			} else if(cs[i] instanceof JTextField) {
				s.append('[').append(((JTextField) cs[i]).getText()).append("] ");
			} else if(cs[i] instanceof Container) {
				// Nested containers such as value boxes are flattened in place, in component
				// order.
				s.append(row((Container) cs[i]));
			}
		}
		// Collapses runs of spaces so the asserted strings need single spaces only.
		return s.toString().replaceAll(" +", " ");
	}

	static void type(Container box, String text)
	{
		Component [] cs = box.getComponents();
		for(int i = 0; i < cs.length; i++) {
			if(cs[i] instanceof JTextField) {
				((JTextField) cs[i]).setText(text);
				((JTextField) cs[i]).postActionEvent();
			}
		}
	}

	TransformedQuadraticFunction f = new TransformedQuadraticFunction(1, -4, 3);

	Point px(double x, double y)
	{
		// Same mapping as the area in the first test: 10 px per unit, origin at pixel (200, 200).
		return new Point((int) Math.round(200 + x * 10), (int) Math.round(200 - y * 10));
	}

	/**
	 * Runs a full press, drag and release, so each drag is finished before the next mode is set.
	 */
	void drag(int mode, double x0, double y0, double x1, double y1)
	{
		f.setDragMode(mode);
		f.mousePressed(px(x0, y0));
		f.mouseDragged(px(x1, y1));
		f.mouseReleased(px(x1, y1));
	}

	@Test
	public void eachDragModeShowsInTheSymbolicFormLabelAndTable()
	{
		GraphArea area = new GraphArea();
		area.getCoordinateSystem().setScale(new Point2D.Double(10, 10));
		area.getCoordinateSystem().setOriginOffsetDisplay(new Point2D.Double(200, 200));
		f.setGraphArea(area);
		TransformedQuadraticVertexFormInput input = new TransformedQuadraticVertexFormInput(f);
		GraphFunctionLabel label = new GraphFunctionLabel(f);
		GraphFunctionList list = new GraphFunctionList();
		list.add(f);
		GraphFunctionTable table = new GraphFunctionTable();
		table.setGraphFunctionList(list);

		// Mode 6 moves the vertex from (2, -1) to (5, -1) and shows the move as the shift "x + -3"
		// around the original vertex x of 2.
		drag(6, 2, -1, 5, -1);                   // vertex to (5,-1): f(x - 3)
		assertEquals(5, f.getVertexX(), 1e-9);
		assertEquals("f(x) = [1.0] ( ( x + [-3.0] ) - [2.0] ) ^2 + [-1.0] ", row(input));
		assertEquals(f.getExpression(), label.getText());
		// Both the label text and column 1 of row 0 of the table match getExpression.
		assertEquals(f.getExpression(), table.getTable().getValueAt(0, 1));

		drag(7, 5, -1, 5, 1);                    // up 2
		assertEquals(1, f.getVertexY(), 1e-9);
		assertEquals("f(x) = [1.0] ( x - [5.0] ) ^2 + [-1.0] + [2.0] ", row(input));

		drag(1, 5, 1, 6, 2);
		assertEquals(6, f.getVertexX(), 1e-9);
		assertEquals(2, f.getVertexY(), 1e-9);
		// Mode 1 moves the vertex to (6, 2), and the row falls back to plain vertex form.
		assertEquals("f(x) = [1.0] ( x - [6.0] ) ^2 + [2.0] ", row(input));

		drag(8, 2, 0, 1, 0);                     // f(2x)
		assertEquals(4, f.getCoeffA(), 1e-9);
		assertEquals(3, f.getVertexX(), 1e-9);
		// Halving x distances gives f(2x): the vertex x goes from 6 to 3 and a from 1 to 1 * 2^2 =
		// 4.
		assertEquals("f(x) = [1.0] ( ( [2.0] x ) - [6.0] ) ^2 + [2.0] ", row(input));

		drag(9, 0, 2, 0, 1);                     // half as high
		assertEquals(2, f.getCoeffA(), 1e-9);
		// Mode 9 halves the height, so a goes from 4 to 2; the row shows 0.5 times the earlier
		// form.
		assertEquals("f(x) = [0.5] ( [4.0] ( x - [3.0] ) ^2 + [2.0] ) ", row(input));

		drag(10, 3, 1, 3, 1);                    // f(-x)
		assertEquals(-3, f.getVertexX(), 1e-9);
		// Mode 10 reflects in the y-axis, so the vertex x goes from 3 to -3 and the row shows a
		// factor of -1 on x.
		assertEquals("f(x) = [2.0] ( ( [-1.0] x ) - [3.0] ) ^2 + [1.0] ", row(input));

		drag(11, 0, 0, 0, 0);                    // -f(x)
		assertEquals(-2, f.getCoeffA(), 1e-9);
		// Mode 11 negates the function, so a goes from 2 to -2.
		assertEquals("f(x) = [-1.0] ( [2.0] ( x - [-3.0] ) ^2 + [1.0] ) ", row(input));

		f.select();
		assertEquals(0, table.getTable().getSelectedRow());
		// Selecting f selects table row 0 and gives the label a border in the function's color.
		assertEquals(f.getColor(), ((javax.swing.border.LineBorder) label.getBorder()).getLineColor());
	}

	@Test
	public void typingIntoABoxChangesTheFunction()
	{
		TransformedQuadraticVertexFormInput input = new TransformedQuadraticVertexFormInput(f);
		f.setDragMode(7);
		// x^2 - 4x + 5 has its vertex at x = 2, y = 4 - 8 + 5 = 1.
		f.setCoeffs(1, -4, 5);                    // vertex (2,1): 2 above the original
		Component [] cs = input.getComponents();
		// Component 6 of the row is the box for the original vertex x; typing 4 moves the vertex x
		// to 4 and keeps the rise of 2.
		type((Container) cs[6], "4");             // vertex x of the original
		assertEquals(4, f.getVertexX(), 1e-9);
		assertEquals(1, f.getVertexY(), 1e-9);    // still 2 above
		type((Container) cs[10], "0");            // vertex y of the original
		// Component 10 is the original vertex y; 0 plus the rise of 2 gives 2.
		assertEquals(2, f.getVertexY(), 1e-9);

		QuadraticFunction q = new QuadraticFunction(1, -4, 3);
		RootFactorBox root = new RootFactorBox(q, 2);
		// Root 2 of x^2 - 4x + 3 is 3.
		assertEquals("( x - [3.0] ) ", row(root));
		type(root, "5");
		assertEquals(5, q.getRoot2(), 1e-9);
		// Moving root 2 to 5 leaves root 1 at 1.
		assertEquals(1, q.getRoot1(), 1e-9);

		LinearFunction line = new LinearFunction(2, 1);
		LinearSlopeInterceptInput si = new LinearSlopeInterceptInput();
		si.setGraphFunction(line);
		// Component 3 of the slope-intercept row is the intercept box, so y = 2x + 1 becomes y =
		// 2x - 3.
		type((Container) si.getComponent(3), "-3");
		assertEquals(-3, line.getYIntercept(), 1e-9);
		LinearPointSlopeInput ps = new LinearPointSlopeInput();
		ps.setGraphFunction(line);
		type((Container) ps.getComponent(5), "1");   // x1: the line through (1, -3)
		// Slope 2 through (1, -3) gives b = -3 - 2 * 1 = -5.
		assertEquals(-5, line.getYIntercept(), 1e-9);
		type((Container) ps.getComponent(3), "4");   // slope about (1, -3)
		// Slope 4 through (1, -3) gives b = -3 - 4 * 1 = -7.
		assertEquals(-7, line.getYIntercept(), 1e-9);
		assertEquals("y - [-3.0] = [4.0] ( x - [1.0] ) ", row(ps));
	}
}
