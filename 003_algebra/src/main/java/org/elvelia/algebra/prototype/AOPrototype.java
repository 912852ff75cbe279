/*
 * Panel placing an AlgebraPalette on the west and, in the centre, a horizontal split between an
 * AlgebraTable and a GraphPanel. The table starts with one FunctionBox for the expression 2 + X·X,
 * placed at (20,40).
 */
package org.elvelia.algebra.prototype;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.elvelia.algebra.engine.AddOperator;
import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.MultiplyOperator;
import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.ui.AlgebraPalette;
import org.elvelia.algebra.ui.AlgebraTable;
import org.elvelia.algebra.ui.FunctionBox;

public class AOPrototype extends JPanel {
	
	JPanel graphPanel;
	JComponent table;
	JSplitPane splitPane;
	
	public AOPrototype(){
		super();
              
		setLayout(new BorderLayout());

		AlgebraPalette palette = new AlgebraPalette();
		add(palette,BorderLayout.WEST);
				
		table = new AlgebraTable();
		MultiplyOperator subfunction = new MultiplyOperator(new Parameter("X"),new Parameter("X"));
		AddOperator function = new AddOperator(new AlgebraValue(2.0),subfunction);
		FunctionBox newBox = FunctionBox.createFunctionBox(function);
		
		// Registering the box as listener lets it hear later changes to the function.
		function.addExpressionListener(newBox);
		
		newBox.setLocation(20,40);
		table.add(newBox);

		graphPanel = new GraphPanel();
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,table,graphPanel);
		add(splitPane,BorderLayout.CENTER);
		
		validate();
		// Gives the table side the first 300 pixels of width.
		splitPane.setDividerLocation(300);

	}
}
