/*
 * Combo box over a SystemEquationList, which serves directly as its model, with cells drawn by an
 * EquationListRenderer; it picks the first equation whenever equations exist and nothing is
 * selected.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.elvelia.algebra.systemsolver.engine.SystemEquationList;

public class EquationChooser
extends JComboBox
implements ListDataListener
{
	SystemEquationList equations;
	
	EquationListRenderer renderer;
	
	public EquationChooser(SystemEquationList aList)
	{
		equations = aList;
		
		setModel(aList);
		renderer = new EquationListRenderer();
		setRenderer(renderer);
		
		if(aList.size()!=0) setSelectedIndex(0);
	}
	
	public void intervalAdded(ListDataEvent e)
	{
		super.intervalAdded(e);
		if(equations.size()>0)
			if(getModel().getSelectedItem()==null)
				setSelectedIndex(0);
	}
	
	public void setPreferredSize(Dimension size)
	{
		super.setPreferredSize(size);
		
		// The renderer gets the same size, and notifyAllChanged makes the list redraw its cells at
		// that size.
		renderer.setPreferredSize(size);
		equations.notifyAllChanged();
	}
}
