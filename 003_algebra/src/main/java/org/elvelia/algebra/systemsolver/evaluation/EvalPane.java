/*
 * Builds the evaluation panel: zoom buttons on top, a graph window in the centre, and below it the
 * two equation tables beside a vertical slider. One SystemEvalContext is shared by the graphables
 * and both tables. Picking a system in the list stores it in that context, and moving the slider
 * stores the selected row index in it. The zoom buttons step through a fixed list of scales and
 * rescale the coordinate system around the centre of the graph area.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.elvelia.graph.ui.Grid;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemListEvent;
import org.elvelia.algebra.systemsolver.engine.SystemListListener;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.graph.engine.AxisScale;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.graph.ui.ResourceLoader;

public class EvalPane extends JPanel 
    implements SystemListListener, ChangeListener, SystemContextListener, 
    ActionListener
{
    /**
     * Source of systems. The constructor reads index 0, so the list must already hold at least one
     * system, and its selection events drive the shared context.
     */
    SystemList slist;

    JPanel tableBox;
    JSlider sb;
    
    GraphWindow graphWindow = new GraphWindow();
    CoordinateSystem cs;
    
    InitialFunctionGraph inital;
    EvalSystemGraph graphLeft;
    EvalFunctionGraph graphRight;
    EvalTablePane tableLeft;
    EvalTablePane tableRight;
    
    Rational start;
    Rational increment;
    
    /**
     * Single context handed to every graphable and table built in the constructor; this pane
     * writes the selected system and the selected row into it.
     */
    SystemEvalContext context;
    
    /**
     * Position in zooms of the current scale; actionPerformed keeps it between 0 and zooms.length
     * - 1.
     */
    int zoomindex;
    
    /**
     * Scales used for both axes, in ascending order, so a higher index zooms in.
     */
    int [] zooms = {2, 5, 10, 20, 50, 75, 100, 150, 200, 300};
            
    public EvalPane(SystemList slist)
    {
        super();
        this.slist = slist;
        
        // Add a black border around the whold thing.
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        
        context = new SystemEvalContext();
        context.addSystemContextListener(this);
        
        slist.addSystemListListener(this);
                
        setLayout(new BorderLayout());
        
        tableBox = new JPanel(new GridLayout(1, 2));
        
        JPanel buttons = createButtonPanel();
        add(buttons, BorderLayout.NORTH);      
                        
        // Must be read before presetGraph, which sets the scale and the origin on it.
        cs = graphWindow.getDefaultGraphArea().getCoordinateSystem();

        // The graph starts from the first system in the list, not from the selected one.
        presetGraph((SystemOfEquations)slist.get(0));
        
        graphWindow.setAntialias(true);
        
        AxisScale axisScale = new AxisScale();
        axisScale.setDragMode(1);
        axisScale.setShowMessage(false);
        axisScale.setShowCover(false);
        axisScale.setCursor(ResourceLoader.getCursorImage("open_hand.gif","move axis",10,10));

        // Line up the graphables.
        graphWindow.add(new Grid());        
        graphWindow.add(axisScale);

        inital = new InitialFunctionGraph();
        graphWindow.add(inital);        
        graphWindow.add(new SolutionBullseyeGraph(context));
        graphWindow.add(new GraphTableSelector(context));
        graphLeft = new EvalSystemGraph(context);
        graphWindow.add(graphLeft);

        // Sets the initial size of the entire graph window.
        graphWindow.setPreferredSize(new Dimension(200,200));
        
        add(graphWindow, BorderLayout.CENTER);        

        tableLeft = new EvalTablePane(context, SystemEvalContext.FIRST_EQUATION);        
        tableRight = new EvalTablePane(context, SystemEvalContext.SECOND_EQUATION);

        JPanel bottomPane = new JPanel(new BorderLayout());
        
        tableBox.add(tableLeft);
        tableBox.add(tableRight);
        
        // This makes sure that table parts won't shrink to size 0.
        tableBox.setMinimumSize(new Dimension(200,200));
        
        // Twenty positions, 0 through 19, inverted so 0 sits at the top; stateChanged turns each
        // value into the context's selected row.
        sb = new JSlider(JSlider.VERTICAL);
        sb.setMinimum(0);
        sb.setMaximum(19);
        sb.setInverted(true);
        sb.setValue(0);        
        sb.addChangeListener(this);
        
        bottomPane.add(tableBox, BorderLayout.CENTER);
        bottomPane.add(sb, BorderLayout.EAST);
        
        add(bottomPane, BorderLayout.SOUTH);
        
        // Runs last because it needs inital, which is created above.
        setInitialEquations();
    }
    
    /**
     * Sets zoom step 3, a scale of 20 on each axis, with the origin drawn at display point (100,
     * 200); both branches set these same values.
     */
    private void presetGraph(SystemOfEquations system)
    {
        double x = system.getSolutionX().getValue();
        double y = system.getSolutionY().getValue();

        if(Double.isNaN(x) || Double.isNaN(y)){
            zoomindex = 3;
            cs.setScale(new Point(zooms[zoomindex], zooms[zoomindex]));
            cs.setOriginOffsetDisplay(new Point(100, 200));            
        }
        else {
            zoomindex = 3;            
            cs.setScale(new Point(zooms[zoomindex], zooms[zoomindex]));
            cs.setOriginOffsetDisplay(new Point(100, 200));            
        }
    }

    /**
     * Both buttons report to actionPerformed, which tells them apart by their action commands
     * "zoomin" and "zoomout".
     */
    private JPanel createButtonPanel()
    {
        JPanel buttons = new JPanel();

        JButton zoomin = new JButton();
        JButton zoomout = new JButton();
        try {
            // Icons are found among MainPanel's resources; that class is looked up once and cached
            // in mainPanelClass, and any exception leaves the buttons without icons.
            zoomin.setIcon(new ImageIcon(((mainPanelClass == null) ? (mainPanelClass =  loadClass("org.elvelia.algebra.systemsolver.ui.MainPanel")) : mainPanelClass).getResource("images/zoomin.gif"), "Zoom In Icon"));
            zoomout.setIcon(new ImageIcon(((mainPanelClass == null) ? (mainPanelClass =  loadClass("org.elvelia.algebra.systemsolver.ui.MainPanel")) : mainPanelClass).getResource("images/zoomout.gif"), "Zoom Out Icon"));
        } catch (Exception e) {
            System.err.println("EvalPane: error reading image files.");
            // Go on wihtout icons.
        }
        zoomin.setMargin(new Insets(0,0,0,0));
        zoomin.setToolTipText("Zoom in on the graph.");
        zoomin.setActionCommand("zoomin");            
        zoomin.addActionListener(this);                
        buttons.add(zoomin);        
        zoomout.setMargin(new Insets(0,0,0,0));
        zoomout.setToolTipText("Zoom out on the graph.");
        zoomout.setActionCommand("zoomout");            
        zoomout.addActionListener(this);                                
        buttons.add(zoomout);        

        return buttons;
    }
    
    /**
     * Changes scale while the point under the centre of the graph area stays put: the origin's
     * distance from the centre is stretched by new scale over old scale. Example: width 400,
     * origin x 100, scale 20 to 50 gives newx = 200 - (200 - 100) * 50/20 = -50. The old scale
     * must be read before setScale replaces it.
     */
    public void zoom(double xscale, double yscale)
    {
        Dimension size = graphWindow.getDefaultGraphArea().getSize();
                
        int width = (int)size.getWidth();
        int height = (int)size.getHeight();

        Point2D axis = cs.getOriginOffsetDisplay();

        int newx =
            (int)(width/2.0 - (width/2.0 - axis.getX())*
                  (xscale/cs.getScale().getX()));

        int newy =
            (int)(height/2.0 - (height/2.0 - axis.getY())*yscale/cs.getScale().getY());

        cs.setScale(new Point2D.Double(xscale, yscale));
        cs.setOriginOffsetDisplay(new Point(newx, newy));
    }
    
    /**
     * Hands the first system's two equations to the initial-function graph; inital must already
     * exist.
     */
    public void setInitialEquations()
    {
        SystemOfEquations firstSystem = (SystemOfEquations)slist.get(0);        
        inital.setEquations(firstSystem.getLeftEq(),
        firstSystem.getRightEq());
    }

    public void EvalContextChanged(EvalContextEvent e)
    {        
    }

    /**
     * The newly selected system goes into the shared context, which the graph and table panes
     * registered with, and then the graph is repainted.
     */
    public void selectionChanged(SystemListEvent e)
    {
        SystemOfEquations system = slist.getSelected();
        context.setSystem(system);           
        graphWindow.repaint();
    }

    public void systemAdded(SystemListEvent e) {}    
    public void systemRemoved(SystemListEvent e) {}

    /**
     * The slider value is used directly as the row index.
     */
    public void stateChanged(ChangeEvent e)
    {
        int value =  sb.getValue();
        context.setSelected(value);
    }

    public void systemChanged(SystemContextEvent e) {}

    /**
     * Repaints so the graph marks the newly selected row.
     */
    public void selectionChanged(SystemContextEvent e)
    {
        graphWindow.repaint();        
    }

    /**
     * Moves zoomindex by one step and rescales around the centre; at either end of zooms the click
     * does nothing. Example: index 3 (scale 20) zoomed in becomes index 4 (scale 50).
     */
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if(command.equals("zoomout")){
            if(zoomindex > 0){
                zoomindex--;
                zoom(zooms[zoomindex], zooms[zoomindex]);
                graphWindow.repaint();
            }
        }
        else if(command.equals("zoomin")){
            if(zoomindex < zooms.length - 1){
                zoomindex++;
                zoom(zooms[zoomindex], zooms[zoomindex]);                
                graphWindow.repaint();
            }
        }
    }

    static Class mainPanelClass;
    /**
     * Looks up a class by name and turns a missing class into NoClassDefFoundError, an unchecked
     * error, so callers need no catch.
     */
    static Class loadClass(String class_) {
        try {
            return Class.forName(class_);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
