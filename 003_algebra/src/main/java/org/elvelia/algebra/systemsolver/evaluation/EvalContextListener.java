/*
 * Receives each EvalContextEvent an EquationEvalContext sends after a setting changes.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.util.EventListener;

public interface EvalContextListener extends EventListener {
	public void EvalContextChanged(EvalContextEvent e);
}
