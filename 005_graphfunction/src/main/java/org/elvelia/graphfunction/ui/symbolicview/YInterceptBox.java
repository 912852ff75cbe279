/*
 * Reads and writes the y-intercept of a LinearFunction or LinearEquation source, checking the type
 * on each call.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.LinearEquation;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.ui.ValueBox;

class YInterceptBox extends ValueBox {
	protected void setValue(double val) {
		if(source instanceof LinearFunction)
			((LinearFunction)source).setYIntercept(val);
		else if(source instanceof LinearEquation)
			((LinearEquation)source).setYIntercept(val);
	}

	/**
	 * Any other source, including null, reads as NaN, and setValue then changes nothing.
	 */
	public double getValue() {
		if(source instanceof LinearFunction)
			return ((LinearFunction)source).getYIntercept();
		else if(source instanceof LinearEquation)
			return ((LinearEquation)source).getYIntercept();
		else
			return Double.NaN;
	}
}
