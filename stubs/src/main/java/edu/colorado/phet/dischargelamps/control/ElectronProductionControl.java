package edu.colorado.phet.dischargelamps.control;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the electron
 * production control of a discharge lamp module.
 */
public class ElectronProductionControl extends JPanel
{
	public ElectronProductionControl(String moduleName)
	{
		add(new JLabel("Electron production: " + moduleName));
	}
}
