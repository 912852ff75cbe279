/*
 * Provides a free-form work surface where expressions are dropped and then placed by hand. A drop
 * target on the pane accepts move drags and reads the dragged Expression through a data flavor for
 * the Expression class. It wraps the expression in a new FunctionBox centred on the drop point and
 * registers that box as a listener of the expression. A trash box is kept near the lower right
 * corner by moving it on every resize. main shows the surface in a window with one value box
 * holding 42.
 */
package org.elvelia.algebra.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.Expression;

public class AlgebraTable extends JLayeredPane
                          implements MouseListener, DropTargetListener, ComponentListener {

    DropTarget dropTarget;
    TrashBox trash; 
    
    public AlgebraTable() {
	super();
	// With no layout manager, children keep the positions given to them through setLocation.
	setLayout(null);
	// Move is the only action this target accepts, and the pane itself receives the drag events.
	dropTarget = new DropTarget(this, DnDConstants.ACTION_MOVE, this, true, null);
	trash = new TrashBox();
	trash.setVisible(true);
	trash.setLocation(100, 100);
	add(trash);
	addComponentListener(this);
	validate();
	System.out.println("AlgebraObjects: dropTarget" + getDropTarget());
    }

    public static void 
    main(String args[]) {
	
	JFrame frame = new JFrame("Algebra Objects");
	frame.setSize(new Dimension(760, 500));
	frame.getContentPane().setLayout(new BorderLayout());

	JComponent that = new org.elvelia.algebra.ui.AlgebraTable();
	frame.getContentPane().add(that, BorderLayout.CENTER);

	
	AlgebraValue  subject = new AlgebraValue(42.0);
	JComponent  object = new ValueBox(subject);
	object.setLocation(10, 10);
	that.add(object);
	
	frame.validate();
	frame.show();
    }

    public void
    paintComponent(Graphics g) {
	super.paintComponent(g);
    }

    public void
    mouseClicked(MouseEvent e) {
	System.out.println("Algebra Table mouse clicked");
    }

    public void
    mouseEntered(MouseEvent e) {
    }

    public void
    mouseExited(MouseEvent e) {
    }

    public void
    mousePressed(MouseEvent e) {
    }

    public void
    mouseReleased(MouseEvent e) {
    }

    public void
    dragEnter(DropTargetDragEvent dtde) {
	System.out.println("Algebra Table: drag entered flavor" + dtde.getCurrentDataFlavors());
	// Accepting on entry and again on every dragOver keeps the move allowed while the pointer
	// crosses the table.
	dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    public void
    dragOver(DropTargetDragEvent dtde) {
	dtde.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    public void
    dropActionChanged(DropTargetDragEvent dtde) {
    }
    
    /**
     * Loaded on the first drop and reused for later drops.
     */
    static Class expressionClass;

    public void
    drop(DropTargetDropEvent dtde) {
	// The drop is accepted before the data is read. dropComplete(true) is reached only if reading
	// and placing succeed; any Exception is printed instead of rethrown.
	dtde.acceptDrop(dtde.getDropAction());
	System.out.println("AlgebraTable: drop");
	try {
	    Transferable transferable = dtde.getTransferable();
	    transferable.getTransferDataFlavors();
	    Expression dropFunction = 
	       (Expression) transferable.getTransferData(
				 new DataFlavor(expressionClass != null ? expressionClass :
				 (expressionClass = classForName("org.elvelia.algebra.engine.Expression")),
					 "AlgebraObjects Flavor"));

	    FunctionBox newBox = FunctionBox.createFunctionBox(dropFunction);

	    // center the new box on the drop point
	    Point  location = dtde.getLocation();
	    // A drop at (200, 150) with an 80 by 40 box puts the box's corner at (160, 130).
	    int    xpos = (int) location.getX() - newBox.getWidth() / 2;
	    int    ypos = (int) location.getY() - newBox.getHeight() / 2;
	    newBox.setLocation(xpos, ypos);

	    // The new box is added as a listener of the dropped expression, so that expression
	    // notifies it.
	    dropFunction.addExpressionListener(newBox);

	    add(newBox);
	    dtde.dropComplete(true);
	}
	catch(Exception e) {
	    System.err.println("AlgebraTable: DARN!");
	    e.printStackTrace();
	}
    }

    public void
    dragExit(DropTargetEvent dte) {
	System.out.println("Algebra Table: drag Exit");
    }

    public void
    componentHidden(ComponentEvent e) {
    }

    public void
    componentMoved(ComponentEvent e) {
    }

    public void
    componentResized(ComponentEvent e) {
	Dimension size = ((Component)e.getSource()).getSize();
	// Keeps the trash 60 pixels in from the right and bottom edges; a 700 by 450 pane puts it at
	// (640, 390).
	trash.setLocation(size.width - 60, size.height - 60);
    }

    public void
    componentShown(ComponentEvent e) {
    }

    static Class
    classForName(String className) {
	Class result = null;
	try {
	    result = Class.forName(className);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return result;
    }
}
