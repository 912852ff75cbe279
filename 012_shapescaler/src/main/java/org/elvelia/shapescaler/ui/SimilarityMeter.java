/*
 * A shape view that draws a diagonal line across its rectangle view, by default red and 3 pixels
 * wide. update recomputes the line from the rectangle's display location and size, and draw paints
 * it while restoring the caller's colour and stroke.
 */
package org.elvelia.shapescaler.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.Graphable;

public class SimilarityMeter extends DefaultShapeView
{
    protected Line2D diagonal;
    protected Color color = Color.red;
    protected Stroke stroke = new BasicStroke (3f);

    public SimilarityMeter()
    {
        diagonal = new Line2D.Double();
    }
    
    public SimilarityMeter(ShapeRectangleView rectangleView)    
    {
        this();
        setRectangleView(rectangleView);
    }
    
    /**
     * The copy shares the rectangle view, colour and stroke objects but builds its own line;
     * needUpdate is set so the line gets recomputed.
     */
    public Graphable getCopy()
    {
        SimilarityMeter sm = new SimilarityMeter();
        sm.setRectangleView(super.rectangleView);
        sm.setColor(color);
        sm.setStroke(stroke);
        sm.needUpdate = true;
        return sm;
    }
    
    public void update()
    {
        // Without a graph area nothing is recomputed, and the line keeps its previous coordinates.
        if(graphArea == null)
            return;
        Point2D displayLocation = super.rectangleView.getDisplayLocation();
        // The line runs up and to the right, treating the display location as the bottom-left
        // corner; for example, (10,50) with width 20 and height 30 gives (10,50) to (30,20).
        diagonal.setLine(displayLocation.getX(),
                         displayLocation.getY(),
                         displayLocation.getX() + super.rectangleView.getWidth(),
                         displayLocation.getY() - super.rectangleView.getHeight());
    }
    
    public void draw (Graphics2D g)
    {
        super.draw(g);
        // The colour and stroke are saved and restored so that later drawing on g is unaffected.
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();
        
        g.setColor(color);
        g.setStroke(stroke);
        g.draw (diagonal);
        g.setColor(oldColor);
        g.setStroke(oldStroke);
    }
    
    public int getType()
    {
        return VIEW_METER_SIMILARITY;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Stroke getStroke()
    {
        return stroke;
    }

    public void setStroke(Stroke stroke)
    {
        this.stroke = stroke;
    }
}
