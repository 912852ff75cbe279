package org.elvelia.graph.ui;

/**
 * A Grid that gives each axis's grid on its own (for snapping to the grid lines).
 */
public class Grid2D extends Grid
{
	/**
	 * The lines of one axis of the grid.
	 */
	public class AxisGrid
	{
		private boolean isX;

		AxisGrid(boolean isX)
		{
			this.isX = isX;
		}

		/**
		 * @return the world units between the lines drawn now
		 */
		public double getInterval()
		{
			// Fixed intervals are returned without calling niceInterval, which would flip Grid's
			// x/y turn.
			if(xInterval > 0 && yInterval > 0) return isX ? xInterval : yInterval;
			java.awt.geom.Point2D scale = getGraphArea().getCoordinateSystem().getScale();
			// Needs a graph area; otherwise the interval that follows the zoom for this axis.
			return niceInterval(isX ? scale.getX() : scale.getY());
		}
	}

	private AxisGrid xGrid = new AxisGrid(true);
	private AxisGrid yGrid = new AxisGrid(false);

	public AxisGrid getXGrid()
	{
		return xGrid;
	}

	public AxisGrid getYGrid()
	{
		return yGrid;
	}
}
