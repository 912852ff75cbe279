package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JFrame;

import org.elvelia.algebra.systemsolver.engine.SystemList;

/**
 * Window holding one FFOperationPanel; closing it only hides it.
 */
public class FFOperationFrame extends JFrame {

    public FFOperationFrame(SystemList slist) {
	super("Combine Equations");
	getContentPane().add(new FFOperationPanel(slist));
	// Hidden rather than disposed, so showing it again keeps the panel and its state.
	setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
