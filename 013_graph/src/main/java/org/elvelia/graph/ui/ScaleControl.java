package org.elvelia.graph.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.GraphArea;

/**
 * A dialog that edits the x and y scale (pixels per unit) of a graph area.
 */
public class ScaleControl extends JDialog implements ActionListener
{
	protected CoordinateSystem cs;
	protected GraphWindow window;
	protected JTextField xField = new JTextField(6);
	protected JTextField yField = new JTextField(6);

	public ScaleControl(GraphArea area)
	{
		setTitle("Scale");
		cs = area.getCoordinateSystem();
		getContentPane().setLayout(new GridLayout(3, 2));
		getContentPane().add(new JLabel("X pixels per unit"));
		getContentPane().add(xField);
		getContentPane().add(new JLabel("Y pixels per unit"));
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
	 * Ties the dialog to the window it places itself by and repaints; reads the current scale.
	 */
	public void sync(GraphWindow window)
	{
		this.window = window;
		setLocationRelativeTo(window);
		xField.setText(String.valueOf(cs.getScale().getX()));
		yField.setText(String.valueOf(cs.getScale().getY()));
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			double x = Double.parseDouble(xField.getText());
			double y = Double.parseDouble(yField.getText());
			if(x > 0 && y > 0) cs.setScale(new Point2D.Double(x, y));
		} catch(NumberFormatException ex) {
		}
		if(window != null) window.repaint();
	}
}
