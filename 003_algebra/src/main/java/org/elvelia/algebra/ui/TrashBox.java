/*
 * A fixed 40 by 40 drop target drawn as a gray can. It accepts every move drop and reports success
 * without reading the data. The dragging FunctionBox's moved() then takes that box out of its slot
 * or container.
 */
package org.elvelia.algebra.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JComponent;

/**
 * A trash can. It takes every move drop, so the dragged box deletes itself.
 */
public class TrashBox extends JComponent {

    public TrashBox() {
	super();
	setSize(40, 40);
	setToolTipText("Drop a box here to delete it.");
	new DropTarget(this, DnDConstants.ACTION_MOVE, new DropTargetAdapter() {
		public void dragEnter(DropTargetDragEvent dtde) {
		    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
		}

		public void drop(DropTargetDropEvent dtde) {
		    dtde.acceptDrop(DnDConstants.ACTION_MOVE);
		    // Success alone makes the source box remove itself; nothing is kept here.
		    dtde.dropComplete(true);
		}
	    }, true);
    }

    public void paintComponent(Graphics g) {
	g.setColor(Color.gray);
	g.fillRect(8, 10, 24, 28);
	g.fillRect(4, 5, 32, 4);
	g.fillRect(15, 2, 10, 3);
	g.setColor(Color.darkGray);
	// Three ribs, at x = 14, 20 and 26, inside the can body.
	for (int x = 14; x <= 26; x += 6) g.drawLine(x, 14, x, 34);
    }
}
