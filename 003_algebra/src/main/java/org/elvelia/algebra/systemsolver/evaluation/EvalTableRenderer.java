/*
 * Renders evaluation-table cells as centered labels, giving the row equal to solutionRow a larger
 * bold font and all other rows a plain 12-point font in black.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EvalTableRenderer extends DefaultTableCellRenderer
{
    Font normalFont = new Font("SansSerif", Font.PLAIN, 12);
    Font boldFont = new Font("Sanserif", Font.BOLD, 14);
    /**
     * -1 matches no row index, so no row is drawn bold until a solution row is set.
     */
    private int solutionRow = -1;
    
    public
    EvalTableRenderer()
    {
        setHorizontalAlignment(JLabel.CENTER);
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
    
    public Component 
    getTableCellRendererComponent(JTable table, Object value, 
                                  boolean isSelected, boolean hasFocus, 
                                  int row, int column)
            
    {
        // The superclass configures the label with the value, selection colours and focus border;
        // only the font and colour are changed here.
        JLabel retval = (JLabel)super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
        
        if(row == solutionRow){
            retval.setFont(boldFont);
        } else {
            retval.setForeground(Color.black);
            retval.setFont(normalFont);
        }
        
        return retval;
    }
}
