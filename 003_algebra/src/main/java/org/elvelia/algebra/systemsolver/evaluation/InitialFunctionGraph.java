/*
 * Draws both equations of a system as wide translucent lines across the graph's visible area.
 * setEquations must run before draw: it turns each equation ax + by = c into a slope and
 * intercept. draw then places endpoints at the left and right edges of the visible world region,
 * or at the top and bottom for a vertical line. It maps those endpoints to the display and strokes
 * them, restoring the caller's stroke and colour afterward.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;

public class InitialFunctionGraph extends DefaultGraphable
{
    // draws the lines of the two equations with a wide translucent stroke.

    SSEquation one;
    SSEquation two;
    BasicStroke wideStroke = new BasicStroke(7.0f);
    /**
     * An alpha of 25 out of 255 keeps the lines faint, so where they cross and what lies beneath
     * stays visible.
     */
    Color color = new Color(20, 35, 20, 25);
    /**
     * When the slope is infinite the line is vertical, and the intercept field holds its x
     * position instead of a y-intercept.
     */
    private double slopeOne;
    private double interceptOne;
    
    private double slopeTwo;
    private double interceptTwo;
    
    /**
     * Endpoint buffers in world coordinates, reused and overwritten on every draw.
     */
    Point2D pointStart1 = new Point2D.Double();
    Point2D pointEnd1 = new Point2D.Double();
    Point2D pointStart2 = new Point2D.Double();
    Point2D pointEnd2 = new Point2D.Double();
    
    public void
    setEquations(SSEquation one, SSEquation two)
    {
        this.one = one;
        this.two = two;
        
        // this is for form ax + by = c
        // y = mx + b
        // m = -a/b
        // intercept = c/b
        // for a vertical line (b = 0) the intercept is x = c/a
        
        slopeOne = -one.getTotalX().getValue() / 
            one.getTotalY().getValue();
            
        // With b = 0 and a nonzero, -a/b is infinite in double arithmetic. For example, 2x + 0y =
        // 6 gives slope -Infinity and intercept 6/2 = 3, the line x = 3.
        if(Double.isInfinite(slopeOne)){
            interceptOne = one.getConstant().getValue()/
                one.getTotalX().getValue();
        } else {
            // For a non-vertical line such as 2x + 4y = 8, the slope is -2/4 = -0.5 and the
            // intercept is 8/4 = 2.
            interceptOne = one.getConstant().getValue() /
                one.getTotalY().getValue();
        }
        
        // The second equation follows the same rules as the first.
        slopeTwo = -two.getTotalX().getValue() /
            two.getTotalY().getValue();
        
        if(Double.isInfinite(slopeTwo)){
            interceptTwo = two.getConstant().getValue() /
                two.getTotalX().getValue();
        } else {
            interceptTwo = two.getConstant().getValue() /
                two.getTotalY().getValue();
        }
    }
        
    public void
    draw(Graphics2D g)
    {
        // Saved so the Graphics2D is returned with the stroke and colour it arrived with.
        Stroke savedStroke = g.getStroke();
        Color savedColor = g.getColor();
        
        g.setStroke(wideStroke);
        g.setColor(color);

        int width = getGraphArea().getSize().width;
        int height = getGraphArea().getSize().height;
        
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        
        // World coordinates of the visible area's corners, so each line runs exactly from edge to
        // edge of what is shown.
        double topScreen = getGraphArea().getUpperRightCornerWorld().getY();
        double rightScreen = getGraphArea().getUpperRightCornerWorld().getX();
        double bottomScreen = getGraphArea().getLowerLeftCornerWorld().getY();
        double leftScreen = getGraphArea().getLowerLeftCornerWorld().getX();
        
        // display line one
        
        if(Double.isInfinite(slopeOne)){
            // A vertical line runs from the top to the bottom of the visible area at x equal to
            // the stored intercept.
            pointStart1.setLocation(interceptOne, topScreen); 
            pointEnd1.setLocation(interceptOne, bottomScreen);
        } else {
            // y = mx + b is evaluated at the left and right edges. With m = -0.5, b = 2 and x from
            // -10 to 10, the endpoints are (-10, 7) and (10, -3).
            pointStart1.setLocation(leftScreen, 
                                    slopeOne * leftScreen + interceptOne);
            pointEnd1.setLocation(
                rightScreen, slopeOne * rightScreen + interceptOne);
        }
        // Both world endpoints are mapped to pixels before the segment is built.
        g.draw(new Line2D.Double(cs.transformToDisplay(pointStart1), 
                                 cs.transformToDisplay(pointEnd1)));
        
        // display line two    
        
        if(Double.isInfinite(slopeTwo)){
            pointStart2.setLocation(interceptTwo, topScreen); 
            pointEnd2.setLocation(interceptTwo, bottomScreen);
        } else {
            pointStart2.setLocation(leftScreen, 
                                    slopeTwo * leftScreen + interceptTwo);
            pointEnd2.setLocation(
                rightScreen, slopeTwo * rightScreen + interceptTwo);
        }
        g.draw(new Line2D.Double(cs.transformToDisplay(pointStart2), 
                                 cs.transformToDisplay(pointEnd2)));
                                 
        g.setStroke(savedStroke);
        g.setColor(savedColor);
    }
    
    public void
    reset()
    {
    }
    
    public Graphable
    getCopy()
    {
        return null;
    }



}
