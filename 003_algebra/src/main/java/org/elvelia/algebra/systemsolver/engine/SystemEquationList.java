/*
 * Combo box model listing the equations of every system in a SystemList, keeping only those whose
 * logical type is 0, without repeats and ordered by their list index. It registers itself with the
 * SystemList on construction and rebuilds the whole list on each system added or removed event,
 * then sends listeners one CONTENTS_CHANGED event. The selected equation is held separately and is
 * not cleared by a rebuild.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SystemEquationList extends Vector implements ComboBoxModel, SystemListListener {
	SSEquation selected = null;
	SystemList slist;
	
	Vector listeners = new Vector();

	public SystemEquationList(SystemList slist) {
		super();
		this.slist = slist;
		// Listening starts before the first build, so later system changes trigger resetList.
		slist.addSystemListListener(this);
		resetList();
	}

	/**
	 * Rebuilds the list from the equations of all systems and notifies listeners.
	 */
	  private synchronized   void resetList() {
	  	// The old size is kept so the change event covers the larger of old and new lengths:
	  	// shrinking from 4 to 2 reports indexes 0 to 3, and an empty list before and after reports
	  	// 0 to -1.
	  	int size = this.size();
		this.removeAllElements();
		Enumeration systemEnum = slist.elements();
		while (systemEnum.hasMoreElements()) {
			SystemOfEquations s = (SystemOfEquations)systemEnum.nextElement();
			// The contains check drops an equation already gathered from another system; the right
			// equation is gathered before the left.
			if (!this.contains(s.getRightEq()) && s.getRightEq().getLogicalType() == 0) {
				this.add(s.getRightEq());
			}
			if (!this.contains(s.getLeftEq()) && s.getLeftEq().getLogicalType() == 0) {
				this.add(s.getLeftEq());
			}
		}
		  // Collections.sort is stable, so equations with equal list indexes keep their gathered
		  // order, right before left within a system.
		  Collections.sort(this, indexSortComparator);
		if (size < this.size()) size = this.size();
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, size -1);
		notifyChanged(e);
	}
	
	  /**
	   * Orders SSEquations by ascending list index; any pair with equal indexes or a
	   * non-SSEquation compares as 0.
	   */
	  Comparator indexSortComparator = new  Comparator() {
		
		public int compare(Object o1, Object o2) {
			if (o1 instanceof SSEquation && o2 instanceof SSEquation){
				SSEquation top = (SSEquation)o1;
				SSEquation bottom = (SSEquation)o2;
				if (top.getListIndex() > bottom.getListIndex()) return 1;
				if (top.getListIndex() < bottom.getListIndex()) return -1;
			}
			return 0;
		}
	};
	
	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	public Object getSelectedItem() {
		return selected;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anItem) {
		// Items that are not SSEquations or not in the list, including null, are ignored and the
		// previous selection stays.
		if (anItem instanceof SSEquation && this.contains(anItem)) {
			selected = (SSEquation)anItem;
		}
	}

	protected void notifyAdded(ListDataEvent e) {
		Enumeration listEnum = listeners.elements();
		while(listEnum.hasMoreElements()){
			ListDataListener l = (ListDataListener)listEnum.nextElement();
			l.intervalAdded(e);
		}
	}

	protected void notifyRemoved(ListDataEvent e) {
		Enumeration listEnum = listeners.elements();
		while(listEnum.hasMoreElements()){
			ListDataListener l = (ListDataListener)listEnum.nextElement();
			l.intervalRemoved(e);
		}
	}

	protected void notifyChanged(ListDataEvent e) {
		Enumeration listEnum = listeners.elements();
		while(listEnum.hasMoreElements()){
			ListDataListener l = (ListDataListener)listEnum.nextElement();
			l.contentsChanged(e);
		}
	}

	public void notifyAllChanged() {
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, size()-1);
		notifyChanged(e);
	}
	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		return this.size();
	}
	
	public Object getElementAt(int index) {
		// Unlike EquationList, an out-of-range index throws rather than returning null.
		return elementAt(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
	 */
	public void addListDataListener(ListDataListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
	 */
	public void removeListDataListener(ListDataListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	/* (non-Javadoc)
	 * @see org.elvelia.algebra.systemsolver.engine.SystemListListener#selectionChanged(org.elvelia.algebra.systemsolver.engine.SystemListEvent)
	 */
	public void selectionChanged(SystemListEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.elvelia.algebra.systemsolver.engine.SystemListListener#systemAdded(org.elvelia.algebra.systemsolver.engine.SystemListEvent)
	 */
	public void systemAdded(SystemListEvent e) {
		resetList();
	}

	/* (non-Javadoc)
	 * @see org.elvelia.algebra.systemsolver.engine.SystemListListener#systemRemoved(org.elvelia.algebra.systemsolver.engine.SystemListEvent)
	 */
	public void systemRemoved(SystemListEvent e) {
		resetList();
	}

}
