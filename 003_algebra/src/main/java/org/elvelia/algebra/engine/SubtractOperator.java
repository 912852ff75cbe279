/*
 * Binary operator for first minus second, printed as "-". Its precedence is below that of
 * multiply, pow and negate.
 */
package org.elvelia.algebra.engine;

public class SubtractOperator extends BinaryOperator
{
	public int getPrecedence()
	{
		return 1;
	}

	protected double operate(double first, double second)
	{
		return first - second;
	}

	protected String getSymbol()
	{
		return "-";
	}

	protected BinaryOperator newOperator()
	{
		return new SubtractOperator();
	}
}
