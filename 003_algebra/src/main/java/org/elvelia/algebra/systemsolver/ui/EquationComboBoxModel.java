/*
 * Adapts an EquationList to a Swing ComboBoxModel: size and elements come from the list, and
 * listeners are registered on the list itself so its changes reach the combo box.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import org.elvelia.algebra.systemsolver.engine.EquationList;
import org.elvelia.algebra.systemsolver.engine.SSEquation;

public class EquationComboBoxModel
implements ComboBoxModel
{
	EquationList elist;
	
	SSEquation selected = null;
	public EquationComboBoxModel(EquationList elist)
	{
		this.elist=elist;
	}

	public Object getSelectedItem()
	{
		return selected;
	}
	
 	/**
 	 * The selection lives only in this model, not in the list; an item that is not an SSEquation
 	 * throws ClassCastException.
 	 */
 	public void setSelectedItem(Object anItem)
 	{
 		selected = (SSEquation)anItem;
 	}
 	
	public int getSize()
	{
		return elist.size();
	}
	
	public Object getElementAt(int index)
	{
		return elist.elementAt(index);
	}
	
 	public void addListDataListener(ListDataListener l)
 	{
 		elist.addListDataListener(l);
 	}
 	public void removeListDataListener(ListDataListener l)
 	{
 		elist.removeListDataListener(l);
 	}
}
