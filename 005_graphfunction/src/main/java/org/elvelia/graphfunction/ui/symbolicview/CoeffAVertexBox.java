package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.QuadraticFunction;
import org.elvelia.graphfunction.ui.ValueBox;

/**
 * The coefficient a of a quadratic's vertex form; setting it keeps the vertex.
 */
class CoeffAVertexBox extends ValueBox
{
	/**
	 * Reads getCoeffA but writes setCoeffAVertex; source must be a QuadraticFunction.
	 */
	protected void setValue(double val)
	{
		((QuadraticFunction) source).setCoeffAVertex(val);
	}

	public double getValue()
	{
		return ((QuadraticFunction) source).getCoeffA();
	}
}
