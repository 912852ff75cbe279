package org.elvelia.graphfunction.event;

import org.elvelia.graphfunction.engine.GraphFunction;

/**
 * A view that shows one graph function.
 */
public interface GraphFunctionView
{
	/**
	 * Called again to switch functions; views here drop their listener on the old one first.
	 */
	public void setGraphFunction(GraphFunction f);
}
