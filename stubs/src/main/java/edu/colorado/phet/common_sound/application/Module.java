package edu.colorado.phet.common_sound.application;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): a module of a
 * simulation, a panel with its name.
 */
public class Module
{
	private String name;
	private JPanel panel;

	public Module(String name)
	{
		this.name = name;
		panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(name + " (simulation not available)", JLabel.CENTER), BorderLayout.CENTER);
	}

	public String getName()
	{
		return name;
	}

	public JPanel getPanel()
	{
		return panel;
	}
}
