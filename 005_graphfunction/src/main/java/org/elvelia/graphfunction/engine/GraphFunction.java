package org.elvelia.graphfunction.engine;

import java.awt.Color;

/**
 * A function of x drawn on a graph. Implementations are also graph Selectables.
 */
public interface GraphFunction
{
	public Color getColor();

	public String getExpression();

	/**
	 * May be NaN where there is no value, as for a piecewise function outside its pieces.
	 */
	public double yval(double x);
}
