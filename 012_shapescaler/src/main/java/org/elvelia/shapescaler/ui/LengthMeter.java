/*
 * Draws one dimension line, with end ticks, beside the shape's rectangle and writes the side's
 * length next to it, rounded to the model's precision. The type given to the constructor picks the
 * side: VIEW_METER_WIDTH draws below the rectangle, and any other value draws the height on its
 * left.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.elvelia.shapescaler.engine.MathUtil;
import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * A dimension line with the length of the shape: the width (type 1) under the shape, or the
 * height (type 2) left of it.
 */
public class LengthMeter extends DefaultShapeView
{
	protected int type;
	protected Color color = Color.blue;

	public LengthMeter(int type)
	{
		this.type = type;
	}

	public String getText()
	{
		ShapeModel m = rectangleView.getShapeModel();
		// Any type other than VIEW_METER_WIDTH reads the height.
		return MathUtil.getStringRound(type == VIEW_METER_WIDTH ? m.getWidth() : m.getHeight(), m.getLenghtPrecision());
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		Rectangle2D r = rectangleView.rectShape;
		Color oldColor = g.getColor();
		g.setColor(color);
		String text = getText();
		int w = g.getFontMetrics().stringWidth(text);
		if(type == VIEW_METER_WIDTH) {
			int y = (int)r.getMaxY() + 6;
			g.drawLine((int)r.getX(), y, (int)r.getMaxX(), y);
			g.drawLine((int)r.getX(), y - 3, (int)r.getX(), y + 3);
			g.drawLine((int)r.getMaxX(), y - 3, (int)r.getMaxX(), y + 3);
			g.drawString(text, (int)(r.getCenterX() - w / 2), y + 14);
		}
		else {
			int x = (int)r.getX() - 6;
			g.drawLine(x, (int)r.getY(), x, (int)r.getMaxY());
			g.drawLine(x - 3, (int)r.getY(), x + 3, (int)r.getY());
			g.drawLine(x - 3, (int)r.getMaxY(), x + 3, (int)r.getMaxY());
			// The height text is right-aligned so that it ends 4 pixels left of the line.
			g.drawString(text, x - w - 4, (int)r.getCenterY() + 5);
		}
		g.setColor(oldColor);
	}

	public int getType()
	{
		return type;
	}
}
