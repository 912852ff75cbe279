package org.elvelia.graph.ui;

import java.awt.event.ActionEvent;

/**
 * A dialog that edits the axis names a Grid draws.
 */
public class AxisLabelControl extends PairDialog
{
	protected Grid grid;

	public AxisLabelControl(Grid grid)
	{
		super("Axis Labels", "X axis", "Y axis", 10);
		this.grid = grid;
	}

	/**
	 * Also reads the current names.
	 */
	public void sync(GraphWindow window)
	{
		super.sync(window);
		// Read again on each sync, so edits that were not applied are replaced by the grid's
		// names.
		xField.setText(grid.xLabel);
		yField.setText(grid.yLabel);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Written straight into the grid fields, which send no notice, so the window is repainted
		// here.
		grid.xLabel = xField.getText();
		grid.yLabel = yField.getText();
		if(window != null) window.repaint();
	}
}
