/*
 * Supplies a two-column x and y table for one equation, chosen by equationID, of the system held
 * by a SystemEvalContext. Rows follow the context's x values, and only rows between visibleStart
 * and visibleEnd show numbers; other rows show a blank. The model listens to the context. A system
 * change picks the equation and repaints from row 0 through the larger of the old and new visible
 * end. A selection change repaints only the rows where the visible range grew or shrank.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;

public class SSEvalTableModel implements TableModel, SystemContextListener
{
    private Vector listeners = new Vector();
    SystemEvalContext context = null;
    SSEquation equation = null;    
    int equationID;
    /**
     * Taken from the context once, at construction.
     */
    private int rows;
    
    /**
     * Local copies of the context's visible range, kept so the next change can be compared with
     * the previous one.
     */
    private int visibleStart = 0;
    private int visibleEnd = 0;
    
    /**
     * Filled on first use by getColumnClass through loadClass, then reused.
     */
    static Class rationalClass;
    static Class evalResultClass;
    
    public
    SSEvalTableModel(SystemEvalContext context, int equationID)
    {
        this.context = context;
        rows = context.getRows();
        context.addSystemContextListener(this);
        this.equationID = equationID;
    }
    
    private void
    sendUpdateEvent(int start, int end)
    {
        TableModelEvent tme = new TableModelEvent(this,
            start,
            end,
            TableModelEvent.ALL_COLUMNS, 
            TableModelEvent.UPDATE);

        notifyChanged(tme);
    }
    
    public Class
    getColumnClass(int columnIndex)
    {
        Class retval = null;
        switch(columnIndex){
        case 0:
            retval =  rationalClass == null ?
                (rationalClass = loadClass("org.elvelia.algebra.number.Rational")) :
                rationalClass;
            break;
        case 1:
            retval =  evalResultClass == null ?
                (evalResultClass = loadClass("org.elvelia.algebra.systemsolver.types.EvalResult")) :
                evalResultClass;
            break;
        }
        return retval;
    }
    
    public String
    getColumnName(int columnIndex)
    {
        String retval = null;
        switch(columnIndex){
            case 0:
                retval = "x";
                break;
            case 1:
                retval = "y";
                break;
        }
        
        return retval;
    }
    
    public int
    getRowCount()
    {
        return rows;
    }
    
    public Object
    getValueAt(int rowIndex, int columnIndex)
    {
        Rational xVal = context.getXVal(rowIndex);
        
        // Rows outside the visible range, and every row before a system is set, return a single
        // space, so the cell shows blank but is not null.
        if(equation == null || rowIndex < visibleStart || rowIndex > visibleEnd ){
            return " ";
        }
        
        switch(columnIndex) {
            case 0:
                return xVal.getString();
            case 1:
                // The chosen equation is evaluated at the row's x each time the cell is asked for;
                // no result is cached.
                return equation.evaluate(xVal).getString();
        }
        
        // Any column other than 0 or 1 yields null.
        return null;
    }
    
    public int
    getColumnCount()
    {
        return 2;
    }
    
    public boolean
    isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    
    public void
    setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // no editable cells allowed
    }
    
    public void
    addTableModelListener(TableModelListener l)
    {
        // A listener already registered is not added again, so it receives each event once.
        if(!listeners.contains(l)){
            listeners.add(l);
        }
    }
    
    public void 
    removeTableModelListener(TableModelListener l)
    {
        if(listeners.contains(l)){
            listeners.remove(l);
        }
    }
    
    public void
    notifyChanged(TableModelEvent e)
    {
        // Listeners are called in the order they were added.
        Enumeration listenum = listeners.elements();
        TableModelListener alist;
        
        while(listenum.hasMoreElements()){
            alist = (TableModelListener)listenum.nextElement();
            alist.tableChanged(e);
        }
    }
    
    // this changes the system, so fire off an update event to the table
    // if this happens
    public void
    systemChanged(SystemContextEvent e)
    {
        SystemOfEquations system = context.getSystem();
        int bigEnd;
        
        // With a null system nothing changes: the previous equation and visible range stay and no
        // event is sent.
        if(system != null) {
            // Any equationID other than FIRST_EQUATION selects the right-hand equation.
            if(equationID == SystemEvalContext.FIRST_EQUATION ){
                equation = system.getLeftEq();
            } else {
                equation = system.getRightEq();
            }

            // bigEnd takes the larger of the old and new visible end, so rows that just left the
            // visible range are blanked as well. For example, an old end of 9 and a new end of 4
            // repaints rows 0 to 9.
            bigEnd = visibleEnd > context.getVisibleEnd() ? visibleEnd :
                                                            context.getVisibleEnd();            
            visibleStart = context.getVisibleStart();
            visibleEnd = context.getVisibleEnd();
            
            sendUpdateEvent(0, bigEnd); 
        }
    }
    
    // setSelected may change our context.
    
    public void
    selectionChanged(SystemContextEvent e)
    {           
        // Each edge that changed is repainted on its own. For example,
        // a start going from 5 to 3 repaints rows 3 to 5.
        int start = 0;
        // Both pairs stay 0 to 0 when their edge did not move, and the start < end tests below
        // treat that as nothing to repaint.
        int end = 0;
        int endStart = 0;
        int endEnd = 0;
        
        // this code attempts to calculate the minimum area to send
        // an update event for. always goes to the min delta change
        if( visibleStart < context.getVisibleStart()){
            start = visibleStart;
            end = context.getVisibleStart();
        }else if(visibleStart > context.getVisibleStart()) {
            start = context.getVisibleStart();
            end = visibleStart;
        }
        if(visibleEnd < context.getVisibleEnd()) {
            endStart = visibleEnd;
            endEnd = context.getVisibleEnd();
        } else if(visibleEnd > context.getVisibleEnd()) {
            endStart = context.getVisibleEnd();
            endEnd = visibleEnd;
        }

        // The new range is stored before the events go out, so a listener that calls getValueAt
        // from tableChanged sees the new range.
        visibleStart = context.getVisibleStart();
        visibleEnd = context.getVisibleEnd();

        // send off update if really an update needs to occur.

        if(start < end){         
            sendUpdateEvent(start, end); // just update visible area start . end
        }
        if(endStart < endEnd){
            sendUpdateEvent(endStart, endEnd);
        }
    }
    
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked error, so
     * getColumnClass needs no throws clause.
     */
    static Class
    loadClass(String className)
    {
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
