/*
 * Division node: precedence 2, binding tighter than addition. A zero divisor gives infinity or NaN
 * under double arithmetic.
 */
package org.elvelia.algebra.engine;

public class DivideOperator extends BinaryOperator
{
	public DivideOperator()
	{
	}

	public DivideOperator(Expression first, Expression second)
	{
		super(first, second);
	}

	public int getPrecedence()
	{
		return 2;
	}

	protected double operate(double first, double second)
	{
		return first / second;
	}

	protected String getSymbol()
	{
		return "/";
	}

	protected BinaryOperator newOperator()
	{
		return new DivideOperator();
	}
}
