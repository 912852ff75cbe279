package edu.colorado.phet.common.view;

import javax.swing.JFrame;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the frame of a
 * simulation, with a JTabbedModulePane as its content pane.
 */
public class PhetFrame extends JFrame
{
	public PhetFrame(String title)
	{
		super(title);
		setContentPane(new JTabbedModulePane());
	}
}
