package org.elvelia.algebra.engine;

/**
 * Base of the operators. An operator listens to its operands and tells its own listeners when one
 * of them changes, so a change anywhere in a tree reaches the root.
 */
public abstract class Operator extends Expression implements ExpressionListener
{
	public void expressionChanged(ExpressionEvent e)
	{
		// Relays an operand's change as this operator's own, so it keeps climbing to every
		// listener further up.
		notifyChanged(true);
	}

	/**
	 * Moves this operator's registration from the old operand to the new one.
	 */
	protected void listenTo(Expression oldOperand, Expression newOperand)
	{
		// Either side may be null, for an empty slot.
		if (oldOperand != null) oldOperand.removeExpressionListener(this);
		if (newOperand != null) newOperand.addExpressionListener(this);
	}
}
