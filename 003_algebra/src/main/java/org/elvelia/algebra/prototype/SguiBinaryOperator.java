/*
 * Demo entry point: opens a window with an AlgebraPalette on the west and an AlgebraTable holding
 * a FunctionBox for 4 + 2/3 at (220,10), then opens an SXFunctionFrame as a second window.
 */
package org.elvelia.algebra.prototype;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.AddOperator;
import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.DivideOperator;
import org.elvelia.algebra.ui.AlgebraPalette;
import org.elvelia.algebra.ui.AlgebraTable;
import org.elvelia.algebra.ui.FunctionBox;

public class SguiBinaryOperator {
	
public static void main(String args[]){
	
	JFrame frame = new JFrame("Algebra Objects");
	frame.setSize(new Dimension(760,500));
	frame.getContentPane().setLayout(new BorderLayout());
	
	JComponent that = new AlgebraTable();
	frame.getContentPane().add(that,BorderLayout.CENTER);
	
	
	DivideOperator subsubject = new DivideOperator(new AlgebraValue(2.0),new AlgebraValue(3.0));
	AddOperator subject = new AddOperator(new AlgebraValue(4.0),subsubject);
	
	JPanel object = FunctionBox.createFunctionBox(subject);
	object.setLocation(220,10);
	that.add(object);
	
	AlgebraPalette palette = new AlgebraPalette();
	frame.getContentPane().add(palette,BorderLayout.WEST);
	frame.validate();
	frame.show();
	
	// The new frame shows itself from its constructor, so no reference to it is kept.
	new SXFunctionFrame();	
}
}
