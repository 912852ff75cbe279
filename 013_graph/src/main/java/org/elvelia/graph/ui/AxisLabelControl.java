package org.elvelia.graph.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A dialog that edits the axis names a Grid draws.
 */
public class AxisLabelControl extends JDialog implements ActionListener
{
	protected Grid grid;
	protected GraphWindow window;
	protected JTextField xField = new JTextField(10);
	protected JTextField yField = new JTextField(10);

	public AxisLabelControl(Grid grid)
	{
		setTitle("Axis Labels");
		this.grid = grid;
		getContentPane().setLayout(new GridLayout(3, 2));
		getContentPane().add(new JLabel("X axis"));
		getContentPane().add(xField);
		getContentPane().add(new JLabel("Y axis"));
		getContentPane().add(yField);
		JButton apply = new JButton("Apply");
		apply.addActionListener(this);
		getContentPane().add(apply);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		getContentPane().add(close);
		pack();
	}

	/**
	 * Ties the dialog to the window it places itself by and repaints; reads the current names.
	 */
	public void sync(GraphWindow window)
	{
		this.window = window;
		setLocationRelativeTo(window);
		xField.setText(grid.xLabel);
		yField.setText(grid.yLabel);
	}

	public void actionPerformed(ActionEvent e)
	{
		grid.xLabel = xField.getText();
		grid.yLabel = yField.getText();
		if(window != null) window.repaint();
	}
}
