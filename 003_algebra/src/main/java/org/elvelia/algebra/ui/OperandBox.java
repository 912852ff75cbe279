package org.elvelia.algebra.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.Expression;

/**
 * Slot for one operand of an operator box. An expression dropped on it becomes the operand; the
 * owning box then rebuilds from the operator's change event.
 */
public abstract class OperandBox extends JPanel {
    /**
     * The size of an empty slot, so it can still be seen and dropped onto.
     */
    static Dimension EMPTY_SIZE = new Dimension(30, 30);
    FunctionBox contents;

    public OperandBox() {
	super();
	// No layout manager: the contained box is placed at 0,0 and sizes itself.
	setLayout(null);
	setBorder(BorderFactory.createLineBorder(Color.gray));
	new DropTarget(this, DnDConstants.ACTION_MOVE, new DropTargetAdapter() {
		public void dragEnter(DropTargetDragEvent dtde) {
		    // Accepts every drag without checking its flavor; a wrong flavor fails later, in drop.
		    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		}

		public void drop(DropTargetDropEvent dtde) {
		    dtde.acceptDrop(DnDConstants.ACTION_MOVE);
		    try {
			// Setting the operand fires a change, and that makes the owner call setContents.
			setOperand((Expression) dtde.getTransferable().getTransferData(
					FunctionBox.expressionFlavor));
			dtde.dropComplete(true);
		    } catch (Exception e) {
			e.printStackTrace();
			// Reporting failure keeps the dragged box in place, because moved() runs only after a
			// successful drop.
			dtde.dropComplete(false);
		    }
		}
	    }, true);
    }

    public abstract Expression getOperand();

    public abstract void setOperand(Expression operand);

    /**
     * Shows the box in the slot; null leaves the slot empty.
     */
    public void setContents(FunctionBox box) {
	removeAll();
	contents = box;
	if (box != null) {
	    box.setLocation(0, 0);
	    add(box);
	}
	repaint();
    }

    public void fixSize() {
	// Follows the size the contents have already given themselves in their own fixSize.
	Dimension size = (contents == null) ? EMPTY_SIZE : contents.getSize();
	setSize(size);
	setPreferredSize(size);
    }
}
