package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.ui.ValueBox;
import org.elvelia.graphfunction.ui.ValuesInput;

/**
 * The slope-intercept form y = m x + b of a line, with m and b editable.
 */
public class LinearSlopeInterceptInput extends ValuesInput
{
	protected void setupSymbolic()
	{
		removeAllBoxes();
		// Without a subject the row stays empty.
		if(subject == null) return;
		addLabel("y  =  ");
		ValueBox valueBox = new SlopeBox();
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		// The b box follows a plus sign even when b is negative.
		addLabel("  x  +  ");
		valueBox = new YInterceptBox();
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
	}

	/**
	 * The slope; setting it keeps the y intercept.
	 */
	static class SlopeBox extends ValueBox
	{
		protected void setValue(double val)
		{
			((LinearFunction) source).setSlope(val);
		}

		public double getValue()
		{
			return ((LinearFunction) source).getSlope();
		}
	}
}
