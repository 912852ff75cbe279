/*
 * Each time a system is added or removed, rebuilds from every system in the watched SystemList a
 * sorted list of their distinct equations that pass addFiltered. It then reports the whole range
 * as changed.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.event.ListDataEvent;

public class SystemSubstituteList
	extends SystemEquationList {

    public SystemSubstituteList(SystemList slist){
        super(slist);
		resetList();
    }
        
    
    private synchronized void resetList(){
        int size = size();
		removeAllElements();
    			
		Enumeration systemEnum = slist.elements();
		while(systemEnum.hasMoreElements()){
			SystemOfEquations system = (SystemOfEquations) systemEnum.nextElement();
			if(! contains(system.getRightEq())){
				addFiltered(system.getRightEq());
			}
			if(! contains(system.getLeftEq())){
				addFiltered(system.getLeftEq());
			}
        }
    	Collections.sort(this, indexSortComparator);

        // The reported range spans the larger of the old and new sizes, so rows that disappeared
        // are refreshed too; shrinking from 5 to 3 reports 0 to 4.
        if(size < size()) {
            size = size();
        }
        ListDataEvent e =
                new ListDataEvent(this,
                    ListDataEvent.CONTENTS_CHANGED, 0, size - 1);
        notifyChanged(e);
	}

    // Only equations whose substitution type is not 0 are listed
    private void addFiltered(SSEquation anEquation) {
        if(anEquation.getSubstitutionType() != 0) {
            add(anEquation);
        }
    }
	    
    public void systemAdded(SystemListEvent e){
		resetList();
    }

    public void systemRemoved(SystemListEvent e){
		resetList();
    }
    
	
	
}
