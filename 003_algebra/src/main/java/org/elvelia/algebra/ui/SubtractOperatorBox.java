/*
 * Operator box for subtraction; the no-argument form wraps a fresh SubtractOperator.
 */
package org.elvelia.algebra.ui;

import org.elvelia.algebra.engine.BinaryOperator;
import org.elvelia.algebra.engine.SubtractOperator;

/**
 * Binary operator box labelled with a subtract sign.
 */
public class SubtractOperatorBox extends BinaryOperatorBox {

    public SubtractOperatorBox() {
	this(new SubtractOperator());
    }

    public SubtractOperatorBox(BinaryOperator function) {
	super(function);
	// Uses the Unicode minus sign rather than the operator's hyphen symbol.
	operatorString.setText("\u2212");
    }
}
