/*
 * Builds the data-fitting interactive. A graph holds nine sample points and a draggable line, and
 * a side panel shows fit settings, a gauge, and a data table. DataSet, the LinearFunctionPushpin
 * curve and FitMetric form the shared state: FitMetric is built from the data and the curve and
 * feeds the error lines, the best-fit line, the gauge and a numeric label. A bottom strip holds
 * the tool buttons and two symbolic editors bound to the same curve. Check-box and combo-box
 * events come back to actionPerformed, and data changes trigger a repaint through dataSetChanged.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import org.elvelia.graph.engine.AxisScale;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.graphfunction.engine.LinearFunctionPushpin;
import org.elvelia.graphfunction.engine.Value;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;
import org.elvelia.graphfunction.ui.symbolicview.LinearPointSlopeInput;
import org.elvelia.graphfunction.ui.symbolicview.LinearSlopeInterceptInput;

public class DataFitPanel
    extends JPanel 
    implements DataSetListener,
	       ActionListener
{
    
    /**
     * The user-adjustable line being fitted. It is draggable but not pinned, and both symbolic
     * editors edit it.
     */
    LinearFunctionPushpin curve = new LinearFunctionPushpin();
    FitGraphable bestfit;
    DataPointManager manager;
    ErrorLines errors;
    GraphWindow graph;
    SimpleGrid grid;
    DataSet data;
    DataSetTable table;
    JSplitPane splitPane;
    /**
     * Fit measure computed from data and curve. It is shared by the error lines, the best-fit
     * line, the gauge and the label.
     */
    FitMetric fitValue;
    
    public DataFitPanel(){
	
	JPanel panel = new JPanel();
	JTabbedPane inputPane = new JTabbedPane();
	graph = new GraphWindow();	
	panel.add(graph);
 	grid = new SimpleGrid();
	// The grid draws in the same graph area as everything else, so it follows that area's
	// coordinate system.
	grid.setGraphArea(graph.getDefaultGraphArea());
	graph.add(grid);
	GraphArea graphArea = graph.getDefaultGraphArea();
	CoordinateSystem coords = graphArea.getCoordinateSystem();
	graphArea.setOriginCentered(false);
	coords.setScale(new Point2D.Double(14.0, 14.0));
	data = new DataSet();
	// Nine fixed starting points with x from 1 to 9 and y between 22.03 and 24.4.
	data.addPoint(new DataPoint(1.0, 24.4));
	data.addPoint(new DataPoint(2.0, 23.7));
	data.addPoint(new DataPoint(3.0, 23.4));
	data.addPoint(new DataPoint(4.0, 24.0));
	data.addPoint(new DataPoint(5.0, 23.0));
	data.addPoint(new DataPoint(6.0, 22.5));
	data.addPoint(new DataPoint(7.0, 22.4));
	data.addPoint(new DataPoint(8.0, 22.37));
	data.addPoint(new DataPoint(9.0, 22.03));
	// Registered so that any change to the points reaches dataSetChanged and repaints the graph.
	data.addDataSetListener(this);

	graph.setAntialias(true);
	curve.setPushpin(true);
	curve.setPushpinFixed(false);
	curve.setSelectedLineStroke(curve.getLineStroke());
	// The metric must exist before ErrorLines and FitGraphable, since both take it in their
	// constructors.
	fitValue = new FitMetric(data, curve);
	errors = new ErrorLines(data, curve, fitValue);
	// Both overlays start hidden. The two check boxes below toggle them.
	errors.setVisible(false);
	bestfit = new FitGraphable(data, fitValue);
	bestfit.setVisible(false);
	bestfit.setColor(Color.gray);
	graph.add(errors);
	graph.add(bestfit);	
	graph.add(data);
	graph.setMousePropagationMode(0);

	// The east panel, containing fitting info, metrics, and the data points

	JPanel eastPanel = new JPanel();
	eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
		
	JPanel eastControls = new JPanel(new GridLayout(4,1));
	
	JLabel tmpLabel = new JLabel("Fit Type:");

	eastControls.add(tmpLabel);
	String[] fitStrings = {"Least Squares (Vertical)",
			       "Least Squares (Horizontal)"};
	// actionPerformed maps items by index, so the order of fitStrings must match the
	// index-to-fit-type mapping there.
	JComboBox fitTypes = new JComboBox(fitStrings);
	fitTypes.addActionListener(this);
	eastControls.add(fitTypes);

	JCheckBox bestButton = new JCheckBox("Show Best Fit");
	bestButton.addActionListener(this);
	// These commands are how actionPerformed tells the two check boxes apart.
	bestButton.setActionCommand("bestfit");
	bestButton.setBorder(BorderFactory.createLineBorder(Color.red));
	eastControls.add(bestButton);
	
	JCheckBox errorLinesButton = new JCheckBox("Show Error Lines");
	errorLinesButton.addActionListener(this);
	errorLinesButton.setActionCommand("errorlines");
	eastControls.add(errorLinesButton);
	eastPanel.add(eastControls);
	
	Gauge myGauge = new Gauge();
	myGauge.setValue(fitValue);
	myGauge.setPreferredSize(new Dimension(300,300));
	myGauge.setHalf(20.0);
	
	JPanel gaugeControls = new JPanel();
	
	// Shows fitValue.getValue(3). The listener below refreshes the text whenever the metric
	// reports a change.
	final JLabel gaugeLabel = new JLabel(Double.toString(fitValue.getValue(3)));
	((Value)fitValue).addValueListener(new ValueListener() {
		public void valueChanged(ValueEvent e) {
		    gaugeLabel.setText(Double.toString(fitValue.getValue(3)));
		}
	    });
	gaugeControls.add(gaugeLabel);
	JButton gaugeReset = new JButton("Reset");
	gaugeReset.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Clears the gauge's own display state. The metric and the data are not affected.
		    myGauge.reset();
		}
	    });
	gaugeControls.add(gaugeReset);
	eastPanel.add(myGauge);
	eastPanel.add(gaugeControls);
		
	table = new DataSetTable(data);
	eastPanel.add(table);

	graph.add(curve);

	AxisScale scaler = new AxisScale();
	scaler.setGraphArea(graphArea);
	graph.add(scaler);
	// The manager edits the same DataSet through the graph area's coordinates. It only acts once
	// DataControls sets its mode.
	manager = new DataPointManager(data, graphArea);
	graph.add(manager);

	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				   graph,
				   eastPanel);

	splitPane.setDividerLocation(400);
	
	setLayout(new BorderLayout());
	add(splitPane, BorderLayout.CENTER);

	JPanel southPanel = new JPanel(new BorderLayout());
	// The controls reach the manager through the constructor and the axis scale through the
	// setter. Both are needed for every tool button to work.
	DataControls controls = new DataControls(manager);
	controls.setAxisScale(scaler);
	southPanel.add(controls,BorderLayout.WEST);

	LinearPointSlopeInput symbolic = new LinearPointSlopeInput();
	// Both tabs edit the same curve object.
	symbolic.setGraphFunction(curve);

	LinearSlopeInterceptInput siSymbolic = new LinearSlopeInterceptInput();
	siSymbolic.setGraphFunction(curve);

	inputPane.addTab("Point-Slope",symbolic);
	inputPane.addTab("Slope-Intercept",siSymbolic);

	southPanel.add(inputPane,BorderLayout.CENTER);

	add(southPanel, BorderLayout.SOUTH);
	
	// Keep the origin near the lower left corner when the graph is resized
	graph.addComponentListener(new ComponentAdapter() { 
		public void componentResized(ComponentEvent e) {
		    double height = graph.getHeight();
		    CoordinateSystem cs = 
			graph.getDefaultGraphArea().getCoordinateSystem();
		    
		    // Keeps the origin 20 pixels from the left edge and 20 pixels above the bottom edge.
		    // For example, a height of 500 gives a display offset of (20, 480).
		    cs.setOriginOffsetDisplay(new Point2D.Double(20, height-20));
		}});

    }
    
    /**
     * Standalone launcher: shows the panel in a 600x600 frame and exits when the window is closed.
     */
    public static void main(String argv[])
    {
        JFrame frame = new JFrame();
	JPanel fa = new DataFitPanel();
	frame.getContentPane().add(fa);
	frame.setSize(600, 600);
	frame.show();
	frame.addWindowListener(new WindowAdapter() { 
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}});
    }
    
    /**
     * The only reaction to point changes is a repaint. Fit updates come through FitMetric's own
     * listeners.
     */
    public void dataSetChanged(DataSetEvent e){
	graph.repaint();
    }

    public void actionPerformed(ActionEvent e){
	Object eventSource = e.getSource();
	// JCheckBox extends JToggleButton, so both check boxes take this branch.
	if (eventSource instanceof JToggleButton){
	    String command = e.getActionCommand();
	    if(command.equals("bestfit")){
		JToggleButton source = (JToggleButton)e.getSource();
		if (source.isSelected()){
		    bestfit.setVisible(true);
		}
		else{
		    bestfit.setVisible(false);
		}
		graph.repaint();
	    }else if(command.equals("errorlines")){
		JToggleButton source = (JToggleButton)e.getSource();
		if (source.isSelected()){
		    errors.setVisible(true);
		}
		else{
		    errors.setVisible(false);
		}
		graph.repaint();
	    }
	}else if (eventSource instanceof JComboBox){
	    JComboBox source = (JComboBox)eventSource;
	    int index = source.getSelectedIndex();
	    if(index == 0)
		fitValue.setFitType(FitMetric.LEAST_SQUARES);
	    else if(index == 1)
		fitValue.setFitType(FitMetric.LEAST_SQUARES_HORIZONTAL);
	}

	
    }

}
