/*
 * Edits the vertex x coordinate of the source, which must be a QuadraticFunction or the casts
 * throw.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.QuadraticFunction;
import org.elvelia.graphfunction.ui.ValueBox;

class VertexXBox extends ValueBox {
	 protected void setValue(double val) {
		((QuadraticFunction)source).setVertexX(val);
	}
	public double getValue() {
		return ((QuadraticFunction)source).getVertexX();
	}
}
