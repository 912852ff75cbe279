package org.elvelia.algebra.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.AddOperator;
import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.BinaryOperator;
import org.elvelia.algebra.engine.DivideOperator;
import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;
import org.elvelia.algebra.engine.MultiplyOperator;
import org.elvelia.algebra.engine.SubtractOperator;

/**
 * Box showing one expression; this plain box shows its text. A box is a drag source for its
 * expression: a palette box hands over a copy and stays, any other box is moved, so it takes
 * itself away once the drop has succeeded.
 */
public class FunctionBox extends JPanel implements ExpressionListener {
    /**
     * Drop targets ask for this flavor to get the Expression itself. One instance is shared by
     * every box.
     */
    static DataFlavor expressionFlavor =
	new DataFlavor(Expression.class, "AlgebraObjects Flavor");

    private Expression function;

    public FunctionBox() {
	super();
	setBorder(BorderFactory.createLineBorder(Color.black));
	// Only moves are offered. A palette box still stays, because moved() leaves the children of an
	// AlgebraPalette in place.
	DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
	    this, DnDConstants.ACTION_MOVE, new DragGestureListener() {
		    public void dragGestureRecognized(DragGestureEvent e) {
			startDrag(e);
		    }
		});
    }

    /**
     * The box that fits the kind of expression, or null for no expression (an empty slot).
     */
    public static FunctionBox createFunctionBox(Expression function) {
	FunctionBox box;
	// null means no expression; an operand slot then shows nothing.
	if (function == null) {
	    return null;
	} else if (function instanceof AddOperator) {
	    box = new AddOperatorBox((BinaryOperator) function);
	} else if (function instanceof SubtractOperator) {
	    box = new SubtractOperatorBox((BinaryOperator) function);
	} else if (function instanceof MultiplyOperator) {
	    box = new MultiplyOperatorBox((BinaryOperator) function);
	} else if (function instanceof DivideOperator) {
	    box = new DivideOperatorBox((BinaryOperator) function);
	} else if (function instanceof AlgebraValue) {
	    box = new ValueBox((AlgebraValue) function);
	} else {
	    box = new FunctionBox();
	    box.setFunction(function);
	}
	return box;
    }

    public Expression getFunction() {
	return function;
    }

    /**
     * Listens to the new expression instead of the old one and rebuilds the box.
     */
    public void setFunction(Expression function) {
	if (this.function != null) this.function.removeExpressionListener(this);
	this.function = function;
	if (function != null) function.addExpressionListener(this);
	reset();
    }

    public void reset() {
	removeAll();
	// An empty box shows nothing, but it still gets sized and keeps its border.
	if (function != null) add(new JLabel(function.getString()));
	fixSize();
	repaint();
    }

    /**
     * Boxes sit in containers with no layout, so each sizes itself and lays out its contents.
     */
    public void fixSize() {
	setSize(getPreferredSize());
	doLayout();
    }

    public void expressionChanged(ExpressionEvent e) {
	reset();
    }

    void startDrag(DragGestureEvent e) {
	if (function == null) return;
	// A palette box hands over a copy so the palette keeps its own expression. Any other box hands
	// over its very expression, which the drop target then holds.
	final Expression data = (getParent() instanceof AlgebraPalette) ?
	    (Expression) function.clone() : function;
	Transferable transferable = new Transferable() {
		public DataFlavor[] getTransferDataFlavors() {
		    return new DataFlavor[] {expressionFlavor};
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
		    return expressionFlavor.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor)
		    throws UnsupportedFlavorException {
		    // Only the expression flavor is served.
		    if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		    return data;
		}
	    };
	e.startDrag(DragSource.DefaultMoveDrop, transferable, new DragSourceAdapter() {
		public void dragDropEnd(DragSourceDropEvent dsde) {
		    // A failed or cancelled drop leaves the box where it was.
		    if (dsde.getDropSuccess()) moved();
		}
	    });
    }

    /**
     * After a successful drop, a box leaves its table or operand slot; a palette box stays.
     */
    void moved() {
	Container parent = getParent();
	// In a slot, the operand is cleared, and the owner's change event then empties the slot.
	if (parent instanceof OperandBox) {
	    ((OperandBox) parent).setOperand(null);
	} else if (parent != null && !(parent instanceof AlgebraPalette)) {
	    // Anywhere else, the box is taken straight out of its container. With no parent there is
	    // nothing to do.
	    parent.remove(this);
	    parent.repaint();
	}
    }
}
