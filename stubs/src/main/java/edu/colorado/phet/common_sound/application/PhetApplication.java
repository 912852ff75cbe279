package edu.colorado.phet.common_sound.application;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import edu.colorado.phet.common_sound.view.PhetFrame;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): a simulation
 * application. On start its frame shows a tab per module left in the module manager.
 */
public class PhetApplication
{
	private PhetFrame phetFrame;
	private ModuleManager moduleManager = new ModuleManager();

	protected PhetApplication(String title)
	{
		phetFrame = new PhetFrame(title);
		phetFrame.setSize(770, 550);
	}

	public ModuleManager getModuleManager()
	{
		return moduleManager;
	}

	public PhetFrame getPhetFrame()
	{
		return phetFrame;
	}

	public void startApplication()
	{
		JTabbedPane tabs = new JTabbedPane();
		Module[] modules = moduleManager.getModules();
		for(int i = 0; i < modules.length; i++){
			tabs.add(modules[i].getName(), modules[i].getPanel());
		}
		phetFrame.getContentPane().setLayout(new BorderLayout());
		phetFrame.getContentPane().add(tabs, BorderLayout.CENTER);
		phetFrame.setVisible(true);
	}
}
