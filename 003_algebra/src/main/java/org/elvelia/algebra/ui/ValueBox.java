/*
 * FunctionBox whose content is a text field bound to an AlgebraValue; a new box starts at 1.0.
 */
package org.elvelia.algebra.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import org.elvelia.algebra.engine.AlgebraValue;

/**
 * Box with an editable number; Enter stores the typed number in the value.
 */
public class ValueBox extends FunctionBox implements ActionListener {
    JTextField field;

    public ValueBox() {
	this(new AlgebraValue(1.0));
    }

    public ValueBox(AlgebraValue value) {
	super();
	field = new JTextField(4);
	field.addActionListener(this);
	add(field);
	// setFunction runs the reset below, which uses field, so the field must be created first.
	setFunction(value);
    }

    /**
     * Keeps the text field instead of rebuilding with a label, and writes the value's text back
     * into it.
     */
    public void reset() {
	field.setText(getFunction().getString());
	fixSize();
	repaint();
    }

    public void actionPerformed(ActionEvent e) {
	try {
	    ((AlgebraValue) getFunction()).setValue(Double.parseDouble(field.getText()));
	} catch (NumberFormatException ex) {
	    // Text that is not a number is replaced by the current value.
	    reset();
	}
    }
}
