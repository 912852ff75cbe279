/*
 * Holds one operand and keeps this operator registered as that operand's listener, so changes to
 * the operand reach this operator's listeners.
 */
package org.elvelia.algebra.engine;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Operator with one operand.
 */
public abstract class UnaryOperator extends Operator
{
	private Expression operand;

	public Expression getOperand()
	{
		return operand;
	}

	public void setOperand(Expression operand, boolean propagate)
	{
		// Moves the registration before the field is overwritten, because listenTo still needs the
		// old operand.
		listenTo(this.operand, operand);
		this.operand = operand;
		notifyChanged(propagate);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Registers again with the operand just read, so its changes keep reaching this operator
		// after deserialization.
		listenTo(null, operand);
	}
}
