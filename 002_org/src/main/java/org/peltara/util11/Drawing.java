package org.peltara.util11;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

// Drawing helpers for the graph paper.
public class Drawing {

    /**
     * Draws a line lineWidth pixels thick, with round ends; widths of 1 or
     * less give a plain line.
     */
    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int lineWidth) {
	// Graphics that are not Graphics2D cannot take a stroke, so they get a one-pixel line whatever
	// the width.
	if (lineWidth <= 1 || !(g instanceof Graphics2D)) {
	    g.drawLine(x1, y1, x2, y2);
	    return;
	}
	Graphics2D g2 = (Graphics2D) g;
	// The old stroke is put back so later drawing on g keeps its width.
	Stroke old = g2.getStroke();
	g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	g2.drawLine(x1, y1, x2, y2);
	g2.setStroke(old);
    }
}
