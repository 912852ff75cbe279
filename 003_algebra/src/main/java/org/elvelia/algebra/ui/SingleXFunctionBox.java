/*
 * Panel showing a SingleXFunction as an "f(x) =" label beside a drop slot. The slot's operand
 * reads and writes the function's expression. Every change event from the function rebuilds the
 * box shown in the slot.
 */
package org.elvelia.algebra.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;
import org.elvelia.algebra.engine.SingleXFunction;

/**
 * Shows "f(x) =" and a slot holding the function's expression; a box dropped in the slot becomes
 * the function.
 */
public class SingleXFunctionBox extends JPanel implements ExpressionListener {
    SingleXFunction function;
    OperandBox slot;

    public SingleXFunctionBox(SingleXFunction function) {
	super();
	this.function = function;
	// A drop on the slot calls setOperand, which sets the function. That fires a change which
	// comes back to expressionChanged here.
	slot = new OperandBox() {
		public Expression getOperand() {
		    return SingleXFunctionBox.this.function.getFunction();
		}

		public void setOperand(Expression operand) {
		    SingleXFunctionBox.this.function.setFunction(operand);
		}
	    };
	add(new JLabel("f(x) ="));
	add(slot);
	function.addExpressionListener(this);
	// Called once directly so the slot shows the current function before any change happens; the
	// null event is never read.
	expressionChanged(null);
    }

    public void expressionChanged(ExpressionEvent e) {
	// createFunctionBox gives null when there is no function, which leaves the slot empty at its
	// 30 by 30 size.
	slot.setContents(FunctionBox.createFunctionBox(function.getFunction()));
	slot.fixSize();
	revalidate();
	repaint();
    }
}
