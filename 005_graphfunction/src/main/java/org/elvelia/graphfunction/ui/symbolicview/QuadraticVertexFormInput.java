/*
 * Lays out the vertex form as a row of labels and three value boxes in the order a, h, k.
 * setupSymbolic rebuilds the row each time a function is set.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import javax.swing.JLabel;

import org.elvelia.graphfunction.engine.QuadraticFunction;
import org.elvelia.graphfunction.ui.ResourceLoader;
import org.elvelia.graphfunction.ui.ValueBox;
import org.elvelia.graphfunction.ui.ValuesInput;

/**
 * The vertex form f(x) = a ( x - h )^2 + k of a quadratic, with a, h and k editable.
 */
public class QuadraticVertexFormInput extends ValuesInput
{
	public QuadraticVertexFormInput()
	{
	}

	public QuadraticVertexFormInput(QuadraticFunction subject)
	{
		// The inherited setGraphFunction builds the row and binds the boxes to the subject.
		setGraphFunction(subject);
	}

	protected void setupSymbolic()
	{
		removeAllBoxes();
		// With no function, the row stays empty.
		if(subject == null) return;
		setupFunctionName();
		addLabel("  =  ");
		ValueBox valueBox = new CoeffAVertexBox();
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		addLabel("  (  ");
		addLabel(new JLabel(ResourceLoader.getImageIcon("x")));
		addLabel("  -  ");
		valueBox = new VertexXBox();
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
		addLabel("  )  ");
		addLabel(new JLabel(ResourceLoader.getImageIcon("2")));
		addLabel("    +  ");
		valueBox = new VertexYBox();
		valueBox.setFont(labelsFont);
		addValueBox(valueBox);
	}
}
