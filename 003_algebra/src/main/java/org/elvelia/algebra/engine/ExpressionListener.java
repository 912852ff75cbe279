/*
 * Receives an ExpressionEvent whose source is the expression that changed.
 */
package org.elvelia.algebra.engine;

import java.util.EventListener;

public interface ExpressionListener extends EventListener
{
	public void expressionChanged(ExpressionEvent e);
}
