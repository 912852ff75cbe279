package org.elvelia.graph.ui;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.GraphArea;

/**
 * A dialog that edits the x and y scale (pixels per unit) of a graph area.
 */
public class ScaleControl extends PairDialog
{
	protected CoordinateSystem cs;

	public ScaleControl(GraphArea area)
	{
		super("Scale", "X pixels per unit", "Y pixels per unit", 6);
		cs = area.getCoordinateSystem();
	}

	/**
	 * Also reads the current scale.
	 */
	public void sync(GraphWindow window)
	{
		super.sync(window);
		// The fields show the scale as it was at sync; later changes are not read.
		xField.setText(String.valueOf(cs.getScale().getX()));
		yField.setText(String.valueOf(cs.getScale().getY()));
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			double x = Double.parseDouble(xField.getText());
			double y = Double.parseDouble(yField.getText());
			// A value of 0 or less, or one that does not parse, leaves the scale as it was.
			if(x > 0 && y > 0) cs.setScale(new Point2D.Double(x, y));
		} catch(NumberFormatException ex) {
		}
		// Repaints even when the scale was not changed.
		if(window != null) window.repaint();
	}
}
