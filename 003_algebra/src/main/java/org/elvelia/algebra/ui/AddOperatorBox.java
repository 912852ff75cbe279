/*
 * Binary operator box for addition, labelled "+"; the no-argument form displays a fresh
 * AddOperator.
 */
package org.elvelia.algebra.ui;

import org.elvelia.algebra.engine.AddOperator;
import org.elvelia.algebra.engine.BinaryOperator;

public class AddOperatorBox extends BinaryOperatorBox {

    public AddOperatorBox() {
	this(new AddOperator());
    }

    public AddOperatorBox(BinaryOperator function) {
	super(function);
	operatorString.setText("+");
    }
}
