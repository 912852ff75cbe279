/*
 * Turns presses on the graph into table-row selections. A press within a few pixels of either
 * equation's point at one of the context's x values passes that row to
 * SystemEvalContext.setSelected. That call widens the visible range if needed and moves the
 * selection model, so context listeners get selectionChanged when the row differs from the current
 * one. The system is cached from systemChanged events, and while it is null proximity checks
 * report false. Drawing, dragging and cursor support are empty.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.Cursorable;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.MouseControllable;
import org.elvelia.graph.event.CursorListener;

public class GraphTableSelector extends DefaultGraphable
    implements MouseControllable, Cursorable, SystemContextListener
{
    SystemEvalContext context;
    /**
     * Cached from the context on each systemChanged and null until a system has been set.
     */
    SystemOfEquations system;
    
    public
    GraphTableSelector(SystemEvalContext context)
    {
        this.context = context;
        context.addSystemContextListener(this);
    }    
    
    public boolean
    mousePressed(Point p)
    {
        boolean retval = false;
        
        int index = getIndexAtPoint(p);
        
        // A hit returns true whether or not a row was selected. A miss returns false.
        if(index >= 0){
            if(system != null){
                context.setSelected(index);
            }
            retval = true;
        }
        
        return retval;
    }
    
    public boolean
    mouseDragged(Point p)
    {
        return false;
    }
    
    public boolean
    mouseReleased(Point p)
    {
        return false;
    }
    
    public boolean
    isMouseControlled()
    {
        return false;
    }
    
    public void
    setCursor(Cursor cursor)
    {
    }
    
    public Cursor
    getCursor()
    {
        return null;
    }
    
    public void
    addCursorListener(CursorListener l)
    {
    }
    
    public void
    removeCursorListener(CursorListener l)
    {
    }
    
    public boolean
    isPointInProximity(Point p)
    {
        boolean retval = false;
        
        if(system == null){
            return false;
        }
        
        int index = getIndexAtPoint(p);
        
        if(index >= 0){
            retval = true;
        }
        
        return retval;
    }
    
    /**
     * Scans the context's x values in order and returns the first index whose point on the left or
     * right equation lies near the press, or -1 if none does.
     */
    private int 
    getIndexAtPoint(Point p)
    {
        int retval = -1;
        Point2D screenPoint = new Point2D.Double();
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        Rational[] xvalues = context.getXValues();
        
        double xscale = cs.getScale().getX();
        
        // Converts the press from display pixels into world coordinates so it can be compared with
        // x values and evaluated y values.
        cs.transformToWorld(p, screenPoint);
        
        // The retval == -1 test stops the scan at the first hit, so when points overlap the lowest
        // index wins.
        for(int index = 0; index < xvalues.length && retval == -1; index++){
            Rational anX = xvalues[index];
            // 6 / xscale turns a 6-pixel tolerance into world units. With an x scale of 30 the
            // tolerance is 0.2. The same x-based tolerance is also used for the y distance.
            if(Math.abs(screenPoint.getX() - anX.getValue()) < 6 / xscale){
                if(Math.abs(screenPoint.getY() - 
                            system.getLeftEq().evaluate(anX).getValue()) 
                   < 6 / xscale){
                    retval = index;
                } else if(Math.abs(screenPoint.getY() - 
                            system.getRightEq().evaluate(anX).getValue())
                       < 6 / xscale){
                    retval = index;
                }
            }
        }
        
        return retval;
    }
    
    public Graphable
    getCopy()
    {
        return null;
    }

    public void
    draw(Graphics2D g)
    {
    }
    
    public void
    systemChanged(SystemContextEvent e)
    {
        system = context.getSystem();
    }
    
    public void 
    selectionChanged(SystemContextEvent e)
    {
    }
}
