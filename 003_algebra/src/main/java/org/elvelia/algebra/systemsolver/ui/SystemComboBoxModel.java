/*
 * Offers the selected system's equations to a combo box, keeping only those whose logical type is
 * 0, left before right. The list is fixed when the model is built. notifyChanged only tells
 * listeners to redraw the same contents, and the selection is stored as given without being
 * checked against the list.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;

/**
 * SystemComboBoxModel
 */
public class SystemComboBoxModel implements ComboBoxModel
{

	SystemOfEquations system;
	Object selected;
	Vector listeners = new Vector();
	/**
	 * Holds up to two accepted equations in order; unused slots stay null, so getElementAt(1)
	 * returns null when size is 1.
	 */
	SSEquation [] position = {null , null};
	int size = 0;
	
	public SystemComboBoxModel(SystemOfEquations system)
	{
		this.system = system;
		int index = 0;
		
		if (system.getLeftEq().getLogicalType() == 0) {
			position[index ++] = system.getLeftEq();
			size ++;
		}
		if (system.getRightEq().getLogicalType() == 0) {
			position[index ++] = system.getRightEq();
			size ++;
		}
	}
	
	public Object getSelectedItem()
	{
		return selected;
	}
	public void setSelectedItem(Object anItem)
	{
		selected = anItem;
	}
	public int getSize()
	{
		return size;
	}

	public void notifyChanged()
	{
		Enumeration listenerEnum = listeners.elements();
		ListDataEvent e = new ListDataEvent(this,ListDataEvent.CONTENTS_CHANGED,0,size-1);
		
		while (listenerEnum.hasMoreElements()) {
			((ListDataListener)listenerEnum.nextElement()).contentsChanged(e);
		}
		
	}
	
	public Object getElementAt(int index)
	{
		return position[index];
	}
	public void addListDataListener(ListDataListener l)
	{
		if(! listeners.contains(l)) {
			listeners.add(l);
		}
		
	}
	public void removeListDataListener(ListDataListener l)
	{
		if(listeners.contains(l)) {
			listeners.remove(l);
		}
		
	}

}
