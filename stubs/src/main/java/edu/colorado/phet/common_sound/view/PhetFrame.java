package edu.colorado.phet.common_sound.view;

import javax.swing.JFrame;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the frame of a
 * simulation; its content pane is a JPanel.
 */
public class PhetFrame extends JFrame
{
	public PhetFrame(String title)
	{
		super(title);
	}
}
