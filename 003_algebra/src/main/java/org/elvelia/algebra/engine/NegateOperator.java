/*
 * Unary minus that folds to a number when its operand evaluates to one. Otherwise it wraps the
 * partly evaluated operand in a new negation.
 */
package org.elvelia.algebra.engine;

/**
 * Unary minus. It binds tighter than every binary operator, so "-x^2" is (-x)^2.
 */
public class NegateOperator extends UnaryOperator
{
	public NegateOperator()
	{
	}

	public int getPrecedence()
	{
		return 4;
	}

	public Expression evaluate(ParameterList list)
	{
		// With no operand there is nothing to negate, so a copy of this operator is returned.
		if (getOperand() == null) return (Expression) clone();

		Expression value = getOperand().evaluate(list);
		if (value instanceof AlgebraValue) {
			// Example: operand x with x bound to 3 evaluates to 3, giving AlgebraValue -3.
			return new AlgebraValue(-((AlgebraValue) value).getValue());
		}
		NegateOperator retval = new NegateOperator();
		retval.setOperand(value, false);
		return retval;
	}

	public String getString()
	{
		// Always parenthesised; an empty operand prints as ?, giving (-x) or (-?).
		return "(-" + (getOperand() == null ? "?" : getOperand().getString()) + ")";
	}

	public Object clone()
	{
		NegateOperator retval = new NegateOperator();
		if (getOperand() != null) retval.setOperand((Expression) getOperand().clone(), false);
		return retval;
	}

	public boolean equals(Expression compare)
	{
		if (!(compare instanceof NegateOperator)) return false;
		Expression other = ((NegateOperator) compare).getOperand();
		// Two negations with no operand are equal; otherwise their operands decide.
		return (getOperand() == null) ? other == null : getOperand().equals(other);
	}
}
