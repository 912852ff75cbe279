/*
 * Checks EquationParser's evaluation, powers of negative bases, a minus sign before a function at
 * the start, reading and changing a numeric constant, and the MEE thrown for a malformed
 * expression.
 */
package org.peltara.math11;

import static org.junit.Assert.*;

import org.junit.Test;

public class EquationParserTest {

	@Test
	public void parsesAndEvaluates() throws Exception {
		assertEquals(1.0, new EquationParser("sin(x)").valueAt(Math.PI / 2), 1e-9);
		assertEquals(9.0, new EquationParser("(x-2)^2").valueAt(5), 1e-9);
		assertEquals(8.0, new EquationParser("2^x").valueAt(3), 1e-9);
	}

	@Test
	public void negativeBaseKeepsTheSignOfItsPower() throws Exception {
		assertEquals(9.0, new EquationParser("(2-x)^2").valueAt(5), 1e-9);
		// 1 - 9 = -8; its cube root is -2, and -2 squared is 4. The 1/3 power keeps the sign,
		// giving -2, while the square root of -8 is NaN.
		assertEquals(4.0, new EquationParser("(1-x)^(2/3)").valueAt(9), 1e-9);
		assertEquals(-2.0, new EquationParser("(1-x)^(1/3)").valueAt(9), 1e-9);
		assertTrue(Double.isNaN(new EquationParser("(1-x)^(1/2)").valueAt(9)));
	}

	@Test
	public void minusBeforeAFunctionAtTheStart() throws Exception {
		assertEquals(-1.0, new EquationParser("-sin(x)").valueAt(Math.PI / 2), 1e-9);
	}

	@Test
	public void changesAConstant() throws Exception {
		EquationParser ep = new EquationParser("3*x+2");
		assertEquals(2, ep.getconstantcount());
		// The constants are 3 and 2, counted from 0.
		assertEquals(2.0, ep.getParam(1), 0);
		ep.setParam(1, 5);
		// With the constant changed to 5, 3*1 + 5 = 8.
		assertEquals(8.0, ep.valueAt(1), 1e-9);
		assertEquals("3*x+5", ep.outstring(false));
	}

	@Test(expected = MEE.class)
	public void badExpressionGivesMEE() throws Exception {
		new EquationParser("3x+");
	}
}
