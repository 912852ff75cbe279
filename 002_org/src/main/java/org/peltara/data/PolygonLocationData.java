/*
 * Holds a polygon's points, fill flag and color for drawing. The points array is stored by
 * reference, not copied, so later changes to it show through getPoints and getNumberOfPoints.
 */
package org.peltara.data;

import java.awt.Color;

import org.peltara.math11.Point2D;

public class PolygonLocationData {
    
private Point2D [] pts;
private boolean isFilled;
private Color polyColor;

	public PolygonLocationData(Point2D [] points, boolean filled, Color c){
    	pts = points;
        isFilled = filled;
        polyColor = c;
	}
	    
	public void setPoints(Point2D[] points){
		pts = points;
    }
	    
    public Point2D[] getPoints(){
		return pts;
    }
	    
    public void setFilled(boolean filled){
    	isFilled = filled;
    }
	    
    public boolean getIsFilled(){
    	return isFilled;
    }
    
    public void setColor(Color c){
    	polyColor = c;
    }
	    
    public Color getColor(){
    	return polyColor;
    }
    
    /**
     * Requires a non-null points array.
     */
    public int getNumberOfPoints(){
		return pts.length;
    }
}
