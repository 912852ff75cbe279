package org.elvelia.algebra.engine;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Operator with two operands, either of which may be null until it is set. Evaluation gives a
 * number when both operands give numbers, else the same operator over the evaluated operands.
 */
public abstract class BinaryOperator extends Operator
{
	/**
	 * Either operand may be null until it is set.
	 */
	private Expression firstOperand;
	private Expression secondOperand;

	public BinaryOperator()
	{
	}

	public BinaryOperator(Expression first, Expression second)
	{
		setFirstOperand(first);
		setSecondOperand(second);
	}

	protected abstract double operate(double first, double second);

	protected abstract String getSymbol();

	/**
	 * A new operator of the same kind with no operands.
	 */
	protected abstract BinaryOperator newOperator();

	public Expression getFirstOperand()
	{
		return firstOperand;
	}

	public void setFirstOperand(Expression operand)
	{
		// listenTo gets the old operand before the field is overwritten, since after that it can
		// no longer be reached.
		listenTo(firstOperand, operand);
		firstOperand = operand;
		// Listeners are told after the field holds the new operand.
		notifyChanged(true);
	}

	public Expression getSecondOperand()
	{
		return secondOperand;
	}

	public void setSecondOperand(Expression operand)
	{
		listenTo(secondOperand, operand);
		secondOperand = operand;
		notifyChanged(true);
	}

	public Expression evaluate(ParameterList list)
	{
		// An operator with a missing operand evaluates to a copy of itself.
		if (firstOperand == null || secondOperand == null) return (Expression) clone();

		Expression first = firstOperand.evaluate(list);
		Expression second = secondOperand.evaluate(list);
		// Folds when both sides are numbers: (2.0 + 3.0) becomes 5.0, while (x + 3.0) with x left
		// unevaluated stays an operator.
		if (first instanceof AlgebraValue && second instanceof AlgebraValue) {
			return new AlgebraValue(operate(((AlgebraValue) first).getValue(),
					((AlgebraValue) second).getValue()));
		}
		// Same kind of operator, built over the evaluated operands rather than the originals.
		BinaryOperator retval = newOperator();
		retval.setFirstOperand(first);
		retval.setSecondOperand(second);
		return retval;
	}

	/**
	 * Fully bracketed, e.g. "(2.0 + x)"; a missing operand prints as "?".
	 */
	public String getString()
	{
		return "(" + (firstOperand == null ? "?" : firstOperand.getString()) +
			" " + getSymbol() + " " +
			(secondOperand == null ? "?" : secondOperand.getString()) + ")";
	}

	public Object clone()
	{
		// Each operand is cloned; a null operand stays null.
		BinaryOperator retval = newOperator();
		if (firstOperand != null) retval.setFirstOperand((Expression) firstOperand.clone());
		if (secondOperand != null) retval.setSecondOperand((Expression) secondOperand.clone());
		return retval;
	}

	public boolean equals(Expression compare)
	{
		// Exact class match, so an add and a divide with the same operands are never equal.
		if (compare == null || compare.getClass() != getClass()) return false;
		BinaryOperator other = (BinaryOperator) compare;
		return same(firstOperand, other.firstOperand) && same(secondOperand, other.secondOperand);
	}

	private static boolean same(Expression one, Expression two)
	{
		// Two null operands count as equal.
		return (one == null) ? two == null : one.equals(two);
	}

	/**
	 * A copy made by serializing has lost its listeners, so it listens to its operands again.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The fields must be read before the operator can listen to them.
		in.defaultReadObject();
		listenTo(null, firstOperand);
		listenTo(null, secondOperand);
	}
}
