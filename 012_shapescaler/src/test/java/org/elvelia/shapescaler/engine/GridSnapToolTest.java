/*
 * Checks GridSnapTool against a Grid2D on a graph window scaled 7 pixels a unit on x and 20 on y.
 * It tests snapping to the grid's automatic interval, then to a set interval, then to that
 * interval times a snap factor.
 */
package org.elvelia.shapescaler.engine;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;

import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.graph.ui.Grid2D;
import org.junit.Test;

public class GridSnapToolTest
{
	@Test
	public void snapsToTheGridIntervalTimesTheFactor()
	{
		GraphWindow window = new GraphWindow();
		Grid2D grid = new Grid2D();
		window.addDecoration(grid);
		window.getDefaultGraphArea().getCoordinateSystem().setScale(new Point2D.Double(7, 20));
		GridSnapTool tool = new GridSnapTool(grid);

		// With no interval set the grid follows the zoom: 5 units at 7 px, 1 unit at 20 px.
		assertEquals(new Point2D.Double(0, 3), tool.getSnapLocation(new Point2D.Double(2.4, 2.6), null));

		grid.setInterval(0.5, 2);
		Point2D out = new Point2D.Double();
		// With an interval of 0.5 by 2, x = 1.3 goes to the nearest 1.5 and y = 2.9 to the nearest
		// 2.
		assertEquals(new Point2D.Double(1.5, 2), tool.getSnapLocation(new Point2D.Double(1.3, 2.9), out));
		tool.setSnapFactor(new Point2D.Double(2, 1));
		// A factor of (2, 1) makes the step 1 by 2, so 1.3 goes to 1 and -3.1 goes to -4.
		assertEquals(new Point2D.Double(1, -4), tool.getSnapLocation(new Point2D.Double(1.3, -3.1), out));
	}
}
