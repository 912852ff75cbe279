package org.elvelia.swing.util;

import java.awt.Graphics;

/**
 * Draws arrows with a shaft of a given thickness and a triangular head.
 * The head reaches headWidth pixels beyond the shaft on each side and is
 * headLength pixels long; its tip is the end point (x2,y2).
 */
public class ArrowsDrawer
{
	/**
	 * A filled arrow whose head is twice the shaft thickness wide and long.
	 */
	public static void fillArrow(Graphics g, int x1, int y1, int x2, int y2, int thickness)
	{
		// Thickness 3 gives a head sticking out 3 on each side of the shaft and 8 long.
		fillArrow(g, x1, y1, x2, y2, thickness, thickness, 2*thickness + 2);
	}

	public static void fillArrow(Graphics g, int x1, int y1, int x2, int y2,
					float thickness, float headWidth, float headLength)
	{
		int[][] p = arrowPolygon(x1, y1, x2, y2, thickness, headWidth, headLength);
		if(p != null) g.fillPolygon(p[0], p[1], p[0].length);
	}

	/**
	 * The outline of the arrow that fillArrow fills.
	 */
	public static void drawArrow(Graphics g, int x1, int y1, int x2, int y2,
					float thickness, float headWidth, float headLength)
	{
		int[][] p = arrowPolygon(x1, y1, x2, y2, thickness, headWidth, headLength);
		if(p != null) g.drawPolygon(p[0], p[1], p[0].length);
	}

	public static void fillDashedArrow(Graphics g, int x1, int y1, int x2, int y2, float thickness)
	{
		fillDashedArrow(g, x1, y1, x2, y2, thickness, thickness, 2*thickness + 2);
	}

	/**
	 * Like fillArrow, but the shaft is drawn in dashes of 3 thicknesses with gaps of 2.
	 */
	public static void fillDashedArrow(Graphics g, int x1, int y1, int x2, int y2,
					float thickness, float headWidth, float headLength)
	{
		float len = (float)Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
		// Nothing is drawn for ends under a pixel apart.
		if(len < 1) return;
		float ux = (x2-x1)/len;
		float uy = (y2-y1)/len;
		// Dashes stop at the head's base; a head longer than the arrow leaves no shaft.
		float shaft = Math.max(0, len - headLength);
		// At least 3 and 2 pixels, so thin shafts still show gaps; thickness 1 gives dashes of 3
		// and gaps of 2.
		float dash = Math.max(3, 3*thickness);
		float gap = Math.max(2, 2*thickness);
		for(float s = 0; s < shaft; s += dash + gap) {
			// The last dash is cut at the head's base.
			float e = Math.min(shaft, s + dash);
			int[][] p = quad(x1 + ux*s, y1 + uy*s, x1 + ux*e, y1 + uy*e, ux, uy, thickness/2);
			g.fillPolygon(p[0], p[1], 4);
		}
		float bx = x2 - ux*Math.min(headLength, len);
		float by = y2 - uy*Math.min(headLength, len);
		// Half the shaft plus headWidth, so headWidth is how far the head sticks out past the
		// shaft.
		float hw = thickness/2 + headWidth;
		int[] xs = {Math.round(bx - uy*hw), x2, Math.round(bx + uy*hw)};
		int[] ys = {Math.round(by + ux*hw), y2, Math.round(by - ux*hw)};
		g.fillPolygon(xs, ys, 3);
	}

	/**
	 * The dashed outline of the axis-parallel rectangle spanned by (x1,y1) and (x2,y2);
	 * a rectangle of zero width or height is a dashed line.
	 */
	public static void drawDashedRect(Graphics g, int x1, int y1, int x2, int y2,
					int thick, int dash, int gap)
	{
		dashedLine(g, x1, y1, x2, y1, thick, dash, gap);
		dashedLine(g, x2, y1, x2, y2, thick, dash, gap);
		// For a flat rectangle these sides would redraw ones already drawn, so they are skipped.
		if(y1 != y2) dashedLine(g, x2, y2, x1, y2, thick, dash, gap);
		if(x1 != x2) dashedLine(g, x1, y2, x1, y1, thick, dash, gap);
	}

	// an axis-parallel dashed segment 'thick' pixels wide
	private static void dashedLine(Graphics g, int x1, int y1, int x2, int y2,
					int thick, int dash, int gap)
	{
		// Only one delta is nonzero for an axis-parallel segment, so their sum is its length.
		int len = Math.abs(x2-x1) + Math.abs(y2-y1);
		if(len == 0) return;
		int dx = (x2 > x1 ? 1 : (x2 < x1 ? -1 : 0));
		int dy = (y2 > y1 ? 1 : (y2 < y1 ? -1 : 0));
		// Thickness, dash and period are held at 1 or more, so the loop always advances and each
		// dash has a pixel.
		int t = Math.max(1, thick);
		for(int s = 0; s <= len; s += Math.max(1, dash + gap)) {
			// The end is inclusive: dash 4 from s 0 covers pixels 0 to 3.
			int e = Math.min(len, s + Math.max(1, dash) - 1);
			int xa = x1 + dx*s, ya = y1 + dy*s;
			int xb = x1 + dx*e, yb = y1 + dy*e;
			// Across the line a dash is t pixels wide around it: t 3 starts 1 pixel before. Along
			// the line the inclusive end adds 1.
			g.fillRect(Math.min(xa,xb) - (dx == 0 ? t/2 : 0), Math.min(ya,yb) - (dy == 0 ? t/2 : 0),
				   Math.abs(xb-xa) + (dx == 0 ? t : 1), Math.abs(yb-ya) + (dy == 0 ? t : 1));
		}
	}

	private static int[][] arrowPolygon(int x1, int y1, int x2, int y2,
					float thickness, float headWidth, float headLength)
	{
		float len = (float)Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
		if(len < 1) return null;
		float ux = (x2-x1)/len;
		float uy = (y2-y1)/len;
		// A head longer than the arrow is cut to its length, which puts its base at the start.
		float hl = Math.min(headLength, len);
		float bx = x2 - ux*hl;
		float by = y2 - uy*hl;
		float t = thickness/2;
		// The polygon goes from the shaft start, to the shaft at the head base, to a head corner,
		// the tip, the other corner, and back along the other side.
		float hw = t + headWidth;
		// the normal (-uy, ux) points to one side, its negative to the other
		float[] xs = {x1 - uy*t, bx - uy*t, bx - uy*hw, x2, bx + uy*hw, bx + uy*t, x1 + uy*t};
		float[] ys = {y1 + ux*t, by + ux*t, by + ux*hw, y2, by - ux*hw, by - ux*t, y1 - ux*t};
		// Row 0 holds the x values and row 1 the y values, each rounded to the nearest pixel.
		int[][] p = new int[2][xs.length];
		for(int i = 0; i < xs.length; i++) {
			p[0][i] = Math.round(xs[i]);
			p[1][i] = Math.round(ys[i]);
		}
		return p;
	}

	/**
	 * A rectangle of half width t around the segment, with its corners in order so the polygon
	 * does not cross itself.
	 */
	private static int[][] quad(float xa, float ya, float xb, float yb, float ux, float uy, float t)
	{
		int[][] p = new int[2][4];
		p[0][0] = Math.round(xa - uy*t); p[1][0] = Math.round(ya + ux*t);
		p[0][1] = Math.round(xb - uy*t); p[1][1] = Math.round(yb + ux*t);
		p[0][2] = Math.round(xb + uy*t); p[1][2] = Math.round(yb - ux*t);
		p[0][3] = Math.round(xa + uy*t); p[1][3] = Math.round(ya - ux*t);
		return p;
	}
}
