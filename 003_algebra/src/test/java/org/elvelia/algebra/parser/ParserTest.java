/*
 * Unit tests that parse text, bind x, and check the printed trees and the computed values.
 */
package org.elvelia.algebra.parser;

import static org.junit.Assert.assertEquals;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.ParameterList;
import org.junit.Test;

public class ParserTest {

	/**
	 * The cast to AlgebraValue requires every case to bind all of its parameters.
	 */
	private static double valueOf(String text, double x) {
		ParameterList list = new ParameterList();
		list.setValue("x", x);
		Expression value = new Parser().parse(text).evaluate(list);
		return ((AlgebraValue) value).getValue();
	}

	@Test
	public void parsesTheDemoIntoATree() {
		Expression tree = new Parser().parse("(3 + 4) * x+2 ");
		assertEquals("(((3.0 + 4.0) * x) + 2.0)", tree.getString());
		assertEquals(23.0, valueOf("(3 + 4) * x+2 ", 3), 0);
	}

	@Test
	public void precedenceAndSigns() {
		// Left-associative subtraction: (8-3)-2 = 3.
		assertEquals(3.0, valueOf("8-3-2", 0), 0);
		assertEquals(-7.0, valueOf("-(3+4)", 0), 0);
		assertEquals(-14.0, valueOf("2*-(3+4)", 0), 0);
		assertEquals(0.25, valueOf("2^-x", 2), 0);
		// Negation binds tighter than ^, so with x = 3 this is (-3)^2 = 9.
		assertEquals(9.0, valueOf("-x^2", 3), 0);
		// Juxtaposition multiplies: 2(3+4) = 14.
		assertEquals(14.0, valueOf("2(3+4)", 0), 0);
		// X matches x because ParameterList ignores case: 4*2 - 2/4*2 = 8 - 1 = 7.
		assertEquals(7.0, valueOf("4X - 2/4*x", 2), 0);
	}
}
