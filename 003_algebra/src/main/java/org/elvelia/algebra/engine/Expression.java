package org.elvelia.algebra.engine;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Root of the expression tree. A change made with propagate set is told to the listeners at once,
 * before the changing method returns. The listeners are not carried along when an expression is
 * serialized, as it is when it is dragged.
 */
public abstract class Expression implements Serializable
{
	/**
	 * Null until the first listener is added.
	 */
	private transient Vector expressionListeners;

	public abstract Expression evaluate(ParameterList list);

	public abstract String getString();

	public abstract Object clone();

	public abstract boolean equals(Expression compare);

	/**
	 * Operands have no precedence. Operators return a value below 1000, higher binding tighter.
	 */
	public int getPrecedence()
	{
		return 0;
	}

	public void addExpressionListener(ExpressionListener l)
	{
		// Created on first use, and again after deserialization, which leaves this field null.
		if (expressionListeners == null) {
			expressionListeners = new Vector();
		}
		// Adding the same listener twice still notifies it only once per change.
		if (!expressionListeners.contains(l)) {
			expressionListeners.add(l);
		}
	}

	public void removeExpressionListener(ExpressionListener l)
	{
		// Removing a listener that was never added does nothing.
		if (expressionListeners != null) {
			expressionListeners.remove(l);
		}
	}

	/**
	 * Does nothing unless propagate is set. Listeners are walked on a copy, so one may remove
	 * itself while being told.
	 */
	public void notifyChanged(boolean propagate)
	{
		if (!propagate || expressionListeners == null) return;

		// One event, with this expression as source, is given to every listener.
		ExpressionEvent e = new ExpressionEvent(this);
		// A listener added while others are being notified is not told of this change.
		Enumeration listenerList = ((Vector) expressionListeners.clone()).elements();
		while (listenerList.hasMoreElements()) {
			((ExpressionListener) listenerList.nextElement()).expressionChanged(e);
		}
	}
}
