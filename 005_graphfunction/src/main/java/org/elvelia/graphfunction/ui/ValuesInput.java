package org.elvelia.graphfunction.ui;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.event.GraphableAdapter;
import org.elvelia.graph.event.GraphableListener;
import org.elvelia.graphfunction.engine.DefaultGraphFunction;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.event.GraphFunctionView;

/**
 * A row of labels and value boxes that shows a function symbolically and lets the user edit its
 * values. Subclasses build the row in setupSymbolic; it follows every change of the function.
 */
public abstract class ValuesInput extends JPanel implements GraphFunctionView
{
	protected Object subject;
	protected boolean editable = true;
	protected Font labelsFont = new Font("Dialog", Font.PLAIN, 14);
	protected Vector boxes = new Vector();

	private GraphableListener subjectHandler = new GraphableAdapter() {
		public void graphableChanged(EventObject e)
		{
			updateSymbolic();
		}
	};

	public ValuesInput()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
	}

	public void setGraphFunction(GraphFunction f)
	{
		// The listener moves from the old subject to the new one, so only the shown function
		// updates the boxes.
		if(subject instanceof Graphable) ((Graphable) subject).removeGraphableListener(subjectHandler);
		subject = f;
		// Boxes are built first with no source, then given the subject; the listener is added
		// last, after every box has one.
		setupSymbolic();
		setSourceBoxes(subject);
		adjustPreferredSize();
		if(subject instanceof Graphable) ((Graphable) subject).addGraphableListener(subjectHandler);
		revalidate();
		repaint();
	}

	protected abstract void setupSymbolic();

	protected void removeAllBoxes()
	{
		removeAll();
		boxes.clear();
	}

	/**
	 * Adds "f(x)", with the function's own name.
	 */
	protected void setupFunctionName()
	{
		String name = "f";
		// Any other kind of function is named f.
		if(subject instanceof DefaultGraphFunction) name = ((DefaultGraphFunction) subject).getFunctionName();
		addLabel(name + "(x)");
	}

	protected void addLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setFont(labelsFont);
		addLabel(label);
	}

	protected void addLabel(JLabel label)
	{
		add(label);
	}

	protected void addValueBox(ValueBox box)
	{
		// Only boxes added here get a source and are reset; a box added with plain add() is not.
		boxes.add(box);
		add(box);
	}

	/**
	 * The selected box gets the keyboard focus.
	 */
	protected void setSelected(ValueBox box)
	{
		box.valueField.requestFocusInWindow();
	}

	public void setSourceBoxes(Object src)
	{
		for(int i = 0; i < boxes.size(); i++) {
			((ValueBox) boxes.elementAt(i)).setSource(src);
		}
	}

	/**
	 * Shows the function's current values in the boxes.
	 */
	public void updateSymbolic()
	{
		for(int i = 0; i < boxes.size(); i++) {
			((ValueBox) boxes.elementAt(i)).reset();
		}
		revalidate();
		repaint();
	}

	/**
	 * By default the size follows the row.
	 */
	public void adjustPreferredSize()
	{
		// null hands the size back to the layout; subclasses may fix a size instead.
		setPreferredSize(null);
	}
}
