/*
 * Frame holding the same value pane, graph window, slider and function box as GraphPanel, all
 * sharing one SingleXFunction and one AlgebraValue. Unlike GraphPanel it adds no graph to the
 * window, sets no scale and has no Clear button. The constructor ends by showing the frame, so
 * creating one is enough to open it.
 */
package org.elvelia.algebra.prototype;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.SingleXFunction;
import org.elvelia.algebra.graph.FunctionGraphwindow;
import org.elvelia.algebra.graph.FunctionValueSlider;
import org.elvelia.algebra.ui.SingleXFunctionBox;
import org.elvelia.algebra.ui.SingleXValues;

public class SXFunctionFrame extends JFrame {
	
	public SXFunctionFrame(){
		
		SingleXFunction sxfunc = new SingleXFunction();
		AlgebraValue value = new AlgebraValue(0.0);

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		
		SingleXValues valuePane = new SingleXValues(sxfunc,value);
		cp.add(valuePane,BorderLayout.NORTH);
		
		JPanel graphpanel = new JPanel(new BorderLayout());
		
		FunctionGraphwindow fgraphwindow = new FunctionGraphwindow();
		
		graphpanel.add(fgraphwindow,BorderLayout.CENTER);
		FunctionValueSlider slider = new FunctionValueSlider(fgraphwindow,value);
		graphpanel.add(slider,BorderLayout.SOUTH);
		
		cp.add(graphpanel,BorderLayout.CENTER);
		
		SingleXFunctionBox sxfBox = new SingleXFunctionBox(sxfunc);
		cp.add(sxfBox,BorderLayout.SOUTH);
		
		setSize(300,500);
		validate();
		show();
	}
	
	
	

}
