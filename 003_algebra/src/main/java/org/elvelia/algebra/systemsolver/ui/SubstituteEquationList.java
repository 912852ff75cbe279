package org.elvelia.algebra.systemsolver.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.elvelia.algebra.systemsolver.engine.EquationList;
import org.elvelia.algebra.systemsolver.engine.SSEquation;

/**
 * Combo box model that mirrors the equations of an EquationList whose substitution type is
 * nonzero, kept in step through list events.
 */
public class SubstituteEquationList implements ComboBoxModel, ListDataListener
{
	EquationList elist;
	Vector listeners = new Vector();
	Vector contents = new Vector();
	SSEquation selected = null;
	
	
	public  SubstituteEquationList(EquationList elist)
	{
		this.elist = elist;
		elist.addListDataListener(this);
		Enumeration listenum = elist.elements();
		while (listenum.hasMoreElements()) {
			SSEquation anEq = (SSEquation) listenum.nextElement();
			// Only equations with a nonzero substitution type are offered; the rest are skipped.
			if(anEq.getSubstitutionType() != 0)
				contents.add(anEq);
		}
	}
	
//	 Return the selected item.
	 public Object getSelectedItem()
	 {
	 	return selected;
	 }
//	 Set the selected item.
	 public void setSelectedItem(Object anItem)
	 {
	 	selected = (SSEquation)anItem;
	 }
//	 Return the size of the list.
	 public int getSize()
	 {
	 	return contents.size();
	 }
//	 Return the value for the specified index.
	 public Object getElementAt(int index)
	 {
	 	return contents.elementAt(index);
	 }
//	 Add a listener to the list that's notified each time a change to the data model occurs.
	 public void addListDataListener(ListDataListener l)
	 {
	 	if(! listeners.contains(l)) {
	 		listeners.add(l);
	 	}
	 }
//	 Remove a listener from the list that's notified each time a change to the data model occurs.
	 public void removeListDataListener(ListDataListener l)
	 { 
	 	if(listeners.contains(l)) {
	 		listeners.remove(l);
	 	}
	 }	
	 
		public static void main(String[] args)
		{
		}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(ListDataEvent e)
	{
		
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	public void intervalAdded(ListDataEvent e)
	{
		int lowIndex = e.getIndex0();
		int highIndex = e.getIndex1();
		int localIndex = -1;
		
		
		for (int addedIndex=lowIndex; addedIndex<=highIndex; addedIndex++) {
			SSEquation anEquation = (SSEquation) elist.elementAt(addedIndex);
			if (anEquation.getSubstitutionType() != 0) {
				// Each match is inserted at the front, so after one event the new equations occupy
				// indices 0 to localIndex, in reverse order of their source indices.
				contents.add(0,anEquation);
				localIndex ++;
			}
		}
		// localIndex stays -1 when nothing matched, so no event is sent for an empty add.
		if(localIndex != -1)
			this.notify(new ListDataEvent(this,ListDataEvent.INTERVAL_ADDED,0,localIndex));
	}

	/**
	 * Forwards as intervalRemoved for a removal event, otherwise as intervalAdded.
	 */
	private void notify(ListDataEvent e)
	{
		Enumeration anEnum = listeners.elements();
		while(anEnum.hasMoreElements()) {
			ListDataListener aListener = (ListDataListener)anEnum.nextElement();
			if(e.getType() == ListDataEvent.INTERVAL_REMOVED)
				aListener.intervalRemoved(e);
			else
				aListener.intervalAdded(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	public void intervalRemoved(ListDataEvent e)
	{
		int startIndex = 0;
		int endIndex = 0;
		int removedCount = 0;
		
		// Finds the first local equation no longer in the source list; contents.size() means none
		// was removed.
		for (startIndex=0; startIndex<contents.size(); startIndex++) {
			if(! elist.contains(contents.elementAt(startIndex)))
				break;
		}
		
		if(startIndex < contents.size() ) {
			// removing shifts the following elements down, so the index stays put
			for (endIndex=startIndex; endIndex<contents.size(); ) {
				if(elist.contains(contents.elementAt(endIndex)))
					break;
				contents.remove(endIndex);
				removedCount ++;
			}
			// removedCount is at least 1 here, so the range is startIndex to startIndex +
			// removedCount - 1, e.g. 2 to 3 for two removals.
			this.notify(new ListDataEvent(this,ListDataEvent.INTERVAL_REMOVED,startIndex,startIndex + removedCount - 1));
		}

	}

}
