package edu.colorado.phet.common.application;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import edu.colorado.phet.common.view.PhetFrame;
import edu.colorado.phet.common.view.util.FrameSetup;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): a simulation
 * application. Each module is a tab holding a panel with the module's name; there is no physics.
 */
public class PhetApplication
{
	private PhetFrame phetFrame;

	protected PhetApplication(String title, FrameSetup frameSetup)
	{
		phetFrame = new PhetFrame(title);
		frameSetup.initialize(phetFrame);
	}

	protected void addModule(String name)
	{
		JPanel module = new JPanel(new BorderLayout());
		module.add(new JLabel(name + " (simulation not available)", JLabel.CENTER), BorderLayout.CENTER);
		phetFrame.getContentPane().add(name, module);
	}

	public PhetFrame getPhetFrame()
	{
		return phetFrame;
	}

	public void startApplication()
	{
		phetFrame.setVisible(true);
	}
}
