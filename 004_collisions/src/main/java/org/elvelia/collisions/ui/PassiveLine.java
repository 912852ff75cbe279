/*
 * Models a straight line segment, solid or dashed, as a passive element that can be drawn, moved
 * and hit-tested. The constructors fix the endpoints, size and place the bounding box, and build
 * one or more Polygon shapes. A thick segment becomes a filled quadrilateral, and a one-pixel
 * segment becomes a two-point line. setLocation and move then shift the endpoints and the polygon
 * pixel coordinates by the same step. paintSpecific fills every polygon, and isPointInside
 * measures the point's distance to the segment.
 */
package org.elvelia.collisions.ui;

import java.awt.Graphics;
import java.awt.Point;

import org.elvelia.collisions.engine.JPartWorld;

public final class PassiveLine extends PassiveElement {
	int x1, x2, y1, y2;
	int thickness = 1;
	/**
	 * Shapes drawn for this line: one for a solid line, one per dash for a dashed line.
	 */
	Polygon[] polygons;
	/**
	 * Float copies of the endpoints, so that move can accumulate fractional motion while x1..y2
	 * hold the rounded pixels.
	 */
	float px1, px2, py1, py2;
	
	void loadFromInstance(PassiveElement pe) {
		load(pe);
	}
	
	public void load(PassiveElement pe)
	{
		super.load(pe);
		// Polygons are copied one by one through the copy constructor, so the two elements never
		// share coordinate arrays; if the source has no polygons, this element keeps its own.
		if (pe instanceof PassiveLine) {
			PassiveLine pl = (PassiveLine)pe;
			thickness = pl.thickness;
			x1 = pl.x1;
			x2 = pl.x2;
			y1 = pl.y1;
			y2 = pl.y2;
			px1 = pl.px1;
			px2 = pl.px2;
			py1 = pl.py1;
			py2 = pl.py2;
			if (pl.polygons != null) {
				polygons = new Polygon[pl.polygons.length];
				for (int i=0; i<pl.polygons.length; i++) {
					polygons[i] = new Polygon(pl.polygons[i]);
				}
			}
		}

	}
	/** creates a solid line */
	protected PassiveLine(int x1, int y1, int x2, int y2, int thickness) {
		int x = Math.min(x1, x2);
		int y = Math.max(x1, x2);
		int w = Math.min(y1, y2);
		int h = Math.max(y1, y2);
		this.thickness = thickness;
		
		// Thickness is forced to be odd and at least one: 0 becomes 1, 4 becomes 5 and 3 stays 3.
		// This makes (thickness - 1)/2 an exact half-width.
		if (this.thickness < 1)
			this.thickness = 1;
		else if (this.thickness > 1 && this.thickness%2 == 0)
			this.thickness++;
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		px1 = this.x1;
		px2 = this.x2;
		py1 = this.y1;
		py2 = this.y2;
		
		polygons = new Polygon[1];
		
		float r = (float)Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		float cosf = (x2 - x1)/r;
		float sinf = (y2 - y1)/r;
		
		// Box size is the projected length plus the thickness across the line; for (0,0)-(30,40)
		// with thickness 5, r = 50, cos 0.6, sin 0.8, giving width 30 + 4 = 34 and height 40 + 3 =
		// 43.
		int needWidth = (int)Math.round(r*Math.abs(cosf) + this.thickness * Math.abs(sinf));
		int needHeight = (int)Math.round(r*Math.abs(sinf) + this.thickness * Math.abs(cosf));
		setSize(needWidth, needHeight);
		
		// The box is pulled back by half the thickness across the line so that the thick edges fit
		// inside; in the example, needX = round(-2.0) = -2.
		int needX = (int)Math.round(x - 0.5*(this.thickness) * Math.abs(sinf));
		int needY = (int)Math.round(w - 0.5*(this.thickness) * Math.abs(cosf));
		super.setLocation(needX, needY);
		
		if (this.thickness>1) {
			polygons[0] = new Polygon(5);
		
			float delta = (this.thickness - 1)/2;
			// Corners sit delta pixels either side of each endpoint along the normal (sinf,
			// -cosf); slot 4 is filled by closePolygon with a copy of corner 0.
			polygons[0].addPoint(x1+delta*sinf, y1-delta*cosf);
			polygons[0].addPoint(x1-delta*sinf, y1+delta*cosf);
			polygons[0].addPoint(x2-delta*sinf, y2+delta*cosf);
			polygons[0].addPoint(x2+delta*sinf, y2-delta*cosf);
			polygons[0].closePolygon();
		} else {
			polygons[0] = new Polygon(2);
			polygons[0].addPoint(x1, y1);
			polygons[0].addPoint(x2, y2);
		}
		
	}
	
	/**
	 * The displacement is read from the location before and after the superclass call, so any
	 * adjustment the superclass makes to the position is what gets applied to the endpoints and
	 * polygon pixels. The float endpoints are reset to the new whole-pixel values.
	 */
	public void setLocation(int x, int y) {
		int oldx = getLocation().x;
		int oldy = getLocation().y;
		super.setLocation(x, y);
		int newx = getLocation().x;
		int newy = getLocation().y;
		x1 += newx - oldx;
		x2 += newx - oldx;
		y1 += newy - oldy;
		y2 += newy - oldy;
		px1 = x1;
		px2 = x2;
		py1 = y1;
		py2 = y2;
		if (polygons!=null) {
			for (int p=0; p<polygons.length; p++) {
				for (int i=0; i<polygons[p].xs.length; i++) {
					polygons[p].xs[i] += (newx - oldx);
				}
				for (int i=0; i<polygons[p].ys.length; i++) {
					polygons[p].ys[i] += (newy - oldy);
				}
			}
		}
	}
	
	/**
	 * Constant-acceleration step: position gains v*dt + a*dt*dt/2, and then the velocity gains
	 * a*dt. With vx = 10, ax = 0 and dt = 0.1, each x moves by 1.
	 */
	public void move(float dt) {
		if (!isMoveable())
			return;
		px1 += vx*dt + ax*dt*dt/2;
		px2 += vx*dt + ax*dt*dt/2;
		py1 += vy*dt + ay*dt*dt/2;
		py2 += vy*dt + ay*dt*dt/2;
		vx += ax*dt;
		vy += ay*dt;
		int oldx1 = x1;
		int oldy1 = y1;
		x1 = Math.round(px1);
		x2 = Math.round(px2);
		y1 = Math.round(py1);
		y2 = Math.round(py2);
		// Every polygon shifts by the change in the rounded first endpoint, so all dashes move by
		// the same whole-pixel step.
		if (polygons!=null) {
			for (int p=0; p<polygons.length; p++) {
				for (int i=0; i<polygons[p].xs.length; i++) {
					polygons[p].xs[i] += (x1 - oldx1);
				}
				for (int i=0; i<polygons[p].ys.length; i++) {
					polygons[p].ys[i] += (y1 - oldy1);
				}
			}
		}
		
	}
	
	/** creates a dotted line (lDash specifies the length of the dash) */
	protected PassiveLine(int x1, int y1, int x2, int y2, int thickness, int lDash) {
		int x = Math.min(x1, x2);
		int y = Math.max(x1, x2);
		int w = Math.min(y1, y2);
		int h = Math.max(y1, y2);
		this.thickness = thickness;
		
		if (this.thickness < 1)
			this.thickness = 1;
		else if (this.thickness > 1 && this.thickness%2 == 0)
			this.thickness++;
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		px1 = this.x1;
		px2 = this.x2;
		py1 = this.y1;
		py2 = this.y2;
		
		int nPolygons = 1;
		
		float r = (float)Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		float cosf = (x2 - x1)/r;
		float sinf = (y2 - y1)/r;
		int needWidth = (int)Math.round(r*Math.abs(cosf) + this.thickness * Math.abs(sinf));
		int needHeight = (int)Math.round(r*Math.abs(sinf) + this.thickness * Math.abs(cosf));
		setSize(needWidth, needHeight);
		
		int needX = (int)Math.round(x - 0.5*(this.thickness) * Math.abs(sinf));
		int needY = (int)Math.round(w - 0.5*(this.thickness) * Math.abs(cosf));
		super.setLocation(needX, needY);
		
		// A dash cannot be longer than the segment. Each dash plus the gap after it takes two dash
		// lengths, so r = 50 with lDash = 10 gives floor(2.5) = 2 dashes. If lDash is zero or
		// negative, a single polygon is built.
		float lenDash = lDash;
		if (lenDash > r) 
			lenDash = (int)Math.floor(r);
		if (lenDash > 0)
			nPolygons = Math.max(1, (int)Math.floor(0.5F*r/lenDash));
		
		float currX1 = x1;
		float currY1 = y1;
		float currX2 = currX1 + lenDash*cosf;
		float currY2 = currY1 + lenDash*sinf;
		float delta = (this.thickness - 1)/2;
		polygons = new Polygon[nPolygons];
		float dDashcos = lenDash*cosf;
		float dDashsin = lenDash*sinf;
		float dcos = delta*cosf;
		float dsin = delta*sinf;
		int xw = JPartWorld.round(2*dDashcos);
		int yw = JPartWorld.round(2*dDashsin);
		for (int i=0; i < nPolygons; i++) {
			if (i==0) {
				{
					if (this.thickness>1) {
						polygons[i] = new Polygon(5);
						polygons[i].addPoint(currX1+dsin, currY1-dcos);
						polygons[i].addPoint(currX1-dsin, currY1+dcos);
						polygons[i].addPoint(currX2-dsin, currY2+dcos);
						polygons[i].addPoint(currX2+dsin, currY2-dcos);
						polygons[i].addPoint(currX1+dsin, currY1-dcos);
						// The opposite edges of the first dash are made equally wide in pixels,
						// and the other dashes copy its whole-pixel shape.
						polygons[i].correctIntArrays();
					} else {
						polygons[i] = new Polygon(2);
						polygons[i].addPoint(currX1, currY1);
						polygons[i].addPoint(currX2, currY2);
					}
				}
			} else {
				// every other dash is a copy of the first one, skipping a gap of one dash length
				float startx = currX1 + 2*i*dDashcos + dsin;
				float starty = currY1 + 2*i*dDashsin - dcos;
				polygons[i] = polygons[0].movetoI(startx, starty);
			}
		}
	}
	
	public void paint(Graphics g, Graphics sg)
	{
		getLocation();
		paintSpecific(g, sg);
	}
	
	protected void paintSpecific(Graphics g, Graphics sg)
	{
			g.setColor(getForeColor());
			for (int i=0; i<polygons.length; i++) {
				
				polygons[i].paintPolygon(g);
			}
	}
	
	public boolean isPointInside(Point pt)
	{
		boolean retValue = false;
		// The hit tolerance is never below 3 pixels, so thin lines stay clickable.
		int tolerantness = (thickness < 3) ? 3 : thickness;
		// Vertical and horizontal segments are handled apart because the general case divides by
		// both k and 1/k.
		if (x1 == x2) {
			int miny = Math.min(y1, y2) - tolerantness;
			int maxy = Math.max(y1, y2) + tolerantness;
			if (pt.y >= miny  && pt.y <= maxy)
				retValue = Math.abs(pt.x - x1) < tolerantness;
		}  else if (y1 == y2) {
			int minx = Math.min(x1, x2) - tolerantness;
			int maxx = Math.max(x1, x2) + tolerantness;
			if (pt.x >= minx && pt.x <= maxx)
				retValue = Math.abs(pt.y - y1) < tolerantness;
		} else {
			// line is y(x) = y1 + k*(x - x1); (xi, yi) is where the
			// perpendicular through pt meets it
			float k = (float)(y2-y1)/(x2-x1);
			float yi = (k*pt.y + y1/k + (pt.x-x1))/(k + 1/k);
			float xi = (yi - y1)/k + x1;
			float minx = Math.min(x1, x2) - tolerantness;
			float maxx = Math.max(x1, x2) + tolerantness;
			float miny = Math.min(y1, y2) - tolerantness;
			float maxy = Math.max(y1, y2) + tolerantness;
			// Line (0,0)-(10,10) with pt (0,10): k = 1, yi = 5, xi = 5, dist2 = 50, which is at
			// least 9, so it is not a hit.
			if (xi >= minx && xi <= maxx && yi >= miny && yi <= maxy) {
				float dist2 = (pt.x - xi)*(pt.x - xi) + (pt.y-yi)*(pt.y-yi);
				retValue = dist2 < tolerantness*tolerantness;
			}
		}
		return retValue;
	}
	
	/**
	 * Fixed-capacity point list keeping exact float coordinates and their rounded pixel copies;
	 * currPoint is the next slot that addPoint fills.
	 */
	class Polygon {
		float[] xsf, ysf;
		int[] xs, ys;
		int nPoints, currPoint;
		Polygon(Polygon pol) {
			xsf = null;
			ysf = null;
			xs = null;
			ys = null;
			nPoints = 0;
			currPoint = 0;
			// A null source or a source with no points gives an empty polygon with null arrays.
			if (pol == null)
				return;
			nPoints = pol.nPoints;
			if (nPoints <1)
				return;
			xsf = new float[nPoints];
			ysf = new float[nPoints];
			xs = new int[nPoints];
			ys = new int[nPoints];
			for (int i=0; i<nPoints; i++) {
				xsf[i] = pol.xsf[i];
				ysf[i] = pol.ysf[i];
				xs[i] = pol.xs[i];
				ys[i] = pol.ys[i];
			}
			currPoint = pol.currPoint;
		}

		Polygon(int nPoints)
		{
			xsf = null;
			ysf = null;
			xs = null;
			ys = null;
			this.nPoints = nPoints;
			currPoint = 0;
			// When the capacity is below one, the arrays stay null.
			if (this.nPoints <1)
				return;
			
			xsf = new float[nPoints];
			ysf = new float[nPoints];
			xs = new int[nPoints];
			ys = new int[nPoints];
		}
		
		public String toString() {
			String str="";
			str += "#Points = " + nPoints + "\n";
			for (int i=0; i<nPoints; i++) {
				str += "[" + i + "]  x " + xs[i] + " y " + ys[i] + "\n";
			}
			return str;
		}
		
		// makes opposite edges of a 5-point polygon span the same number of pixels
		void correctIntArrays() {
			if (nPoints!=5)
				return;
			if (Math.abs(xs[0] - xs[1]) != Math.abs(xs[2] - xs[3])) {
				int dcI = Math.abs(xs[0] - xs[1]) - Math.abs(xs[2] - xs[3]);
				if (dcI > 0) {
					if (xs[2] > xs[3])
						xs[2] += dcI;
					else
						xs[3] += dcI;
				} else {
					if (xs[0] > xs[1])
						xs[0] -= dcI;
					else
						xs[1] -= dcI;
				}
				xs[4] = xs[0];
			}
			if (Math.abs(ys[0] - ys[1]) != Math.abs(ys[2] - ys[3])) {
				int dcI = Math.abs(ys[0] - ys[1]) - Math.abs(ys[2] - ys[3]);
				if (dcI > 0) {
					if (ys[2] > ys[3])
						ys[2] += dcI;
					else
						ys[3] += dcI;
				} else {
					if (ys[0] > ys[1])
						ys[0] -= dcI;
					else
						ys[1] -= dcI;
				}
				ys[4] = ys[0];
			}
		}
		
		void addPoint(float x, float y) {
			// Points beyond capacity are silently dropped.
			if (currPoint < nPoints) {
				xsf[currPoint] = x;
				ysf[currPoint] = y;
				xs[currPoint] = Math.round(xsf[currPoint]);
				ys[currPoint] = Math.round(ysf[currPoint]);
				currPoint++;
			}
		}
		
		void setNthPoint(int index, float x, float y) {
			if (index >=0 && index < nPoints) {
				xsf[index] = x;
				ysf[index] = y;
				xs[index] = Math.round(xsf[index]);
				ys[index] = Math.round(ysf[index]);
			}
		}
		
		void closePolygon() {
			xsf[nPoints-1] = xsf[0];
			ysf[nPoints-1] = ysf[0];
			xs[nPoints-1] = xs[0];
			ys[nPoints-1] = ys[0];
			currPoint = nPoints;
		}
		
		void clearPolygon() {
			currPoint = 0;
		}
		
		void paintPolygon(Graphics g) {
			// More than two points are filled, exactly two draw a one-pixel line, and fewer draw
			// nothing.
			if (nPoints > 2) {
				g.fillPolygon(xs, ys, nPoints);
			} else if (nPoints == 2) {
				g.drawLine(xs[0], ys[0], xs[1], ys[1]);
			}
		}
		
		Polygon shift(float x, float y) {
			Polygon ret = new Polygon(nPoints);
			for (int i=0; i<nPoints; i++) {
				ret.addPoint(xsf[i] + x, ysf[i]+y);
			}
			correctIntArrays();
			return ret;
		}
		
		/**
		 * Translates the shape so that its first point lands on (x, y), keeping the float offsets.
		 */
		Polygon moveto(float x, float y) {
			Polygon ret = new Polygon(nPoints);
			for (int i=0; i<nPoints; i++) {
				ret.addPoint(xsf[i] - xsf[0] + x, ysf[i] - ysf[0] +y);
			}
			correctIntArrays();
			return ret;
		}
		
		/**
		 * Same as moveto, but it uses the rounded pixel offsets, so every copy has exactly the
		 * same pixel shape.
		 */
		Polygon movetoI(float x, float y) {
			Polygon ret = new Polygon(nPoints);
			for (int i=0; i<nPoints; i++) {
				ret.addPoint(xs[i] - xs[0] + x, ys[i] - ys[0] +y);
			}
			correctIntArrays();
			return ret;
		}
		
	}

}
