package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.ui.ValueBox;
import org.elvelia.graphfunction.ui.ValuesInput;

/**
 * The point-slope form y - y1 = m ( x - x1 ) of a line through its point (x1, y1), with y1, m and
 * x1 editable. The line keeps passing through the point when the slope changes.
 */
public class LinearPointSlopeInput extends ValuesInput
{
	protected void setupSymbolic()
	{
		removeAllBoxes();
		if(subject == null) return;
		addLabel("y  -  ");
		// false makes the y1 box; true, further on, makes the x1 box.
		ValueBox valueBox = new PointBox(false);
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		addLabel("  =  ");
		valueBox = new SlopeAtPointBox();
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		addLabel("  (  x  -  ");
		valueBox = new PointBox(true);
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		addLabel("  )");
	}

	/**
	 * x1 or y1; setting it moves the line through the new point.
	 */
	static class PointBox extends ValueBox
	{
		private final boolean isX;

		PointBox(boolean isX)
		{
			this.isX = isX;
		}

		protected void setValue(double val)
		{
			LinearFunction f = (LinearFunction) source;
			// The other coordinate is kept.
			if(isX) f.setPoint(val, f.getPointY());
			else f.setPoint(f.getPointX(), val);
		}

		public double getValue()
		{
			LinearFunction f = (LinearFunction) source;
			return isX ? f.getPointX() : f.getPointY();
		}
	}

	static class SlopeAtPointBox extends ValueBox
	{
		protected void setValue(double val)
		{
			LinearFunction f = (LinearFunction) source;
			// y1 is read before the slope changes and set back after, so the point holds: through
			// (1, 3) with slope 2 gives y = 2x + 1.
			double y1 = f.getPointY();
			f.setSlope(val);
			f.setPoint(f.getPointX(), y1);
		}

		public double getValue()
		{
			return ((LinearFunction) source).getSlope();
		}
	}
}
