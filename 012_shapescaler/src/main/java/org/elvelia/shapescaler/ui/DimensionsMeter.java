/*
 * Joins a width meter and a height meter into one view. Setting the rectangle view passes it on to
 * both meters, and draw paints both after the base view.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Graphics2D;

/**
 * The width and the height meters of a shape together.
 */
public class DimensionsMeter extends DefaultShapeView
{
	protected LengthMeter widthMeter = new LengthMeter(VIEW_METER_WIDTH);
	protected LengthMeter heightMeter = new LengthMeter(VIEW_METER_HEIGHT);

	public void setRectangleView(ShapeRectangleView rectangleView)
	{
		// The base class registers this view as a listener first; then the same rectangle view
		// goes to each inner meter.
		super.setRectangleView(rectangleView);
		widthMeter.setRectangleView(rectangleView);
		heightMeter.setRectangleView(rectangleView);
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		widthMeter.draw(g);
		heightMeter.draw(g);
	}

	public int getType()
	{
		return VIEW_METER_WIDTHHEIGHT;
	}
}
