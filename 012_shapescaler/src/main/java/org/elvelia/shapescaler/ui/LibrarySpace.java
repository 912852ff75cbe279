package org.elvelia.shapescaler.ui;

import java.awt.geom.Point2D;

import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * The gallery of pictures that the user copies into the work area.
 */
public class LibrarySpace extends DefaultSpace
{
	/** The gallery pictures, images/<name>.gif, and their widths in world units. */
	protected static final String [] NAMES = {"door", "window", "book", "flag", "card", "tile"};
	/**
	 * Indexed together with NAMES, so both arrays must keep the same length and order.
	 */
	protected static final double [] WIDTHS = {3, 4, 3, 6, 5, 2};

	public LibrarySpace(String title)
	{
		super(title);
		// 60 x 9 units holds six pictures at x = 1 + 9i (1 up to 46). The widest, 6, ends at 52.
		setMaximumVisibleArea(60, 9);
		grid.setVisible(false);
	}

	/**
	 * Fills the gallery with one icon shape per picture, sized to the picture's aspect.
	 */
	public void createTest()
	{
		for(int i = 0; i < NAMES.length; i++) {
			// Starts square. resizeShapeWithPicture then sets the picture's aspect.
			ShapeModel m = new ShapeModel(WIDTHS[i], WIDTHS[i]);
			// The path is resolved against WorkingSpace.
			m.setPicture(ResourceLoader.getImageIcon(WorkingSpace.class, "images/" + NAMES[i] + ".gif", NAMES[i]).getImage());
			m.setName(NAMES[i]);
			m.setIcon(true);
			ShapeGraphable g = new ShapeGraphable(m);
			g.resizeShapeWithPicture();
			g.getRectangleView().setLocation(new Point2D.Double(1 + 9 * i, 1));
			objList.add(g);
		}
		graph.repaint();
	}
}
