/*
 * Builds a column of sample boxes under a title on a dark blue raised panel: the four arithmetic
 * operators, a value and an x. showFrame puts the panel in a window that is disposed on close, and
 * main opens that window.
 */
package org.elvelia.algebra.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

public class AlgebraPalette extends JPanel {
    JFrame frame = null;

    public  
    AlgebraPalette() {
	super();

	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();

	setLayout(layout);
	setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	setBackground(new Color(39,63,135));

	JLabel   title = new JLabel("Palette");
	title.setForeground(Color.cyan);
	// The title is added without the constraints object, so it gets GridBagLayout defaults; the
	// boxes below take rows 1 to 6 with a 2 pixel inset.
	gc.gridx = 0; gc.gridy = 0; add(title);
	gc.gridy = 1; gc.insets = new Insets(2,2,2,2); add(new AddOperatorBox(), gc);
	gc.gridy = 2; add(new SubtractOperatorBox(), gc);
	gc.gridy = 3; add(new MultiplyOperatorBox(), gc);
	gc.gridy = 4; add(new DivideOperatorBox(), gc);
	gc.gridy = 5; add(new ValueBox(), gc);
	gc.gridy = 6; add(new XBox(), gc);
    }

    public void
    showFrame() {
	// The frame is created on the first call and reused on later calls.
	if(frame == null) {
	    frame = new JFrame("AlgebraObjects palette"); 
	}
	frame.getContentPane().add(this);
	frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	frame.pack();
	frame.show();
    }

    public static void
    main(String args[]) {
	AlgebraPalette that = new AlgebraPalette();
	that.showFrame();
    }
}
