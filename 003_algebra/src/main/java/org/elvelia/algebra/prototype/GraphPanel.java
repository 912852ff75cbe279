/*
 * Panel for entering and graphing a single-x function. One SingleXFunction and one AlgebraValue
 * are created here and handed to the value pane, the graph, the slider and the function box, so
 * all four read and change the same function and the same current value. The graph window draws
 * that function through an SXFunctionGraph, and the Clear button clears that graph and repaints
 * the window.
 */
package org.elvelia.algebra.prototype;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.SingleXFunction;
import org.elvelia.algebra.graph.FunctionGraphwindow;
import org.elvelia.algebra.graph.FunctionValueSlider;
import org.elvelia.algebra.graph.SXFunctionGraph;
import org.elvelia.algebra.ui.SingleXFunctionBox;
import org.elvelia.algebra.ui.SingleXValues;

public class GraphPanel extends JPanel implements ActionListener{

	FunctionGraphwindow fgraphwindow;
	SXFunctionGraph graphfunction;
		
	public GraphPanel(){
		
		SingleXFunction sxfunc = new SingleXFunction();
		AlgebraValue value = new AlgebraValue(0.0);

		setLayout(new BorderLayout());
		JPanel topPane = new JPanel(new BorderLayout());

		SingleXValues valuePane = new SingleXValues(sxfunc,value);
		topPane.add(valuePane,BorderLayout.CENTER);
		
		//here is a clear button
		JButton clear = new JButton("Clear");
		clear.addActionListener(this);
		// actionPerformed matches this exact command string.
		clear.setActionCommand("clear");
		
		topPane.add(clear,BorderLayout.EAST);
				
		add(topPane,BorderLayout.NORTH);
		
		JPanel graphpanel = new JPanel(new BorderLayout());
		
		fgraphwindow = new FunctionGraphwindow();
		fgraphwindow.setXscale(30.0);
		fgraphwindow.setYscale(30.0);
		
		// Kept in a field so the Clear handler can reach it.
		graphfunction = new SXFunctionGraph(fgraphwindow,sxfunc,value);		
		fgraphwindow.addGraph(graphfunction);
	
		graphpanel.add(fgraphwindow,BorderLayout.CENTER);
		FunctionValueSlider slider = new FunctionValueSlider(fgraphwindow,value);
		graphpanel.add(slider,BorderLayout.SOUTH);
		
		add(graphpanel,BorderLayout.CENTER);
		
		SingleXFunctionBox sxfBox = new SingleXFunctionBox(sxfunc);
		add(sxfBox,BorderLayout.SOUTH);
		
		setSize(300,500);
		validate();
	}
	
	/**
	 * Only the clear command is handled; any other command is ignored. The repaint makes the
	 * window redraw once the graph's state has been cleared.
	 */
	public void actionPerformed(ActionEvent e){
		String command = e.getActionCommand();
		if (command.equals("clear")){
			if (graphfunction != null){
				System.out.println("GraphPanel: here");
				graphfunction.clear();
				fgraphwindow.repaint();
			}
		}
		
	}
}
