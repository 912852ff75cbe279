package org.elvelia.graphfunction.ui.modelview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;

import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.event.GraphableAdapter;
import org.elvelia.graph.event.GraphableListener;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.event.GraphFunctionView;

/**
 * The area model of a linear function y = m x + b: a row of tiles, one box wide each. The slope
 * gives one tall x tile per whole unit and a half-height one for a half; the y intercept gives one
 * unit tile per unit. Positive tiles are blue, negative ones red. With click behaviour 1 (erase) a
 * click on a tile takes it away, moving its coefficient toward zero; with 0 a click does nothing.
 */
public class AreaModelView extends JComponent implements GraphFunctionView
{
	public static final int BOX_SIZE = 30;

	private GraphFunction function;
	private int clickBehavior = 0;

	private GraphableListener functionHandler = new GraphableAdapter() {
		public void graphableChanged(EventObject e)
		{
			repaint();
		}
	};

	public AreaModelView()
	{
		// Room for ten tiles across and for a full x tile, three boxes tall.
		setPreferredSize(new Dimension(10 * BOX_SIZE, 3 * BOX_SIZE));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// Integer division gives the box under the click: x 75 with BOX_SIZE 30 is box 2.
				if(clickBehavior == 1) eraseTile(e.getX() / BOX_SIZE);
			}
		});
	}

	public void setGraphFunction(GraphFunction f)
	{
		if(function instanceof Graphable) ((Graphable) function).removeGraphableListener(functionHandler);
		function = f;
		if(function instanceof Graphable) ((Graphable) function).addGraphableListener(functionHandler);
		repaint();
	}

	public void setClickBehavior(int behavior)
	{
		clickBehavior = behavior;
	}

	private static int slopeTiles(LinearFunction f)
	{
		// Counts whole and part units of the slope; the 0.001 keeps rounding noise from adding a
		// tile: 2.0004 gives 2 tiles, 2.5 gives 3.
		return (int) Math.ceil(Math.abs(f.getSlope()) - 0.001);
	}

	/**
	 * @return how many boxes across the function's tiles take; 0 for a function that is not linear
	 */
	public static int getNumBoxesHorizontal(GraphFunction f)
	{
		if(!(f instanceof LinearFunction)) return 0;
		LinearFunction lf = (LinearFunction) f;
		// Unit tiles are |b| rounded: slope 1.5 and b -2 give 2 + 2 = 4 boxes.
		return slopeTiles(lf) + (int) Math.round(Math.abs(lf.getYIntercept()));
	}

	public int getMaxBoxesHorizontal()
	{
		// Whole boxes only; a 100 pixel width gives 3.
		return getWidth() / BOX_SIZE;
	}

	/**
	 * Takes away the tile in the given box, if any.
	 */
	private void eraseTile(int box)
	{
		if(!(function instanceof LinearFunction)) return;
		LinearFunction f = (LinearFunction) function;
		int xTiles = slopeTiles(f);
		if(box < xTiles) {
			double m = f.getSlope();
			// whole is the slope cut toward zero: m -2.5 gives -2, so erasing the half tile leaves
			// -2.0; a full tile steps by 1.
			double whole = m > 0 ? Math.floor(m + 0.001) : Math.ceil(m - 0.001);
			// The last x tile is the half one, if there is a half.
			double step = (box == xTiles - 1 && Math.abs(m - whole) > 0.001) ? m - whole : Math.signum(m);
			f.setSlope(m - step);
		} else if(box < getNumBoxesHorizontal(f)) {
			// Moves b one unit toward zero.
			f.setYIntercept(f.getYIntercept() - Math.signum(f.getYIntercept()));
		}
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if(!(function instanceof LinearFunction)) return;
		LinearFunction f = (LinearFunction) function;
		double m = f.getSlope();
		int xTiles = slopeTiles(f);
		for(int i = 0; i < getNumBoxesHorizontal(f); i++) {
			int height = BOX_SIZE;
			boolean negative;
			if(i < xTiles) {
				height = 3 * BOX_SIZE;
				double left = Math.abs(m) - i;
				// A part tile is drawn in proportion: 0.5 left gives 45 of 90 pixels.
				if(left < 0.999) height = (int) (height * left);
				negative = m < 0;
			} else {
				negative = f.getYIntercept() < 0;
			}
			g.setColor(negative ? Color.red : Color.blue);
			// Tiles stand on the bottom edge, one pixel in from each side of their box.
			g.fillRect(i * BOX_SIZE + 1, getHeight() - height, BOX_SIZE - 2, height);
			g.setColor(Color.black);
			g.drawRect(i * BOX_SIZE + 1, getHeight() - height, BOX_SIZE - 2, height - 1);
		}
	}
}
