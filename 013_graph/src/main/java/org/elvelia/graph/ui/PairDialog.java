package org.elvelia.graph.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A dialog with an x and a y field, Apply (the subclass's actionPerformed) and Close; the base of
 * AxisLabelControl and ScaleControl.
 */
abstract class PairDialog extends JDialog implements ActionListener
{
	protected GraphWindow window;
	protected JTextField xField;
	protected JTextField yField;

	PairDialog(String title, String xName, String yName, int columns)
	{
		setTitle(title);
		xField = new JTextField(columns);
		yField = new JTextField(columns);
		// Three rows of two: the x name and field, the y name and field, then Apply and Close.
		getContentPane().setLayout(new GridLayout(3, 2));
		getContentPane().add(new JLabel(xName));
		getContentPane().add(xField);
		getContentPane().add(new JLabel(yName));
		getContentPane().add(yField);
		JButton apply = new JButton("Apply");
		apply.addActionListener(this);
		getContentPane().add(apply);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Only hides, so the dialog and its fields can be shown again.
				setVisible(false);
			}
		});
		getContentPane().add(close);
		// The size comes from the column count of the fields.
		pack();
	}

	/**
	 * Ties the dialog to the window it places itself by and repaints.
	 */
	public void sync(GraphWindow window)
	{
		this.window = window;
		// Only placed by the window; window may be null until sync is called.
		setLocationRelativeTo(window);
	}
}
