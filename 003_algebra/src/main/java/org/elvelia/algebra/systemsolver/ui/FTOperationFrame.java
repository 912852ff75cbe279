package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JFrame;

import org.elvelia.algebra.systemsolver.engine.SystemList;

/**
 * Window holding one FTOperationPanel; closing it only hides it.
 */
public class FTOperationFrame extends JFrame {

    public FTOperationFrame(SystemList slist) {
	super("Operate on Both Sides");
	getContentPane().add(new FTOperationPanel(slist));
	// Hidden rather than disposed, so showing it again keeps the panel and its state.
	setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
