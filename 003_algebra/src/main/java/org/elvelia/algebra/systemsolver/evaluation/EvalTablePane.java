/*
 * Builds one column of the table area, for the equation that equationID picks. At the top, two
 * stacked render panels show the equation and the same equation evaluated at the selected x. Under
 * them come the table header, and then a viewport over a green panel that holds the table between
 * two fillers. A new system in the context brings in the matching equation and colour. A new
 * selection scrolls the viewport to the selected row, passes that row's x to the evaluation
 * renderer and marks the solution row.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;

import org.elvelia.algebra.render.RenderPanel;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.render.EvalEquationRender;
import org.elvelia.algebra.systemsolver.render.SSEvalRenderPanel;

public class EvalTablePane extends JPanel implements SystemContextListener
{
    private static int SYMBOL_HEIGHT = 100;
    private static int PANE_WIDTH = 250;

    private static Color
	COLOR_FIRST = Color.red,
	COLOR_SECOND = Color.blue;
    
    
    /**
     * Green used for the paper, the fillers and the border, so the gaps around the table blend
     * together.
     */
    private static Color greenColor = new Color(46, 145, 44);
    
    EvalTable table;
    JPanel paper = new JPanel();
    
    SystemEvalContext context;

    SSEquation equation;
    Vector listeners = new Vector();
    int selectedRow;

    JComponent symbols;
    JComponent theader; 
    JViewport viewPort = new JViewport();
    
    EvalEquationRender evalRenderer;
    RenderPanel eqRender;
    RenderPanel evalRender;
    
    int equationID;
    
    private boolean oneshot = true;
    
    public EvalTablePane(SystemEvalContext context, int equationID)
    {
        super();

        this.context = context;
        this.equationID = equationID;
        context.addSystemContextListener(this);
        
        System.out.println("EvalTablePane: New Box Layout2");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Two equal rows within the 90-pixel preferred height: the equation above and its
        // evaluation below.
        symbols = new JPanel(new GridLayout(2,1));

        eqRender = new RenderPanel();
        eqRender.setMinimumSize(new Dimension(100, 45));
        eqRender.setPreferredSize(new Dimension(100, 45));        
        symbols.add(eqRender);
        
        evalRender = new SSEvalRenderPanel();
        evalRender.setBackground(Color.white);
        evalRender.setMinimumSize(new Dimension(100, 45));
        evalRender.setPreferredSize(new Dimension(100, 45));        
        symbols.add(evalRender);
        symbols.setPreferredSize(new Dimension(100, 90));
        add(symbols);
        
        paper.setOpaque(true);
        paper.setBackground(greenColor);

        paper.setLayout(new GridBagLayout());
                
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        // RELATIVE stacks each added component under the one before it in column 0.
        gc.gridy = GridBagConstraints.RELATIVE;
        gc.weightx = 1.0;
        gc.weighty = 1.0;  
        gc.fill = GridBagConstraints.HORIZONTAL;      

        JPanel filler = new JPanel();
        filler.setBackground(greenColor);
        filler.setPreferredSize(new Dimension(100, 32));

        JPanel filler2 = new JPanel();
        filler2.setBackground(greenColor);
        filler2.setPreferredSize(new Dimension(100, 32));
                
        table = new EvalTable(context, equationID);
        
        paper.add(filler, gc);
        paper.add(table, gc);

        // The last filler carries ten times the weight, so most extra height goes below the table
        // and the table stays near the top.
        gc.weighty = 10.0;  
        paper.add(filler2, gc);

        paper.setMinimumSize(new Dimension(200,600));
        viewPort.setView(paper);
        viewPort.setPreferredSize(new Dimension(200, 80));

        // The table is not inside a JScrollPane, which is where Swing shows a header, so the
        // header is added here above the viewport.
        theader = table.getTableHeader();
        add(theader);
        add(viewPort);
                
        setBorder(BorderFactory.createLineBorder(greenColor));
    }

    public EvalTable getTable()
    {
        return table;
    }

    /**
     * Two separate renderers are built. Only the lower panel's renderer is kept, in evalRenderer,
     * so that selectionChanged can give it an x value.
     */
    public void systemChanged(SystemContextEvent e)
    {
        Color symbolicColor;
        if(equationID == SystemEvalContext.FIRST_EQUATION){
            equation = context.getSystem().getLeftEq();     
            symbolicColor = COLOR_FIRST;	
        }
        else{
            equation = context.getSystem().getRightEq();            
            symbolicColor = COLOR_SECOND;
        }

        eqRender.setRenderer(new EvalEquationRender(equation, symbolicColor));
        evalRenderer = new EvalEquationRender(equation, symbolicColor);
        
        evalRender.setRenderer(evalRenderer);                             
    }

    /**
     * Needs systemChanged to have run first, because evalRenderer is created there.
     */
    public void selectionChanged(SystemContextEvent e)
    {
        int value =  context.getSelected();
        // Scrolls so that the selected row reaches the top of the view: for example, row 3 with
        // 16-pixel rows gives a view y of 48.
        viewPort.setViewPosition(new Point(0,value * table.getRowHeight()));

	evalRenderer.setXval(context.getXVal(value));

	table.setSolutionRow(context.getSolutionIndex());	

        evalRender.repaint();
    }
}
