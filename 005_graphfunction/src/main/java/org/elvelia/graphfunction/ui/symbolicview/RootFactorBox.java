/*
 * Shows one factor of a quadratic's root form as the row "( x - [value] )" and lets typing the
 * value move the first or the second root of the function it edits. setupBox lays out the row
 * around the inherited valueField and then calls reset and adjustSize. getValue and setValue both
 * choose the root by the root field, so typing into one factor leaves the other root in place.
 */
package org.elvelia.graphfunction.ui.symbolicview;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.elvelia.graphfunction.engine.QuadraticFunction;
import org.elvelia.graphfunction.ui.ResourceLoader;
import org.elvelia.graphfunction.ui.ValueBox;

/**
 * One root factor "( x - r )" of a quadratic, r being its root 1 or 2; typing r moves that root.
 */
public class RootFactorBox extends ValueBox
{
	protected int root;
	protected JLabel valueLabel;
	protected Icon xImage;

	public RootFactorBox(QuadraticFunction source, int rootNumber)
	{
		super(source);
		// Stored before setupBox runs, because getValue and setValue choose the root by it.
		root = rootNumber;
		setupBox();
	}

	protected void setupBox()
	{
		xImage = ResourceLoader.getImageIcon("x");
		// Clearing the children first means a second call to setupBox rebuilds the row instead of
		// adding a second copy.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(new JLabel("( "));
		add(new JLabel(xImage));
		add(new JLabel(" - "));
		add(valueField);
		add(new JLabel(" )"));
		reset();
		adjustSize();
	}

	protected void adjustSize()
	{
		revalidate();
	}

	public void reset()
	{
		super.reset();
		if(valueLabel != null) valueLabel.setText(valueField.getText());
	}

	public double getValue()
	{
		QuadraticFunction f = (QuadraticFunction) source;
		// Any root number other than 1 reads root 2; for x^2 - 4x + 3, box 2 shows 3.
		return root == 1 ? f.getRoot1() : f.getRoot2();
	}

	protected void setValue(double value)
	{
		// As in getValue, any number other than 1 moves root 2.
		if(root == 1) ((QuadraticFunction) source).setRoot1(value);
		else ((QuadraticFunction) source).setRoot2(value);
	}
}
