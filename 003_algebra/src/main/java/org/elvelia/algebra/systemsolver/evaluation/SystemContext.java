package org.elvelia.algebra.systemsolver.evaluation;

import org.elvelia.algebra.number.Rational;

/**
 * Per-system memory of the table's x range and visible rows, stored as the "SystemContext"
 * property of the system so it is restored when that system is selected again.
 */
public class SystemContext 
{
    /**
     * The evaluation context works with its own NUMBER_ROWS of 20, not this default.
     */
    private static int DEFAULT_ROWS = 12;
    
    private Rational start;
    private Rational increment;
    private int visibleStart;
    private int visibleEnd;

    // this variable would be here for the sake of rows expanded
    // which could be added later as we support collapsable rows.
    // not used for now.
    
    int solutionRow = -1;
    
    // the number of rows in the system and the number of rows in 
    // the evaluation panel will differ if there are rows collapsed or 
    // expanded.  the default value being DEFAULT_ROWS.
    
    int numRows = DEFAULT_ROWS;
    
    public
    SystemContext()
    {
    }
    
    public Rational
    getIncrement()
    {
        return increment;
    }
    
    public void
    setIncrement(Rational increment)
    {
        this.increment = increment;
    }
    
    public Rational
    getStart()
    {
        return start;
    }
    
    public void
    setStart(Rational start)
    {
        this.start = start;
    }
    
    public int
    getVisibleEnd()
    {
        return visibleEnd;
    }
    
    public void
    setVisibleEnd(int visibleEnd)
    {
        this.visibleEnd = visibleEnd;
    }
    
    public int
    getVisibleStart()
    {
        return visibleStart;
    }
    
    public void
    setVisibleStart(int visibleStart)
    {
        this.visibleStart = visibleStart;
    }
    
    public int
    getNumRows()
    {
        return numRows;
    }
    
    public void
    setNumRows(int numRows)
    {
        this.numRows = numRows;
    }
    
    public int 
    getSolutionRow()
    {
        return solutionRow;
    }
    
    public void
    setSolutionRow(int solutionRow)
    {
        this.solutionRow = solutionRow;
    }
}
