/*
 * Operator box for multiplication; the no-argument form wraps a fresh MultiplyOperator.
 */
package org.elvelia.algebra.ui;

import org.elvelia.algebra.engine.BinaryOperator;
import org.elvelia.algebra.engine.MultiplyOperator;

/**
 * Binary operator box labelled with a multiply sign.
 */
public class MultiplyOperatorBox extends BinaryOperatorBox {

    public MultiplyOperatorBox() {
	this(new MultiplyOperator());
    }

    public MultiplyOperatorBox(BinaryOperator function) {
	super(function);
	// Shows the times sign × rather than the operator's symbol "*".
	operatorString.setText("\u00d7");
    }
}
