package org.elvelia.shapescaler.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.graph.ui.Grid2D;
import org.elvelia.shapescaler.engine.GridSnapTool;
import org.elvelia.shapescaler.engine.LimitedAxisScale;
import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * A titled graph of shapes on a grid of one unit. The graph shows the visible area (in world
 * units, from the lower left corner at 0,0) at one scale on both axes; the shapes snap to the grid,
 * and when the visible area is smaller than the maximum one the axes can be dragged inside it.
 */
public class DefaultSpace extends JPanel
{
	protected GraphWindow graph = new GraphWindow() {
		// the visible area is fitted to each new size as the window is laid out
		public void setBounds(int x, int y, int width, int height)
		{
			// The sizes are compared before super.setBounds, which changes getWidth and getHeight.
			// A move without a resize keeps the scale as it is.
			boolean resized = width != getWidth() || height != getHeight();
			super.setBounds(x, y, width, height);
			if(resized)
				setVisibleArea(visibleArea.getX(), visibleArea.getY());
		}
	};
	protected Grid2D grid = new Grid2D();
	protected GridSnapTool snapTool = new GridSnapTool(grid);
	protected LimitedAxisScale axisScale = new LimitedAxisScale();

	/** The shapes, and the views on them. */
	protected SelectableList mainList = new SelectableList();
	/** The shapes only. */
	protected SelectableList objList = new SelectableList();

	protected JPanel buttonPanel = new JPanel() {
		// no taller than its buttons in the column of a box layout
		public Dimension getMaximumSize()
		{
			return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
		}
	};
	protected Vector spacesToListen = new Vector();
	protected int maxNumberShapes = 4;
	/**
	 * Both areas start at 32 x 32 world units.
	 */
	protected Point2D maximumVisibleArea = new Point2D.Double(32, 32);
	protected Point2D visibleArea = new Point2D.Double(32, 32);

	public DefaultSpace(String title)
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(title));
		add(graph, BorderLayout.CENTER);
		graph.setPreferredSize(new Dimension(340, 340));
		graph.addDecoration(grid);
		grid.setInterval(1, 1);
		axisScale.setShowCover(false);
		axisScale.setShowMessage(false);
		graph.add(axisScale);
		objList.setSelectionMode(SelectableList.SINGLE_SELECTION_PROPAGATE);
		mainList.setSelectionMode(SelectableList.SINGLE_SELECTION_PROPAGATE);
		// The shapes' list sits inside the main list, and views on shapes go into the main list
		// beside it.
		mainList.add(objList);
		graph.add(mainList);
	}

	public GraphWindow getGraph()
	{
		return graph;
	}

	public SelectableList getSelectableList()
	{
		return objList;
	}

	public JPanel getButtonPanel()
	{
		return buttonPanel;
	}

	public int getMaxNumberShapes()
	{
		return maxNumberShapes;
	}

	public void setMaxNumberShapes(int max)
	{
		maxNumberShapes = max;
	}

	/**
	 * Sets the area in world units that the shapes and the axes are kept in, and shows it all.
	 */
	public void setMaximumVisibleArea(double width, double height)
	{
		maximumVisibleArea.setLocation(width, height);
		// The axes can't be dragged beyond the maximum area.
		axisScale.setLimits(0, width, 0, height);
		setVisibleArea(width, height);
	}

	/**
	 * Shows width x height world units from the lower left corner at 0,0 (the zoom).
	 */
	public void setVisibleArea(double width, double height)
	{
		visibleArea.setLocation(width, height);
		// Before layout the graph has no size. Then only the area is stored, and setBounds applies
		// it once the window is sized.
		Dimension d = graph.getDefaultGraphArea().getSize();
		if(d.width > 0 && d.height > 0) {
			// The smaller fit is used on both axes, so all of the area shows. 340 x 340 pixels for
			// 60 x 9 units gives min(5.67, 37.8) = 5.67 pixels per unit.
			double scale = Math.min(d.width / width, d.height / height);
			CoordinateSystem cs = graph.getDefaultGraphArea().getCoordinateSystem();
			cs.setScale(new Point2D.Double(scale, scale));
			// The origin is at the bottom left pixel, so world y grows upward from 0,0.
			cs.setOriginOffsetDisplay(new Point2D.Double(0, d.height));
		}
		// Drag mode 1 is used only when either axis shows less than its maximum.
		axisScale.setDragMode(width < maximumVisibleArea.getX() || height < maximumVisibleArea.getY() ? 1 : 0);
	}

	public void addSpaceToListen(DefaultSpace space)
	{
		spacesToListen.add(space);
	}

	protected ShapeRectangleView createRectangleView(ShapeModel model)
	{
		return new ShapeRectangleView(model);
	}

	/**
	 * Adds a copy of the model centred on a point of the graph (in pixels), on the grid and
	 * inside the visible area; nothing is added once the space holds its maximum number of shapes.
	 */
	public void addShapeAtDisplay(ShapeModel model, Point2D displayPoint)
	{
		// Adds beyond the limit are dropped without notice.
		if(objList.size() >= maxNumberShapes)
			return;
		// A copy is added, so the model passed in is not changed by moves or resizes here.
		ShapeModel copy = model.getCopy();
		ShapeRectangleView view = createRectangleView(copy);
		view.setSnapTool(snapTool);
		GraphArea area = graph.getDefaultGraphArea();
		Point2D p = area.getCoordinateSystem().transformToWorld(displayPoint);
		Point2D ll = area.getLowerLeftCornerWorld();
		Point2D ur = area.getUpperRightCornerWorld();
		// The shape is centred on the point, rounded to a whole unit, then held inside the area.
		// The max comes last, so the left edge wins. In 0..32 a width of 4 at point 31 gives
		// round(29) = 29, capped at floor(28) = 28.
		double x = Math.max(Math.ceil(ll.getX()),
			Math.min(Math.round(p.getX() - copy.getWidth() / 2), Math.floor(ur.getX() - copy.getWidth())));
		double y = Math.max(Math.ceil(ll.getY()),
			Math.min(Math.round(p.getY() - copy.getHeight() / 2), Math.floor(ur.getY() - copy.getHeight())));
		view.setLocation(new Point2D.Double(x, y));
		objList.add(view);
		graph.repaint();
	}

	/**
	 * Adds a copy of the model in the middle of the graph.
	 */
	public void addShape(ShapeModel model)
	{
		Dimension d = graph.getDefaultGraphArea().getSize();
		addShapeAtDisplay(model, new Point2D.Double(d.width / 2, d.height / 2));
	}
}
