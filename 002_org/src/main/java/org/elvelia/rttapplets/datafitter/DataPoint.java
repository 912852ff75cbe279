/*
 * A draggable data point kept in world coordinates, with x and y rounded to the nearest tenth,
 * drawn as a filled circle whose color shows its on/off state. It also reports a hit when a
 * display position is within a few pixels. Drawing, hit testing and dragging all use the
 * coordinate system of the attached graph area, so the point must be in a graph area before any of
 * them is called. Each coordinate change calls notifyChange, so listeners of the point can react.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultSelectable;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.MouseControllable;
import org.elvelia.graph.engine.Selectable;

public class DataPoint
    extends DefaultSelectable
    implements Selectable, Graphable, MouseControllable
{
    /**
     * Held by reference: getPoint returns this same object, and setPoint stores the given one as
     * is, without the rounding that setX and setY apply.
     */
    Point2D.Double point;
    /**
     * Package-visible so DataSet can switch it directly; the fill color is the only thing it
     * changes here.
     */
    boolean isOn = true;
    DataSet parent;
    
    private Color onColor  = Color.red;
    private Color offColor = Color.gray;

    /**
     * Scratch buffer for the display position, reused by draw and isPointInProximity instead of
     * allocating on each call.
     */
    private Point transformedPoint = new Point();
    private Point2D.Double transformedDPoint = new Point2D.Double();

    private final static int XPOINTSIZE = 11;
    private final static int YPOINTSIZE = 11;

    /**
     * Rounding step shared by setX and setY.
     */
    private double roundCoeff = .1;

    public DataPoint(double x, double y) {
        point = new Point2D.Double();
        setX(x);
        setY(y);
    }

    public Graphable getCopy() {
        DataPoint retval = new DataPoint(point.x, point.y);
        return retval;
    }
    
    public Point2D.Double getPoint(){
	return point;
    }

    public void setPoint(Point2D.Double point) {
	this.point = point;
    }

    public void draw(Graphics2D g){
        CoordinateSystem cs = (getGraphArea().getCoordinateSystem());
        Color savedColor = g.getColor();

        g.setColor(Color.white);

        if(isOn) g.setColor(onColor);
        else g.setColor(offColor);

        cs.transformToDisplay(point, transformedPoint);

	// draw a circle around the point
        g.fillOval(transformedPoint.x - XPOINTSIZE / 2 - 1,
                   transformedPoint.y - YPOINTSIZE / 2 - 1,
                   XPOINTSIZE,
                   YPOINTSIZE);
        // The outline uses the same box as the fill: 11 / 2 is 5 in integer division, so the box
        // starts 6 pixels left of and above the center and ends 5 pixels past it.
        g.setColor(Color.black);
        g.drawOval(transformedPoint.x - XPOINTSIZE / 2 - 1,
                   transformedPoint.y - YPOINTSIZE / 2 - 1,
                   XPOINTSIZE,
                   YPOINTSIZE);

        // draw point at point
        g.fillOval((int)transformedPoint.x,
                   (int)transformedPoint.y,
		   1,
		   1);

        g.setColor(savedColor);
    }
    

    public String handleToolTip(Point pt){
	return null;
    }

    public boolean isPointInProximity(Point p){
        boolean retval = false;

        CoordinateSystem cs = (getGraphArea().getCoordinateSystem());
        cs.transformToDisplay(point, transformedPoint);

        // A hit is any position closer than 7 display pixels to the center, slightly more than the
        // drawn radius.
        if(transformedPoint.distance(p) < 7) retval = true;

        return retval;
    }

    public void setX(double newX){
        // Rounds halves upward to a multiple of roundCoeff: 3.14 gives floor(31.9) × 0.1 = 3.1,
        // and -2.25 gives floor(-22) × 0.1 = -2.2, up to floating-point error.
        double x = Math.floor(newX / roundCoeff + .5) * roundCoeff;
        point.x = x;
        notifyChange();
    }

    public void setY(double newY){
        double y = Math.floor(newY / roundCoeff + .5) * roundCoeff;
        point.y = y;
        notifyChange();
    }

    public double getX(){
        return point.x;
    }

    public double getY(){
        return point.y;
    }

    public DataSet getParent(){
        return parent;
    }

    public void setParent(DataSet parent){
        this.parent = parent;
    }

    public boolean mousePressed(Point p) {
        return false;
    }

    public boolean mouseDragged(Point p) {
        CoordinateSystem cs = (getGraphArea().getCoordinateSystem());
        // The mouse position goes back to world coordinates, and each coordinate then passes
        // through the rounding setters, so a dragged point snaps to tenths.
        cs.transformToWorld(p, transformedDPoint);
        setX(transformedDPoint.x);
        setY(transformedDPoint.y);
        notifyChange();
        return true;
    }

    public boolean mouseReleased(Point p) {
        return false;
    }

    public boolean isMouseControlled(){
        return false;
    }
}
