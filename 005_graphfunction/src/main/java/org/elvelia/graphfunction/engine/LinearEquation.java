package org.elvelia.graphfunction.engine;

import java.awt.Color;

/**
 * The equation y = m x + b of a linear function; its y intercept is the function's.
 */
public class LinearEquation implements FunctionEquation
{
	/**
	 * The equation keeps no state of its own; every call goes to this function.
	 */
	private LinearFunction function;

	public LinearEquation(LinearFunction function)
	{
		this.function = function;
	}

	public GraphFunction getFunction()
	{
		return function;
	}

	public double getYIntercept()
	{
		return function.getYIntercept();
	}

	public void setYIntercept(double b)
	{
		// Moves the wrapped line, so its listeners are told.
		function.setYIntercept(b);
	}

	public Color getColor()
	{
		return function.getColor();
	}

	public String getExpression()
	{
		return function.getExpression();
	}

	public double yval(double x)
	{
		return function.yval(x);
	}
}
