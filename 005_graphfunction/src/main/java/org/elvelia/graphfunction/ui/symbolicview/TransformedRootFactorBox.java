/*
 * Shows one root factor of a transformed quadratic, such as "( x - r )", where r is the matching
 * root of the original function, rounded by MathUtil.roundTenth. setupBox lays out the labels
 * according to the drag mode and then calls reset, which refreshes the root text. Drag modes 6, 8
 * and 10 change how x is written, while getValue reports the amount dragged rather than a root.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.graphfunction.engine.DefaultGraphFunction;
import org.elvelia.graphfunction.engine.MathUtil;
import org.elvelia.graphfunction.engine.TransformedQuadraticFunction;
import org.elvelia.graphfunction.ui.ResourceLoader;

public class TransformedRootFactorBox extends RootFactorBox {
	JPanel startPanel;
	JLabel startLabel2 = new JLabel();
	TransformedQuadraticFunction subject;
	private JLabel originalRootLabel;
	private Vector components;


	public TransformedRootFactorBox (TransformedQuadraticFunction theSource, int rootnumber) {
		super(theSource, rootnumber);
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
	}


	protected void setupBox() {
		xImage = ResourceLoader.getImageIcon("x");
		subject = (TransformedQuadraticFunction) source;
		// The drag mode is read on every rebuild, so calling setupBox again after the mode changes
		// redraws the factor.
		int dmode = ((DefaultGraphFunction) subject).getDragMode().getValue();
		valueLabel = new JLabel();
		if (font != null)
			setFont(font);
		// The root label is kept across rebuilds so reset can still update it.
		if(originalRootLabel == null)
			originalRootLabel = new JLabel();
		// Clearing first keeps repeated rebuilds from stacking old labels.
		removeAll();
		new QuadDragFactorBox(subject);
		if (dmode == 6){
			add(new JLabel("( ("));
			add(new JLabel(xImage));
			add(new JLabel("+ "));
			add(valueLabel);
			add(new JLabel(") -"));
		}
		else if (dmode == 8){
			add(new JLabel("("));
			add(valueLabel);
			add(new JLabel(xImage),BorderLayout.CENTER);
			add(new JLabel(" -"));
		}
        else if (dmode == 10)
        {
            add(new JLabel("( -"));
            add(new JLabel(xImage));
            add(new JLabel("-  "));
        }
		else {
			add(new JLabel("( "));
			add(new JLabel(xImage));
			add(new JLabel("-  "));
		}
		add(originalRootLabel);
		add(new JLabel(" )"));
		reset();
		validate();
	}

	public void reset() {
		super.reset();
		if (subject == null)
			return;
		String rootString = null;
		// Root number 1 selects the first root; any other number falls to the second.
		if (root == 1)
			rootString = Double.toString(MathUtil.roundTenth(subject.getOriginal().getRoot1(),100));
		else
			rootString = Double.toString(MathUtil.roundTenth(subject.getOriginal().getRoot2(),100));

		if (originalRootLabel != null)
			originalRootLabel.setText(rootString);
	}

	/**
	 * The null checks let this run before the labels are assigned.
	 */
	public void setFont(Font afont){
		super.setFont(afont);
		if (startLabel2 != null)
			startLabel2.setFont(afont);
		if (originalRootLabel != null)
			originalRootLabel.setFont(afont);

	}

	public double getValue() {
		if (subject != null)
			return subject.getAmountDragged();
		else
			return Double.NaN;
	}

	public void setValue(){}

	protected void adjustSize(){
		validate();
	}

}
