package edu.colorado.phet.dischargelamps;

import javax.swing.JLayeredPane;

import edu.colorado.phet.common.application.PhetApplication;
import edu.colorado.phet.common.view.util.FrameSetup;
import edu.colorado.phet.dischargelamps.control.ElectronProductionControl;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the discharge lamps
 * simulation, two placeholder modules, each with its electron production control on the frame's
 * layered pane.
 */
public class DischargeLampsApp extends PhetApplication
{
	public DischargeLampsApp(String[] args)
	{
		super("Discharge Lamps", new FrameSetup.CenteredWithSize(770, 550));
		String[] modules = {"Discharge Lamps 1", "Discharge Lamps 2"};
		for(int i = 0; i < modules.length; i++){
			addModule(modules[i]);
			getPhetFrame().getLayeredPane().add(new ElectronProductionControl(modules[i]), JLayeredPane.PALETTE_LAYER);
		}
	}
}
