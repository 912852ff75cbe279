/*
 * Label panel that shows x and f(x). It recomputes both whenever the function or the x value
 * announces a change.
 */
package org.elvelia.algebra.ui;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;
import org.elvelia.algebra.engine.SingleXFunction;

/**
 * Shows the current x and f(x), and follows changes of either.
 */
public class SingleXValues extends JPanel implements ExpressionListener {
    SingleXFunction function;
    AlgebraValue value;
    JLabel label = new JLabel();
    /**
     * Up to three decimals with trailing zeros dropped: 2.0 prints as 2 and 1.23456 as 1.235.
     */
    DecimalFormat format = new DecimalFormat("0.###");

    public SingleXValues(SingleXFunction function, AlgebraValue value) {
	super();
	this.function = function;
	this.value = value;
	add(label);
	function.addExpressionListener(this);
	value.addExpressionListener(this);
	// Fills the label at once; the event argument is not read.
	expressionChanged(null);
    }

    public void expressionChanged(ExpressionEvent e) {
	double x = value.getValue();
	double fx = function.getValueAt(x);
	// getValueAt gives NaN when there is no function or the result is not a number; that case is
	// shown as ?.
	label.setText("x = " + format.format(x) + "     f(x) = " +
		      (Double.isNaN(fx) ? "?" : format.format(fx)));
    }
}
