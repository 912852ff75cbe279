/*
 * Listens for changes to the shown function, then makes the tool box recompute which buttons are
 * enabled and repaint.
 */
package org.elvelia.graphfunction.ui.modelview;

import java.util.EventObject;

import org.elvelia.graph.event.GraphableAdapter;

class GraphableChangeHandler extends GraphableAdapter
{
	private final AreaModelToolBox toolBox;

	GraphableChangeHandler(AreaModelToolBox box)
	{
		toolBox = box;
	}

	public void graphableChanged(EventObject e)
	{
		toolBox.setupEnableButtons();
		toolBox.repaint();
	}
}
