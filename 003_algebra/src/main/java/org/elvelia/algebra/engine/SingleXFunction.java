package org.elvelia.algebra.engine;

/**
 * A function of x made from one expression. A change of the expression, or anywhere inside it, is
 * told to the listeners with this function as source.
 */
public class SingleXFunction extends Expression implements ExpressionListener
{
	private Expression function;

	public SingleXFunction()
	{
	}

	public Expression getFunction()
	{
		return function;
	}

	public void setFunction(Expression function)
	{
		// Stop listening to the old expression first, or its later changes would still reach this
		// function's listeners.
		if (this.function != null) this.function.removeExpressionListener(this);
		this.function = function;
		if (function != null) function.addExpressionListener(this);
		// Listeners are notified even when the new function is null or is the same expression.
		notifyChanged(true);
	}

	/**
	 * The value with x bound, or NaN when there is no function or it does not give a number.
	 */
	public double getValueAt(double x)
	{
		if (function == null) return Double.NaN;

		ParameterList list = new ParameterList();
		// Bound in lower case; ParameterList ignores case, so an X in the expression is bound as
		// well.
		list.setValue("x", x);
		Expression value = function.evaluate(list);
		if (value instanceof AlgebraValue) return ((AlgebraValue) value).getValue();
		// Any result that is not an AlgebraValue, for example one left with an unbound parameter,
		// gives NaN.
		return Double.NaN;
	}

	public Expression evaluate(ParameterList list)
	{
		if (function == null) return (Expression) clone();
		return function.evaluate(list);
	}

	public String getString()
	{
		return function == null ? "" : function.getString();
	}

	public Object clone()
	{
		SingleXFunction retval = new SingleXFunction();
		// setFunction registers the clone as listener of the copied expression, so the clone
		// follows its own tree.
		if (function != null) retval.setFunction((Expression) function.clone());
		return retval;
	}

	public boolean equals(Expression compare)
	{
		if (!(compare instanceof SingleXFunction)) return false;
		Expression other = ((SingleXFunction) compare).function;
		return (function == null) ? other == null : function.equals(other);
	}

	public void expressionChanged(ExpressionEvent e)
	{
		notifyChanged(true);
	}
}
