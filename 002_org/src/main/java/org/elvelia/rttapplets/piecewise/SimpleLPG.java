/*
 * Builds an interactive panel for graphing up to four piecewise-linear functions that share one
 * GraphFunctionList, which the graph, trace, symbolic editors, toolbox and model window all read
 * and change. The constructor creates the functions and shows only the first. It wires each view
 * to the list and to a shared slider-driven Value, and lays the views out in a split pane. Button
 * commands reach actionPerformed, which deletes pieces, opens dialogs or switches the axis drag
 * mode. A listener on the Value warns once while the graph is not a function at that value. Both
 * paint and componentResized pin the origin near the graph's bottom-left corner.
 */
package org.elvelia.rttapplets.piecewise;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.elvelia.graph.engine.AxisScale;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.ui.AxisLabelControl;
import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.graph.ui.Grid;
import org.elvelia.graph.ui.ScaleControl;
import org.elvelia.graphfunction.engine.DefaultGraphFunction;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearPiecewise;
import org.elvelia.graphfunction.engine.LinearSegment;
import org.elvelia.graphfunction.engine.Piecewise;
import org.elvelia.graphfunction.engine.Trace;
import org.elvelia.graphfunction.engine.Value;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;
import org.elvelia.graphfunction.ui.LinearPiecewiseToolBox;
import org.elvelia.graphfunction.ui.TenthsValueSlider;
import org.elvelia.graphfunction.ui.modelview.ImageChooser;
import org.elvelia.graphfunction.ui.modelview.ModelWindow;
import org.elvelia.graphfunction.ui.symbolicview.LinearPiecewiseSymbolic;
import org.elvelia.graphfunction.ui.symbolicview.SegmentInputPane;
import org.elvelia.rttapplets.RTTInteractiveGrapherPanel;
import org.elvelia.rttapplets.ui.RTTFrame;

public class SimpleLPG
    extends RTTInteractiveGrapherPanel
    implements ActionListener, ComponentListener, PropertyChangeListener
{

	/**
	 * The single list that every view in the constructor is given, so an edit made in one view
	 * reaches all the others.
	 */
	GraphFunctionList gflist;
	Grid grid;
	GraphWindow   graph;
	GraphArea ga;
	double initialScaleX = 22.0;
	double initialScaleY = 22.0;
	private AxisScale axisScale;
	private Value variable;
	private CoordinateSystem cs;
	/**
	 * True until the first paint, which places the origin once the graph's real height is known.
	 */
	private boolean oneshot = true;

    /**
     * Created in this order by addNewPiecewise; only pw1 starts visible.
     */
    LinearPiecewise pw1,pw2,pw3,pw4;
    ScaleControl scaleDialog;
    AxisLabelControl  labelDialog;
    SegmentAutoSelect autoSelect;
    JToggleButton scaleButtonX;
    JToggleButton scaleButtonY;

    ModelWindow modelWindow;
    ImageChooser changeModel;

    /**
     * Set when the "Not a function" dialog is scheduled and cleared by the first value at which
     * the check passes, so a run of bad values yields one dialog.
     */
    private boolean dialogUp=false;
    

    public SimpleLPG()
    {
    	this("Piecewise Linear Grapher");
    }
    
    public SimpleLPG(String interactiveName)
    {
    	super(interactiveName);
    	
        JPanel mainPanel = new JPanel();
        JPanel controlPanel = new JPanel();
        JPanel modelPanel = new JPanel();
        // Registers this panel for its own resize events so componentResized can move the origin.
        this.addComponentListener( this );
        
        // Must exist before addNewPiecewise runs, because that method adds each new function to
        // gflist.
        gflist = new GraphFunctionList();

        // add a few graph functions
        pw1 = addNewPiecewise();

    	// Initially make these piecewise invisible
        pw2 = addNewPiecewise();
        ((DefaultGraphFunction)pw2).setVisible(false);
        pw3 = addNewPiecewise();
        ((DefaultGraphFunction)pw3).setVisible(false);
        pw4 = addNewPiecewise();
        ((DefaultGraphFunction)pw4).setVisible(false);
        
        // layout buttons and symbolic
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        
        // create a single input window shared by all symbolics
        SegmentInputPane segmentInput = new SegmentInputPane();
        segmentInput.setGraphFunctionList(gflist);
        segmentInput.setGraphFunctionList(gflist);

        // now create symbolics and make them all use the same
        // input window
           
        LinearPiecewiseSymbolic psymb1 = new LinearPiecewiseSymbolic();
        psymb1.setGraphFunction(pw1);
        controlPanel.add(psymb1);
        // All four symbolics get the same SegmentInputPane, so there is one input window however
        // many functions are edited.
        psymb1.setInputWindow(segmentInput);

        LinearPiecewiseSymbolic psymb2 = new LinearPiecewiseSymbolic();
        psymb2.setGraphFunction(pw2);
        controlPanel.add(psymb2);
        psymb2.setInputWindow(segmentInput);

        LinearPiecewiseSymbolic psymb3 = new LinearPiecewiseSymbolic();
        psymb3.setGraphFunction(pw3);
        controlPanel.add(psymb3);
        psymb3.setInputWindow(segmentInput);

        LinearPiecewiseSymbolic psymb4 = new LinearPiecewiseSymbolic();
        psymb4.setGraphFunction(pw4);
        controlPanel.add(psymb4);
        psymb4.setInputWindow(segmentInput);

        // The 2 by 2 grid holds three buttons, which leaves one cell empty.
        JPanel buttonPane = new JPanel(new GridLayout(2, 2));

        scaleButtonX = new JToggleButton("X Scale");
        scaleButtonX.setBackground(Color.white);
        // These action command strings must match the ones tested in actionPerformed.
        scaleButtonX.setActionCommand("scalex");
        scaleButtonX.addActionListener(this);

        scaleButtonY = new JToggleButton("Y Scale");
        scaleButtonY.setBackground(Color.white);
        scaleButtonY.setActionCommand("scaley");
        scaleButtonY.addActionListener(this);

        JButton labelButton = new JButton ("Axis Labels");
        labelButton.addActionListener(this);
        labelButton.setActionCommand("label");
        labelButton.setBackground(Color.white);
        
        scaleButtonX.setPreferredSize(new Dimension(100, 10));
        scaleButtonY.setPreferredSize(new Dimension(100, 10));
        labelButton.setPreferredSize(new Dimension(100, 10));

        buttonPane.add(scaleButtonX);
        buttonPane.add(scaleButtonY);
        buttonPane.add(labelButton);

        // add all the buttons to layout
        controlPanel.add(buttonPane);

        // graph creation and layout
        JPanel graphPanel = new JPanel();
        graphPanel.setLayout(new BoxLayout(graphPanel, BoxLayout.Y_AXIS));

        graph = new GraphWindow();
        graph.setAntialias(true);
        ga = graph.getDefaultGraphArea();
        // The origin is not centered; its position is set later from the graph height in paint and
        // componentResized.
        ga.setOriginCentered(false);
        
        cs = ga.getCoordinateSystem();
        cs.setScale(new Point2D.Double(7.0,7.0));

        grid = new Grid();
        graph.addDecoration(grid);

        grid.setInterval(5.0, 5.0);

        graph.add(gflist);
        graphPanel.add(graph);

        JButton deleteSegment = new JButton("Delete");
        deleteSegment.setActionCommand("delsegment");
        deleteSegment.addActionListener(this);
        deleteSegment.setToolTipText("Delete the selected piece");
        
        // create the value driven by the slider; warn once whenever
        // the graph stops being a function at that value
        variable = new Value(1.0);
        variable.addValueListener(new ValueListener(){
            public synchronized void valueChanged(ValueEvent e)
            {
            	// Runs on each change of the slider Value. A false result from checkFunctionOnce
            	// at the current value means the graph is not a function there.
            	if(!gflist.checkFunctionOnce(variable.getValue()))
    	        {
    	            try {
    	            	if(!dialogUp) {
    		                dialogUp = true;
    	            	
    		                // messageDialog only posts the dialog with invokeLater, so this
    		                // listener returns before the dialog appears.
    		                messageDialog(graph,
    		                		"There is more than one y-value for at least \n" +
    		                		"one x-value. This is not the graph of a function. " +
    		                		" You \n" +
    		                		"may have to change the domain for one or more \n" +
    		                		"segments.",
    		                		"Not a function",
    		                		JOptionPane.ERROR_MESSAGE);
    	            	}
    			    }
    			    catch(Exception re){
    			    	// Only reached if scheduling the dialog throws; the panel is then
    			    	// repainted and no message is shown.
    			    	repaint();
    			    }
    	        }        	
    	        else {
    	        	dialogUp = false;
    	        }
        	}
        });
        // Built from the same list and Value as the trace.
        autoSelect = new SegmentAutoSelect(gflist, variable);
        // create a trace
        Trace trace = new Trace(gflist, variable);
        graph.add(trace);

        // The slider writes into the shared Value and is synced to the graph area ga.
        TenthsValueSlider slider = new TenthsValueSlider(variable);
        slider.setPaintTicks(false);
        slider.sync(ga);
        graphPanel.add(slider);

        // Make the graph visible.
        graph.setVisible(true);
        
        axisScale = new AxisScale();
        // Mode 0 is the value actionPerformed restores whenever either scale toggle is turned off.
        axisScale.setDragMode(0);
        graph.add(axisScale);

        // create the model window and its image chooser
        modelWindow = new ModelWindow();
        modelWindow.setGraphFunctionList(gflist);
        modelWindow.setVariable(variable);
        modelWindow.setGraphArea(ga);
        modelPanel.setLayout(new BorderLayout());
        // The 110 pixel maximum width matches the 110 pixel preferred width given to the image
        // chooser below.
        modelPanel.setMaximumSize(new Dimension(110,800));
        modelPanel.add(modelWindow, BorderLayout.CENTER);
        changeModel = new ImageChooser();
        changeModel.setModel(modelWindow);
    	changeModel.setPreferredSize(new Dimension(110, 50));
    	// Only "imageModelIndex" changes reach propertyChange, which passes them on to the
    	// interactive listeners.
    	changeModel.addPropertyChangeListener("imageModelIndex", this);
        modelPanel.add(changeModel, BorderLayout.SOUTH);

        LinearPiecewiseToolBox bpanel = new LinearPiecewiseToolBox();
        bpanel.setGraphFunctionList(gflist);
        bpanel.syncGrid(grid);

        bpanel.add(deleteSegment);

        this.setLayout(new BorderLayout());
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(graphPanel, BorderLayout.CENTER);
        mainPanel.add(bpanel, BorderLayout.SOUTH);

        JPanel leftPane = new JPanel();
        leftPane.setLayout(new BoxLayout(leftPane, BoxLayout.X_AXIS));
        leftPane.add(modelPanel);
        leftPane.add(mainPanel);
        
        // The left side holds the model panel and the graph; the right side holds the symbolics
        // and the buttons.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, controlPanel);        
        
        // This sets the divider resize weight to 1 so that when the 
        // window is re-sized only the left pane changes
        // and the control panel stays the same.
        splitPane.setResizeWeight(1);

        this.setLayout(new BorderLayout());
        this.add(splitPane);

        // select the first function
        ((DefaultGraphFunction)pw1).select();

        // create the dialog boxes for changing scale and labels
        scaleDialog = new ScaleControl(ga);
        // Both dialogs start hidden and are opened through the "scale" and "label" commands in
        // actionPerformed.
        scaleDialog.hide();
        scaleDialog.sync(graph);

        labelDialog = new AxisLabelControl(grid);
        labelDialog.hide();
        labelDialog.sync(graph);

        this.validate();
    }


    /**
     * The buttons built in the constructor send "scalex", "scaley", "label" and "delsegment"; any
     * other string matches no branch and is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
    	String action = e.getActionCommand();

	    if (action.equals("create")) {
            addNewPiecewise();
	    } else if (action.equals("delsegment")) {
            // Takes the function selected last. If nothing is selected the result is null and no
            // piece is removed.
            LinearPiecewise current = 
                (LinearPiecewise)((SelectableList)gflist).getLastSelectedObject();
            if (current!=null) {
                ((Piecewise)current).removeSelected();
            }
	    } else if (action.equals("delete")) {
	        ((SelectableList)gflist).removeAllSelected();
	    } else if (action.equals("scale")) {
	        scaleDialog.show();
	    } else if (action.equals("scalex")) {
	    	// The scale toggles exclude each other. Selecting X sets mode 8 and clears Y.
	    	// JToggleButton.setSelected fires no ActionEvent, so mode 8 stays in place instead of
	    	// being reset to 0 by the Y branch.
	    	if( ((JToggleButton)e.getSource()).isSelected()) {
		        axisScale.setDragMode(8);
		        scaleButtonY.setSelected(false);
	    	} else {
		        axisScale.setDragMode(0);	    		
	    	}
	    } else if (action.equals("scaley")) {
	    	if( ((JToggleButton)e.getSource()).isSelected()) {
		        // Same as the X branch, using mode 9 and clearing the X toggle.
		        axisScale.setDragMode(9);
		        scaleButtonX.setSelected(false);
	    	} else {
		        axisScale.setDragMode(0);	    		
	    	}
	    } else if (action.equals("label")) {
	        labelDialog.show();
	    }
    }

    /**
     * Creates a piecewise function with one segment, adds it to the
     * list and selects it.
     */
    private LinearPiecewise addNewPiecewise()
    {
        // Each new function starts with a single LinearSegment built from 0.0 and 5.0. It is added
        // to gflist and selected before it is returned.
        LinearPiecewise pw = new LinearPiecewise();
        LinearSegment mygraph = new LinearSegment(0.0, 5.0);
        pw.add(mygraph);
        gflist.add(pw);
        ((DefaultGraphFunction)pw).select();

	    System.out.println("add new piecewise");
        return pw;

    }

    public static void main(String[] args)
    {
    	// Creates the panel and frame on the Swing event thread.
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    	        SimpleLPG lpg = new SimpleLPG();

    	        RTTFrame frame = new RTTFrame(lpg, "Piecewise Linear Grapher");
    	        frame.show();    			
    		}
    	});
    }


	/* (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g)
	{
		super.paint(g);

		// The first paint comes after layout, so the graph height is real by then. With a height
		// of 400 the origin offset becomes (30, 370), 30 pixels in from the left and up from the
		// bottom.
		if(oneshot) {
	    	double height = graph.getHeight();
	    	cs.setOriginOffsetDisplay(new Point2D.Double(30.0, height - 30));
	    	oneshot = false;	    	
    	}
    }


    /**
     * The dialog is shown later on the event thread, so an error thrown inside showMessageDialog
     * is not passed back to the caller.
     */
    void messageDialog(final Component c, final String message, final String title, final int type)
    	throws Exception
    {
		Runnable modaldialog = new Runnable(){
	        public void run(){
	        	JOptionPane.showMessageDialog(c,
	                    message,
	                    title,
	                    type );
	        }
	    };
		SwingUtilities.invokeLater( modaldialog );
    }

    public void componentHidden(ComponentEvent e)
    {
    	
    }
    public void componentMoved(ComponentEvent e)
    {
    	
    }
    /**
     * Repeats the offset from paint so the origin stays 30 pixels from the graph's bottom-left
     * corner after each resize.
     */
    public void componentResized(ComponentEvent e)
    {
    	double height = graph.getHeight();
    	cs.setOriginOffsetDisplay(new Point2D.Double(30.0, height - 30));
    }
    public void componentShown(ComponentEvent e)
    {
    	System.out.println("SimpleLPG: componentShow.");
    }

	/* (non-Javadoc)
	 * @see org.elvelia.rttapplets.RTTInteractiveGrapherPanel#getGraphableList()
	 */
	public GraphFunctionList getGraphableList()
	{
		return gflist;
	}

	/**
	 * An index the chooser rejects with IllegalArgumentException is printed and not passed to the
	 * caller.
	 */
	public void setModelIconIndex(int index)
	{
		try {
			changeModel.selectImage(index);
		}
		catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns -1 while the model window shows no image, and otherwise the chooser's selected
	 * index.
	 */
	public int getModelIconIndex()
	{
		if( modelWindow.getImage() == null )
			return -1;
		
		return changeModel.getSelectedImageIndex();
	}

	public Value getVariable()
	{
		return variable;
	}

	/**
	 * Receives only the "imageModelIndex" changes registered in the constructor.
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// notify listeners of any change
		notifyInteractiveListeners();
	}
	
	/**
	 * Left empty, so functions created through this hook get no extra properties.
	 */
	protected void setupNewFunctionProperties(GraphFunction  f)
	{
		
	}

	public Grid getGrid()
	{
		return grid;
	}

	public GraphArea getGraphArea()
	{
		return ga;
	}

}
