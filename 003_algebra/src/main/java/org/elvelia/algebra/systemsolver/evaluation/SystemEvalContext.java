package org.elvelia.algebra.systemsolver.evaluation;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.types.EvalResult;

/**
 * Shared state for the evaluation views: the current system, NUMBER_ROWS x values, the solution's
 * row, the selected row, and a visible range that only ever grows to include selected rows.
 */
public class SystemEvalContext implements ListSelectionListener
{
    public final static int NUMBER_ROWS = 20;
    public static int FIRST_EQUATION = 0;
    public static int SECOND_EQUATION = 1;
    
    /**
     * xValues, the table row count and fixContexts all assume NUMBER_ROWS rows.
     */
    private int rows = NUMBER_ROWS;
    private int visibleStart = 0;
    private int visibleEnd = 0;
    private Rational[] xValues = new Rational[NUMBER_ROWS];
    int solutionIndex = -1;
    SystemOfEquations system = null;
    ListSelectionModel selectionModel;
    SystemContext storedValues;
    
    // vector keeps the order of listeners for event broadcasting
    
    private Vector listeners = new Vector();
    
    public
    SystemEvalContext()
    {
        selectionModel = new DefaultListSelectionModel();
        selectionModel.setSelectionInterval(0, 0);
        selectionModel.addListSelectionListener(this);
        
        // this keeps our current selected row to just one row.
        
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    public SystemOfEquations
    getSystem()
    {
        return system;
    }
    
    public Rational[]
    getXValues(){
        return xValues;
    }
    
    public void
    setSystem(SystemOfEquations system)
    {
        this.system = system;
        
        // Must run before listeners are notified so that solutionIndex and xValues match the new
        // system.
        fixContexts(system);    // fixContexts sets the values of the array.
        
        if(system != null){
            storedValues = (SystemContext)system.getProperty("SystemContext");
            if(storedValues != null){
                visibleStart = storedValues.getVisibleStart();
                visibleEnd = storedValues.getVisibleEnd();
            }else {
                // store a new context with the system
                storedValues = new SystemContext();
                // A new system starts with its visible range at the current selection only.
                visibleStart = getSelected();
                visibleEnd = getSelected();
                updateContexts(); // visible start and end.
                system.setProperty("SystemContext", storedValues);
            }

            // The result is discarded; it only forces the solution to be evaluated.
            system.getSolutionX().getValue();
        }
        
        notifySystemChanged();
    }
    
    /**
     * When no system is set, the previous x values and solutionIndex are kept.
     */
    private void
    fixContexts(SystemOfEquations system)
    {
        // fits the solution x of the system into an array of NUMBER_ROWS
        // fairly evenly spaced x values, with unit steps around zero.
        
        boolean solutionAdded = false;
        boolean coreAdded = false;
        
        if (system != null) {
            EvalResult x = system.getSolutionX();
            system.getSolutionY();
            
            if (!x.isNaN()) {
                
                int xInt = (int) Math.floor(x.getValue());
                // Step size grows by 1 for every 10 units of |x|. For example, x = 25 gives
                // interval 3, t = (25 - 8) * 3 = 51, which is clamped to -9, so the sequence
                // starts -9, -6, -3, -2, -1, 0, 1, 2, 5, 8 and so on.
                int interval = Math.abs(xInt) / 10 + 1;
                int index = 0;
                int t = xInt - 8;    // Create mode centered around
                
                // solution
                
                t = (t * interval);
                // Clamping keeps the first value between -17 and -3 intervals, so the start always
                // lies left of zero and the unit-step core is passed through.
                if (t < -17 * interval) {
                    t = -17 * interval;
                }
                if (t > -3 * interval) {
                    t = -3 * interval;
                }
                while (index < NUMBER_ROWS) {
                    // The solution is inserted once, at the first t at or past floor(x). A
                    // fractional solution also keeps that integer t, before the solution when t is
                    // below it and after it otherwise, so the column stays in order.
                    if ( (t >= xInt) && !solutionAdded) {
                        if (x.getDenominator() != 1 && t < x.getValue()) {
                            // This can write into the last slot, and the next write would then run
                            // past the array; it depends on the solution being reached early.
                            xValues[index++] = new Rational(t, 1);
                        }
                        solutionIndex = index;
                        xValues[index++] = x;
                        solutionAdded = true;
                        if (x.getDenominator() != 1 && t > x.getValue()) {
                            continue;    // t is written next
                        }
                    } else {
                        xValues[index++] = new Rational(t, 1);
                    }
                    
                    // Snaps to -2 so that -2 to 2 appear in unit steps no matter the interval.
                    if (t < -2 && (t + interval) > -2) {
                        t = -2;    // align middle values
                    } else if (t >= -2 && t < 2) {
                        t++;    // ticks at core region
                    } else {
                        t += interval;
                    }
                }
                
            } else {    // No solution
                // With no solution, the rows are simply the integers -10 through 9, which is 20
                // values.
                int t = 0;
                solutionIndex = -1;
                for (int i = -10; i < 10; i++) {
                    xValues[t++] = new Rational(i, 1);
                }
            }
        }
    }
    
    /**
     * Copies the visible range into the stored per-system context so it persists.
     */
    private void
    updateContexts()
    {
        if(storedValues != null){
            storedValues.setVisibleStart(visibleStart);
            storedValues.setVisibleEnd(visibleEnd);
        }
    }
    
    public void
    addSystemContextListener(SystemContextListener l)
    {
        if(!listeners.contains(l)){
            listeners.add(l);
        }
    }
    
    public void
    removeSystemContextListener(SystemContextListener l)
    {
        if(listeners.contains(l)){
            listeners.remove(l);
        }
    }
    
    public ListSelectionModel
    getSelectionModel()
    {
        return selectionModel;
    }
    
    /**
     * Widens the visible range to include the index, then selects it. valueChanged repeats the
     * widening and notifies listeners.
     */
    public void
    setSelected(int index)
    {
        if(index < visibleStart) {
            visibleStart = index;
        }else if(index > visibleEnd) {
            visibleEnd = index;
        }
        
        updateContexts();
        
        selectionModel.setSelectionInterval(index, index);
    }
    
    public int
    getSelected()
    {
        return selectionModel.getMinSelectionIndex();
    }
    
    public int
    getVisibleEnd()
    {
        return visibleEnd;
    }
    
    public int
    getVisibleStart()
    {
        return visibleStart;
    }
    
    public int
    getRows()
    {
        return rows;
    }
    
    public int
    getSolutionIndex()
    {
        return solutionIndex;
    }
    
    private void
    notifySystemChanged()
    {
        notifySystemChanged(new SystemContextEvent(this));
    }
    
    private void
    notifySelectionChanged()
    {
        notifySelectionChanged(new SystemContextEvent(this));
    }
    
    private void
    notifySystemChanged(SystemContextEvent e)
    {
        Enumeration listenum = listeners.elements();
        SystemContextListener alist;
        
        while(listenum.hasMoreElements()){
            alist = (SystemContextListener)listenum.nextElement();
            alist.systemChanged(e);
        }
        
    }
    
    private void
    notifySelectionChanged(SystemContextEvent e)
    {
        Enumeration listenum = listeners.elements();
        SystemContextListener alist;
        
        while(listenum.hasMoreElements()){
            alist = (SystemContextListener)listenum.nextElement();
            alist.selectionChanged(e);       
        }
    }

    /**
     * Returns null for an index outside the array. An in-range slot may also be null before any
     * system is set.
     */
    public Rational
    getXVal(int index)
    {
        Rational retval = null;
        
        if(index >= 0 && index < xValues.length){
            retval = xValues[index];
        }
        
        return retval;
    }
    
    public Rational 
    getSelectedXVal()
    {
        if(getSelected() >= 0){        
            return getXVal(getSelected());
        } else {
            return null;
        }
    }
    
    /* Implement ListSelectionListener */
    
    public void
    valueChanged(ListSelectionEvent e)
    {        
        // The event gives the changed interval, old and new row together, so the new row is read
        // from the model.
        int value = getSelected();
        
        // this sets up a sliding value for the selected row so that more values
        // can be calculated without changing many possibly bad asymptotes
        // the last user selected row will scroll with the last range the user 
        // selected which allows for fluid scrolling.
        
        if(value < visibleStart) {
            visibleStart = value;
        }else if(value > visibleEnd) {
            visibleEnd = value;
        }
        
        updateContexts();
        
        notifySelectionChanged();
    }
}
