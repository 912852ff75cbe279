package org.elvelia.graph.engine;

import java.awt.Graphics2D;

/**
 * Base of everything drawn in a GraphArea. A drawable flagged with needUpdate recomputes itself
 * (update) before it draws.
 */
public class DefaultDrawable
{
	public GraphArea graphArea;

	protected boolean needUpdate = false;

	public GraphArea getGraphArea()
	{
		return graphArea;
	}

	public void setGraphArea(GraphArea area)
	{
		// Coordinates depend on the area, so a recompute is due.
		graphArea = area;
		needUpdate = true;
	}

	public void update()
	{
	}

	public void draw(Graphics2D g)
	{
		if(needUpdate) {
			// The flag is cleared first, so a change during update asks for another one.
			needUpdate = false;
			update();
		}
	}
}
