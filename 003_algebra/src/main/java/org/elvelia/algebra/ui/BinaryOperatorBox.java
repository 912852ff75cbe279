/*
 * Lays out a binary operator as a row: first operand, operator label, then second operand, inside
 * a null-layout box. The two operand slots are anonymous OperandBox classes. They read and write
 * the first or second operand of whatever function the box holds at the moment of the call. reset
 * rebuilds both slots from the current operands and then calls fixSize. fixSize sizes the children
 * first and derives this box's size and the child positions from theirs.
 */
package org.elvelia.algebra.ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.elvelia.algebra.engine.BinaryOperator;
import org.elvelia.algebra.engine.Expression;

public class BinaryOperatorBox extends FunctionBox {
    public static int MARGINX = 5;
    public static int MARGINY = 5;
    OperandBox child1;
    OperandBox child2;
    JLabel operatorString = new JLabel("??");
    
    public BinaryOperatorBox() {
        this(null);
    }

    public BinaryOperatorBox(BinaryOperator function) {
	setLayout(null);

	// getFunction is called on every access rather than captured, so the slots follow a later
	// setFunction.
	child1 = new OperandBox() {
                       public Expression getOperand() {
                           BinaryOperator binop = 
                                     (BinaryOperator)BinaryOperatorBox.this.getFunction();
                           return binop.getFirstOperand();
                       }

                       public void setOperand(Expression operand) {
                           BinaryOperator binop = 
                                     (BinaryOperator)BinaryOperatorBox.this.getFunction();
                           binop.setFirstOperand(operand);
                       }
                  };
	child2 = new OperandBox() {
                      public Expression getOperand() {
                           BinaryOperator binop = 
                                     (BinaryOperator)BinaryOperatorBox.this.getFunction();
                           return binop.getSecondOperand();
                       }

                       public void setOperand(Expression operand) {
                           BinaryOperator binop = 
                                     (BinaryOperator)BinaryOperatorBox.this.getFunction();
                           binop.setSecondOperand(operand);
                       }
                  };
	operatorString.setHorizontalAlignment(SwingConstants.CENTER);
	add(child1);
	add(operatorString);
	add(child2);
        setFunction(function);
	validate();
    }

    public void reset() {
        BinaryOperator binaryFunction = ((BinaryOperator)getFunction());
        // With no function, the slots keep their contents and only the size is recomputed.
        if(binaryFunction != null) {
	    child1.setContents(
                     FunctionBox.createFunctionBox(
                                     binaryFunction.getFirstOperand()));
	    child2.setContents(
                     FunctionBox.createFunctionBox(
                                     binaryFunction.getSecondOperand()));
        }
        fixSize();
        repaint();
    }

    public void
    fixSize() {
	child1.fixSize();
	child2.fixSize();
	Dimension size1 = child1.getSize();
	Dimension size2 = child2.getSize();
	// The operator label gets a fixed 30 pixel column. With children of 40 by 20 and 50 by 30, the
	// box is 130 by 40, child1 sits at (5, 10), the label starts at x 45 and child2 sits at (75,
	// 5).
	int stringWidth = 30;
	int width  = size1.width + size2.width + stringWidth + MARGINX * 2;
	int height = size1.height > size2.height ? size1.height : size2.height;
	height += MARGINY * 2;

	Dimension boxSize = new Dimension(width, height);

	setSize(boxSize);
	setPreferredSize(boxSize);
	setMinimumSize(boxSize);

	child1.setLocation  (MARGINX, (height - size1.height) / 2);
	// getHeight already returns the height set just above, so the label spans the full box height.
	operatorString.setBounds(MARGINX + size1.width, 0, stringWidth, getHeight());
	child2.setLocation  (MARGINX + size1.width + stringWidth, (height - size2.height) / 2);
    }
}
