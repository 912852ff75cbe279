/*
 * Describes a table of sample points for one equation: row i has x = startValue + increment * i,
 * and its y is the equation evaluated there, with at most one selected row. Every setter, and
 * every change in the single-selection model, sends an EvalContextEvent to registered
 * EvalContextListener objects. The event carries a code for which setting moved: 0 equation, 1
 * selection, 2 visible range, 3 start value, 4 increment.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class EquationEvalContext implements ListSelectionListener {

	public static final int NUMBER_ROWS = 20;
	private int rows = NUMBER_ROWS;
	
	private Rational startValue;
	private Rational increment;
	private int solutionIndex;
	
	private int visibleStart = 0;
	private int visibleEnd = 0;
	
	SSEquation equation;
	
	ListSelectionModel selectionModel;

	private Vector listeners = new Vector();
	
	public EquationEvalContext() {
		this(null);
	}
	
	public EquationEvalContext(SSEquation equation) {
		super();
		this.equation = equation;
		
		startValue = new Rational(0, 1);
		increment = new Rational(1, 1);
		
		selectionModel = new DefaultListSelectionModel();
		// The context listens to its own selection model, so even the first setSelected call
		// reaches the context's listeners as a code 1 event through valueChanged.
		selectionModel.addListSelectionListener(this);
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
	}
	

	public void addEvalContextListener(EvalContextListener l) { 
	    // Duplicate registrations are ignored; listeners are called in registration order.
	    if(!listeners.contains(l)) {
	        listeners.add(l);
	    }
	}
	
	public void removeEvalContextListener(EvalContextListener l) {
	    if(listeners.contains(l)) {
	        listeners.remove(l);
	    }
	}

	public ListSelectionModel getSelectionModel(){
		return selectionModel;
	}
	
	public void setSelected(int index){
		selectionModel.setSelectionInterval(index, index);
	}

	public int getSelected() {
		// Returns -1 when no row is selected, which getSelectedXVal checks for.
		return selectionModel.getMinSelectionIndex();
	}
	
	public void setEquation(SSEquation equation){
		this.equation = equation;
		notifyChanged(
			new EvalContextEvent(this, 0));		

	}
	
	public SSEquation getEquation(){
		return equation;
	}
		
	public Rational getIncrement() {
		return increment;
	}

	public void setIncrement(Rational increment) {
		this.increment = increment;
		notifyChanged(
			new EvalContextEvent(this, 4));		
	}

	public Rational getStartValue() {
		return startValue;
	}

	public void setStartValue(Rational startValue) {
		this.startValue = startValue;
		notifyChanged(
			new EvalContextEvent(this, 3));		
	}

	public int getVisibleEnd() {
		return visibleEnd;
	}

	public void setVisibleEnd(int visibleEnd) {
		this.visibleEnd = visibleEnd;
        notifyChanged(
            new EvalContextEvent(this, 2));        
	}

	public int getVisibleStart() {
		return visibleStart;
	}

	public void setVisibleStart(int visibleStart) {
		this.visibleStart = visibleStart;
        notifyChanged(
            new EvalContextEvent(this, 2));        
	}

	public int getRows() {
		return rows;
	}
	
	public int getSolutionIndex(){
		return solutionIndex;
	}
	
	protected void setSolutionIndex(int index){
		// Changes the index without sending any event.
		solutionIndex = index;
	}
	
	public void notifyChanged(EvalContextEvent e) {
		Enumeration listenum = listeners.elements();
		while(listenum.hasMoreElements()){
			EvalContextListener alist = (EvalContextListener) listenum.nextElement();
			alist.EvalContextChanged(e);
		}
	}
	
	public Rational getXVal(int index){
        // Returns null when either the start or the increment is null. With start 1/2, increment
        // 1/4 and index 3, the result is 1/2 + 3/4 = 5/4.
        if(startValue != null && increment != null) {
            return startValue.plus(increment.multiply(index));
        } else {
            return null;
        }
	}
	
    public Rational getSelectedXVal() {
        if(getSelected() >= 0) {
            return getXVal(getSelected());
        }
        return null;
    }
    
	public EvalResult getYVal(int index){
		// Without an equation, every row gets a fresh EvalResult(2) instead of an evaluation.
		if(equation != null) {
			return equation.evaluate(getXVal(index));
		} else {
			return new EvalResult(2);
		}
	}
	
    public void valueChanged(ListSelectionEvent e) {
        notifyChanged(new EvalContextEvent(this, 1));
    }
}
