/*
 * Vector of SSEquation objects that reports additions to registered ListDataListeners. Adding an
 * equation also subscribes the list to that equation's expression events and stamps it with its
 * insertion index; removal unsubscribes but sends no list event.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;

public class EquationList extends Vector implements ExpressionListener {
	
	Vector listeners = new Vector();


	public EquationList() {
		super();
	}

	public void add(int index, SSEquation equation) {
		super.add(index,equation);
		equation.addExpressionListener(this);
		// The stored index is the position at insertion time; elements shifted by a later insert
		// keep their old value.
		equation.setListIndex(index);
		notify(new ListDataEvent(this,ListDataEvent.INTERVAL_ADDED, index, index));
	}

	/**
	 * Every listener receives intervalAdded whatever type the event carries.
	 */
	public void notify(ListDataEvent e) {
		Enumeration listens = listeners.elements();
		while (listens.hasMoreElements()) {
			ListDataListener aListener = (ListDataListener)listens.nextElement();
			aListener.intervalAdded(e);
		}
	} 
	
	public void add(SSEquation anEquation) {
		this.add(this.size(), anEquation);		
	}

	public void remove(SSEquation anEquation) {
		super.remove(anEquation);
		anEquation.removeExpressionListener(this);
	}

	/**
	 * An index past the end yields null; a negative index still reaches elementAt and throws.
	 */
	public Object getElementAt(int index) {
		if (index <= size() -1) {
			return elementAt(index);
		}
		return null;
	}

	public void addListDataListener(ListDataListener l) {
		// A listener already registered is not added twice, so it is notified once per event.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListDataListener(ListDataListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	/* (non-Javadoc)
	 * @see org.elvelia.algebra.engine.ExpressionListener#expressionChanged(org.elvelia.algebra.engine.ExpressionEvent)
	 */
	public void expressionChanged(ExpressionEvent e) {
	}

}
