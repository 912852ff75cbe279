package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.TransformedQuadraticFunction;

/**
 * Shows the reflection factor of a transformed quadratic, -1 while it is reflected, else 1.
 */
class ReflectFactorBox extends QuadDragFactorBox
{
	ReflectFactorBox(TransformedQuadraticFunction source)
	{
		super(source);
		// Zero decimals: Math.pow(10, 0) = 1 goes to the rounding, and the box is shown again.
		setNumDecimalsValue(0);
	}
}
