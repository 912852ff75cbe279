/*
 * Listens for size changes of the area model view, then makes the tool box recompute which buttons
 * are enabled and repaint.
 */
package org.elvelia.graphfunction.ui.modelview;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class AreaModelResizeHandler extends ComponentAdapter
{
	private final AreaModelToolBox toolBox;

	AreaModelResizeHandler(AreaModelToolBox box)
	{
		toolBox = box;
	}

	public void componentResized(ComponentEvent e)
	{
		toolBox.setupEnableButtons();
		toolBox.repaint();
	}
}
