package org.elvelia.graphfunction.engine;

/**
 * An equation form of a graph function, which it wraps.
 */
public interface FunctionEquation extends GraphFunction
{
	/**
	 * The wrapped function, whose state the equation reads and changes.
	 */
	public GraphFunction getFunction();
}
