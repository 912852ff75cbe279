/*
 * Covers the shape's rectangle with a grid of unit cells, fills the cells from the lower left
 * corner row by row, and writes the area in a white box at the centre. doAnimationAreaFill starts
 * a Swing timer that calls actionPerformed every 60 ms. Each call fills one more cell and asks for
 * a redraw through notifyChange. When every cell is filled the count goes back to -1 and the timer
 * stops, so draw fills them all.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.Timer;

import org.elvelia.shapescaler.engine.MathUtil;
import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * Covers the shape with unit squares, from the lower left corner, and shows its area. The
 * squares can be filled one by one (doAnimationAreaFill).
 */
public class AreaMeter extends DefaultShapeView implements ActionListener
{
	/** How many squares are filled; -1 when all are. */
	protected int filled = -1;
	protected Timer timer;

	public void doAnimationAreaFill()
	{
		filled = 0;
		if(timer == null)
			timer = new Timer(60, this);
		timer.start();
	}

	public void actionPerformed(ActionEvent e)
	{
		ShapeModel m = rectangleView.getShapeModel();
		filled++;
		// Cells are counted on rounded-up sides, so partial cells at the edges are filled too: a
		// 2.5 x 3 shape gives 3 * 3 = 9 cells.
		if(filled >= Math.ceil(m.getWidth()) * Math.ceil(m.getHeight())) {
			filled = -1;
			timer.stop();
		}
		notifyChange();
	}

	public String getText()
	{
		ShapeModel m = rectangleView.getShapeModel();
		return "Area = " + MathUtil.getStringRound(m.getArea(), m.getLenghtPrecision());
	}

	public void draw(Graphics2D g)
	{
		super.draw(g);
		ShapeModel m = rectangleView.getShapeModel();
		Rectangle2D r = rectangleView.rectShape;
		// A zero or negative side would be a divisor below, so only the base view is drawn.
		if(m.getWidth() <= 0 || m.getHeight() <= 0)
			return;
		double cw = r.getWidth() / m.getWidth();
		double ch = r.getHeight() / m.getHeight();
		int cols = (int)Math.ceil(m.getWidth());
		int rows = (int)Math.ceil(m.getHeight());
		Color oldColor = g.getColor();
		Shape oldClip = g.getClip();
		// The clip trims the rounded-up edge cells, which reach past the shape's border.
		g.clip(r);
		Color fill = m.getFillColor();
		g.setColor(new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), 160));
		int n = filled < 0 ? rows * cols : filled;
		// Cell i lies in column i % cols and in row i / cols, counted up from the bottom. With 3
		// columns, cell 4 is column 1 of the second row.
		for(int i = 0; i < n; i++)
			g.fillRect((int)(r.getX() + (i % cols) * cw), (int)(r.getMaxY() - (i / cols + 1) * ch),
				(int)Math.ceil(cw), (int)Math.ceil(ch));
		g.setColor(Color.darkGray);
		for(int i = 1; i < cols; i++)
			g.drawLine((int)(r.getX() + i * cw), (int)r.getY(), (int)(r.getX() + i * cw), (int)r.getMaxY());
		for(int i = 1; i < rows; i++)
			g.drawLine((int)r.getX(), (int)(r.getMaxY() - i * ch), (int)r.getMaxX(), (int)(r.getMaxY() - i * ch));
		g.setClip(oldClip);
		String text = getText();
		int w = g.getFontMetrics().stringWidth(text);
		g.setColor(Color.white);
		g.fillRect((int)(r.getCenterX() - w / 2) - 2, (int)r.getCenterY() - 12, w + 4, 16);
		g.setColor(Color.black);
		g.drawString(text, (int)(r.getCenterX() - w / 2), (int)r.getCenterY());
		g.setColor(oldColor);
	}

	public int getType()
	{
		return VIEW_METER_AREA;
	}
}
