package edu.colorado.phet.sound;

import edu.colorado.phet.common_sound.application.Module;
import edu.colorado.phet.common_sound.application.PhetApplication;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the sound simulation,
 * placeholder modules, one of them a measuring module.
 */
public class SoundApplication extends PhetApplication
{
	public SoundApplication(String[] args)
	{
		super("Sound");
		String[] modules = {"Sound Waves", "Measure", "Listen"};
		for(int i = 0; i < modules.length; i++){
			getModuleManager().addModule(new Module(modules[i]));
		}
	}
}
