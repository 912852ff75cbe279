package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.TransformedQuadraticFunction;
import org.elvelia.graphfunction.ui.ValueBox;

/**
 * Shows the amount a transformed quadratic has been dragged; it cannot be edited.
 */
class QuadDragFactorBox extends ValueBox
{
	QuadDragFactorBox(TransformedQuadraticFunction source)
	{
		super(source);
		// Display only; setValue below ignores any value typed or stepped.
		valueField.setEditable(false);
	}

	protected void setValue(double val)
	{
	}

	public double getValue()
	{
		return ((TransformedQuadraticFunction) source).getAmountDragged();
	}
}
