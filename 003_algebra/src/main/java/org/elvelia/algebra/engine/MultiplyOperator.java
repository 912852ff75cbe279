/*
 * Binary operator that multiplies its two operand values and prints with the symbol "*".
 */
package org.elvelia.algebra.engine;

public class MultiplyOperator extends BinaryOperator
{
	public MultiplyOperator()
	{
	}

	public MultiplyOperator(Expression first, Expression second)
	{
		super(first, second);
	}

	public int getPrecedence()
	{
		// Ranks above subtract (1) and below pow (3) and negate (4).
		return 2;
	}

	protected double operate(double first, double second)
	{
		return first * second;
	}

	protected String getSymbol()
	{
		return "*";
	}

	protected BinaryOperator newOperator()
	{
		return new MultiplyOperator();
	}
}
