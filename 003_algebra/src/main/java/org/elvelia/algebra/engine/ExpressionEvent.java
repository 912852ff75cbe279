package org.elvelia.algebra.engine;

import java.util.EventObject;

/**
 * Tells that the source, an expression or an equation, has changed.
 */
public class ExpressionEvent extends EventObject
{
	/**
	 * EventObject rejects a null source, so always pass the changed expression or equation.
	 */
	public ExpressionEvent(Object source)
	{
		super(source);
	}
}
