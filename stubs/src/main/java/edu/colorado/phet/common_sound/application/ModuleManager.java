package edu.colorado.phet.common_sound.application;

import java.util.Vector;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the modules of a
 * simulation.
 */
public class ModuleManager
{
	private Vector modules = new Vector();

	public void addModule(Module module)
	{
		modules.addElement(module);
	}

	public void removeModule(Module module)
	{
		modules.removeElement(module);
	}

	public Module[] getModules()
	{
		Module[] m = new Module[modules.size()];
		modules.copyInto(m);
		return m;
	}
}
