/*
 * Keeps an ordered list of systems of equations with one selected entry. Its own add, remove and
 * select methods tell each registered SystemListListener about every add, remove and selection
 * change. Adding to an empty list selects the new system, and removing the selected system moves
 * the selection to a neighbour. So listeners first receive the add or remove event and then the
 * selection event.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.Enumeration;
import java.util.Vector;

public class SystemList extends Vector {
    /**
     * Registered listeners, kept free of duplicates and called in registration order.
     */
    Vector listeners;
    
    private SystemOfEquations selected;

    public SystemList() {
        super();
        listeners = new Vector();
    }
    
    
    public void add(int index, SystemOfEquations system) {
        super.add(index, system);
        notifySystemAdded(new SystemListEvent(this, index));
        // The systemAdded event goes out before the first system becomes selected, so listeners
        // see the entry before the selection that points at it.
        if(size() == 1) {
            select(system);
        }
    }
    
    public void add(SystemOfEquations anEquation) {
        add(size(), anEquation);
    }

    public void remove(SystemOfEquations anEquation) {
        int index = indexOf(anEquation);
        if(index != -1) {
            remove(index);
        }
    }
    
    public Object remove(int index) {
        Object retval = super.remove(index);
        notifySystemRemoved(new SystemListEvent(this, index));
        // Selection moves to the previous entry when there is one, else to the entry that slid
        // into the removed slot, else to none with index -1. For example, removing the selected B
        // at index 1 from [A, B, C] selects A at index 0, and removing A at index 0 from [A, B]
        // selects B at index 0.
        if (retval instanceof SystemOfEquations &&
        	retval == selected){
			SystemListEvent e;
			if(index >= 1) {
				selected = (SystemOfEquations) get(index - 1);
				e = new SystemListEvent(this, index - 1);
            } else if(size() > index) {
            	selected = (SystemOfEquations) get(index);
            	e = new SystemListEvent(this, index);
            } else {
            	selected = null;
            	e = new SystemListEvent(this, -1);
            }
			notifySelectionChanged(e);
        }
        
        return retval;
    }
    
    public void select(SystemOfEquations aSystem) {
		// Systems not in the list are ignored; selecting the system that is already selected still
		// sends a selection event.
		if(contains(aSystem)) {
			selected = aSystem;
			int index = indexOf(aSystem);
			SystemListEvent e = 
				new SystemListEvent(this, index);
        	notifySelectionChanged(e);
		}
	}
	
	public void select(int index) {
		// An index outside the list throws from Vector.get before any type check is made.
		Object atIndex = get(index);
		if(atIndex instanceof SystemOfEquations) {
			select((SystemOfEquations) atIndex);
		}
	}
    
    public SystemOfEquations getSelected() {
        return selected;
    }

    private void notifySelectionChanged(SystemListEvent e) {
        Enumeration listens = listeners.elements();
        while(listens.hasMoreElements()) {
            SystemListListener aListener = (SystemListListener) listens.nextElement();
            aListener.selectionChanged(e);
        }
    }
 	
 	private void notifySystemAdded(SystemListEvent e) {
        Enumeration listens = listeners.elements();
        while(listens.hasMoreElements()) {
            SystemListListener aListener = (SystemListListener) listens.nextElement();
            aListener.systemAdded(e);
        }
    }
    
    private void notifySystemRemoved(SystemListEvent e) {
        Enumeration listens = listeners.elements();
        while(listens.hasMoreElements()) {
            SystemListListener aListener = (SystemListListener) listens.nextElement();
            aListener.systemRemoved(e);
        }
    }
    
	public void addSystemListListener(SystemListListener l) {
		if(!listeners.contains(l)) {
	    	listeners.add(l);
	    }
	}
			
	public void removeSystemListListener(SystemListListener l) {
	    if(listeners.contains(l)) {
	        listeners.remove(l);
	    }
	}       

}
