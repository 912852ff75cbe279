package edu.colorado.phet.faraday;

import edu.colorado.phet.common.application.PhetApplication;
import edu.colorado.phet.common.view.util.FrameSetup;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the Faraday
 * simulation, one placeholder module.
 */
public class FaradayApplication extends PhetApplication
{
	public FaradayApplication(String[] args, String title, String description, String version, FrameSetup frameSetup)
	{
		super(title + " " + version, frameSetup);
		addModule(title);
	}
}
