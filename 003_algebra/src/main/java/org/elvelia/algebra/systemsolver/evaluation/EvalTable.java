/*
 * A JTable that shows one equation of the context, chosen by equationID, through SSEvalTableModel.
 * Its headers are bold and cannot be reordered. Its selection model comes from the context, and
 * one EvalTableRenderer draws both Rational and EvalResult cells. setSolutionRow passes the
 * solution row on to that renderer.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class EvalTable extends JTable
{
    EvalTableRenderer renderer;
    
    public EvalTable(SystemEvalContext context, int equationID)
    {
        super();

        JTableHeader header = getTableHeader();
        header.setReorderingAllowed(false);
        Font headerFont = header.getFont();
        header.setFont(headerFont.deriveFont(Font.BOLD));
                
        setModel(new SSEvalTableModel(context, equationID));

        // This mode is set on the table's model at this moment; the next line then replaces that
        // model with the context's.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSelectionModel(context.getSelectionModel());

        setRenderer(new EvalTableRenderer());
    }

    public void setSolutionRow(int row)
    {
        getRenderer().setSolutionRow(row);
    }

    public EvalTableRenderer getRenderer()
    {
        return renderer;
    }

    /**
     * The same renderer is registered for both cell types; each Class object is looked up by name
     * once and cached in a static field.
     */
    public void setRenderer(EvalTableRenderer renderer)
    {
        this.renderer = renderer;
        setDefaultRenderer( (rationalClass == null) ?
            (rationalClass = loadClass("org.elvelia.algebra.number.Rational")) :
                rationalClass, renderer);        
        setDefaultRenderer( (evalResultClass == null) ?
            (evalResultClass = loadClass("org.elvelia.algebra.systemsolver.types.EvalResult")) :
                evalResultClass,
            renderer);
    }

    static Class rationalClass;
    static Class evalResultClass;
    static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
