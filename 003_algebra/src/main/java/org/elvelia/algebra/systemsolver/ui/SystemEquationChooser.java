/*
 * Combo box listing the equations of the system currently selected in a SystemList, and reporting
 * which of that system's two equations is chosen. On each selection change it builds a fresh
 * SystemComboBoxModel and selects the first entry; additions and removals are ignored.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemListEvent;
import org.elvelia.algebra.systemsolver.engine.SystemListListener;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;

/**
 * SystemEquationChooser
 * 
 */
public class SystemEquationChooser extends JComboBox implements SystemListListener
{

	SystemList systemList;
	SystemOfEquations system;
	EquationListRenderer renderer = new EquationListRenderer();
	
	public SystemEquationChooser(SystemList aList)
	{
		systemList = aList;
		systemList.addSystemListListener(this);
		// The system field is not set here, so getSelectedPosition reports TOP_EQUATION until the
		// first selectionChanged call.
		setModel(new SystemComboBoxModel(systemList.getSelected()));
		setRenderer(renderer);
		if(aList.size() != 0)
			setSelectedIndex(0);
	}

	public SSEquation getSelectedEquation()
	{
		return (SSEquation)getModel().getSelectedItem();
	}
	
	public int getSelectedPosition()
	{
		int retval;
		retval = SystemEquationSelector.TOP_EQUATION;
		if (system != null) {
			SSEquation selected = getSelectedEquation();
			// Compares by identity: any selection that is not the left equation, including null,
			// counts as the bottom one.
			if (selected == system.getLeftEq())
					retval = SystemEquationSelector.TOP_EQUATION;
			else
					retval = SystemEquationSelector.BOTTOM_EQUATION;
		}
		return retval;
	}
	
	public void setPreferredSize(Dimension size)
	{
		super.setPreferredSize(size);
		renderer.setPreferredSize(size);
		ComboBoxModel model = getModel();
		// Fires CONTENTS_CHANGED so the combo box lays out its entries again at the new renderer
		// size.
		if (model instanceof SystemComboBoxModel)
			((SystemComboBoxModel)model).notifyChanged();
	}

	public void selectionChanged(SystemListEvent e)
	{
		system = systemList.getSelected();
		setModel(new SystemComboBoxModel(system));
		if (getItemCount() > 0)
			setSelectedIndex(0);
		repaint();
	}

	public void systemAdded(SystemListEvent e) { }

	public void systemRemoved(SystemListEvent e) { }

}
