/*
 * Draws each data point's distance from a fitted line as a segment in errorColor, green by
 * default, running from the point to the line. The fit metric sets the direction: vertical
 * segments for the absolute-value and least-squares types, horizontal ones for their horizontal
 * variants, and none for any other type. The object registers as a listener on the data set. Its
 * list handlers and graphableRemoved are empty, and graphableChanged only prints a console
 * message.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.EventObject;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.event.GraphableListListener;
import org.elvelia.graph.event.GraphableListener;
import org.elvelia.graphfunction.engine.LinearFunction;

public class ErrorLines
extends DefaultGraphable
implements GraphableListListener, GraphableListener, ImageObserver
{
    private DataSet data;
    private LinearFunction fit;
    private FitMetric fitmetric;
    private CoordinateSystem cs;
    private Image buffer;
    /**
     * location is set to each DataPoint's own coordinate object, not a copy, so writing to it
     * would move the point.
     */
    private Point2D.Double location;
    /**
     * Scratch points reused for every point drawn, to avoid allocating inside the loop.
     */
    private Point2D.Double linePoint = new Point2D.Double();
    private Point2D.Double transformedLocation = new Point2D.Double();
    private Point2D.Double transformedLinePoint = new Point2D.Double();
    
    /**
     * Can be changed through setErrorColor; draw restores the caller's color when it finishes.
     */
    private Color errorColor = Color.green;

    public ErrorLines(){
    }
    
    /**
     * setData has to run before setFit, because setFit registers on the data set.
     */
    public ErrorLines(DataSet data, LinearFunction fit, FitMetric fitmetric){
        this();
        setData(data);
        setFit(fit);
        setFitmetric(fitmetric);
    }
    
    public Graphable getCopy(){
        return null;
    }
    
    public DataSet getData() {
        return data;
    }
    
    public void setData(DataSet data) {
        this.data = data;
        // Registering for list events ties this object to the data set's add, change and remove
        // notifications.
        data.addGraphableListListener(this);
    }

    public LinearFunction getFit() {
        return fit;
    }

    public Color getErrorColor(){
        return errorColor;
    }

    public void setErrorColor(Color errorColor){
        this.errorColor = errorColor;
    }
    
    public void setFit(LinearFunction fit) {
        this.fit = fit;
        data.addGraphableListener(this);
    }
    
    public FitMetric getFitmetric() {
        return fitmetric;
    }
    
    public void setFitmetric(FitMetric fitmetric) {
        this.fitmetric = fitmetric;
    }
    
    public void draw(Graphics2D g) {
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        getGraphArea().getSize();
        
        // fitmetric is read without a check, so it must be set whenever data and fit are.
        if(data != null && fit != null){
            Enumeration points = data.elements();
            
            Color savedColor = g.getColor();
            
            g.setColor(errorColor);
            
            // vertical Errors
            if(fitmetric.getFitType() == fitmetric.ABSOLUTE_VALUE ||
                fitmetric.getFitType() == fitmetric.LEAST_SQUARES){
                while(points.hasMoreElements()){
                    // Every element is drawn, whether it is switched on or off.
                    DataPoint point = (DataPoint) points.nextElement();
                    
                    location = point.getPoint();
                    cs.transformToDisplay(location, transformedLocation);
                    
                    // For y = 2x + 1 and the point (3, 9), the line point is (3, 7), which gives a
                    // vertical segment 2 world units long.
                    linePoint.setLocation(location.getX(), 
                        fit.yval(location.getX()));
                    cs.transformToDisplay(linePoint, transformedLinePoint);
                    
                    // Display coordinates are cut to whole pixels.
                    g.drawLine((int) transformedLocation.x, 
                        (int) transformedLocation.y, 
                        (int) transformedLinePoint.x,
                        (int) transformedLinePoint.y);
                }
                // horizontal Errors
            } else if(fitmetric.getFitType() == fitmetric.ABSOLUTE_VALUE_HORIZONTAL ||
                fitmetric.getFitType() == fitmetric.LEAST_SQUARES_HORIZONTAL){
                while(points.hasMoreElements()){
                    DataPoint point = (DataPoint) points.nextElement();
                    
                    location = point.getPoint();
                    cs.transformToDisplay(location, transformedLocation);
                    
                    double fitSlope = fit.getSlope();
                    double yIntersection;
                    
                    // Solves y = slope × x + intercept for x at the point's height: for y = 2x + 1
                    // and the point (3, 9), x = (9 − 1) / 2 = 4.
                    if(fitSlope != 0){
                        yIntersection = (location.getY() - fit.getYIntercept()) /
                            fitSlope;
                    } else {
                        // A flat line does not cross the horizontal through a point at a single x,
                        // so the segment runs to the right edge of the visible world area instead.
                        yIntersection = getGraphArea().getUpperRightCornerWorld().getX();
                    }
                    
                    linePoint.setLocation(yIntersection,
                        location.getY());
                    cs.transformToDisplay(linePoint, transformedLinePoint);
                    
                    g.drawLine((int) transformedLocation.x, 
                        (int) transformedLocation.y, 
                        (int) transformedLinePoint.x,
                        (int) transformedLinePoint.y);
                }
            }
            
            g.setColor(savedColor);            
        }
    }
    
    public void listGraphableAdded(EventObject e) {
    }
    
    public void listGraphableRemoved(EventObject e) {
    }
    
    public void listGraphableChanged(EventObject e) {
    }
    
    public void graphableChanged(EventObject e) {
        System.out.println("Errorlines: GraphableChanged");
    }
    
    public void graphableRemoved(EventObject e) {
    }
    
    /**
     * Returning false tells the image producer that no more updates are wanted.
     */
    public boolean imageUpdate(java.awt.Image image, int parm1, int parm2, int parm3, int parm4, int parm5) {
        return false;
    }
}
