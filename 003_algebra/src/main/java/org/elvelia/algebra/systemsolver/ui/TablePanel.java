/*
 * Keeps a reference to an EquationList given at construction; the panel adds no components of its
 * own.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JPanel;

import org.elvelia.algebra.systemsolver.engine.EquationList;

/**
 * TablePanel
 *
 */
public class TablePanel extends JPanel
{

	EquationList elist;
	
	public TablePanel(EquationList elist)
	{
		this.elist = elist;
	}

	public static void main(String[] args)
	{
	}

}
