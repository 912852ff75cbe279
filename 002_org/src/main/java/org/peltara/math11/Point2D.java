package org.peltara.math11;

// A point in graph (logical) coordinates, with public double x and y.
public class Point2D extends java.awt.geom.Point2D.Double {

    /**
     * A java.awt.geom.Point2D, so it passes wherever one is taken.
     */
    public Point2D(double x, double y) {
	super(x, y);
    }
}
