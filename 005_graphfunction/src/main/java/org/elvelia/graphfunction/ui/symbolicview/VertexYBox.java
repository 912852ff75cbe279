/*
 * Edits the vertex y coordinate of the source, which must be a QuadraticFunction or the casts
 * throw.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import org.elvelia.graphfunction.engine.QuadraticFunction;
import org.elvelia.graphfunction.ui.ValueBox;

class VertexYBox extends ValueBox {
	 protected void setValue(double val) {
		((QuadraticFunction)source).setVertexY(val);
	}
	public double getValue() {
		return ((QuadraticFunction)source).getVertexY();
	}
}
