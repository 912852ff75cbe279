/*
 * Binary operator that raises the first value to the second with Math.pow and prints as "^".
 */
package org.elvelia.algebra.engine;

public class PowOperator extends BinaryOperator
{
	public int getPrecedence()
	{
		// 3 ranks above multiply's 2 but below negate's 4.
		return 3;
	}

	protected double operate(double first, double second)
	{
		return Math.pow(first, second);
	}

	protected String getSymbol()
	{
		return "^";
	}

	protected BinaryOperator newOperator()
	{
		return new PowOperator();
	}
}
