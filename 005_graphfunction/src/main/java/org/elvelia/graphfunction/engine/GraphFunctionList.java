package org.elvelia.graphfunction.engine;

import org.elvelia.graph.engine.SelectableList;

/**
 * The graph functions shown together, one of them selected at a time.
 */
public class GraphFunctionList extends SelectableList
{
	/**
	 * @return false when a visible piecewise linear function of the list gives more than one y at x
	 */
	public boolean checkFunctionOnce(double x)
	{
		for(int i = 0; i < size(); i++) {
			Object f = elementAt(i);
			// Only a LinearPiecewise can fail. Other kinds, hidden functions and an empty list all
			// pass.
			if(f instanceof LinearPiecewise && ((LinearPiecewise) f).isVisible()
				&& !((LinearPiecewise) f).isFunctionAt(x)) return false;
		}
		return true;
	}
}
