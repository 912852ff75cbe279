/*
 * Writes the shape's width and height as "W : H = w : h" in dark green, centred 6 pixels above the
 * rectangle. Each value is rounded to the model's length precision.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.elvelia.shapescaler.engine.MathUtil;
import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * Shows the ratio "width : height" of the shape above it.
 */
public class RatioMeter extends DefaultShapeView
{
	public String getText()
	{
		ShapeModel m = rectangleView.getShapeModel();
		return "W : H = " + MathUtil.getStringRound(m.getWidth(), m.getLenghtPrecision()) + " : " +
			MathUtil.getStringRound(m.getHeight(), m.getLenghtPrecision());
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		Rectangle2D r = rectangleView.rectShape;
		Color oldColor = g.getColor();
		g.setColor(new Color(0, 120, 0));
		String text = getText();
		// The text is centred by taking half its measured width off the rectangle's centre.
		g.drawString(text, (int)(r.getCenterX() - g.getFontMetrics().stringWidth(text) / 2), (int)r.getY() - 6);
		g.setColor(oldColor);
	}

	public int getType()
	{
		return VIEW_METER_RATIO;
	}
}
