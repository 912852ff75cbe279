/*
 * Marks the system's solution on the graph with an orange filled circle. The circle is drawn only
 * when a system is set, the context has a solution index, and that index lies within the context's
 * visible row range. The solution point is stored in world coordinates on each systemChanged and
 * mapped to pixels at draw time, so it follows the current coordinate system.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;

public class SolutionBullseyeGraph extends DefaultGraphable 
    implements SystemContextListener
{
    private SystemEvalContext context;
    private SystemOfEquations system;
    Point2D solution = new Point2D.Double();
    Point screenSolution = new Point();
    
    public
    SolutionBullseyeGraph(SystemEvalContext context)
    {
        this.context = context;
        context.addSystemContextListener(this);
    }
    
    public void
    draw(Graphics2D g)
    {
        int index = context.getSolutionIndex();
        
        if(system == null){
            return;
        }
        
        // SystemEvalContext sets solutionIndex to -1 when the solution x is NaN, so such a system
        // draws no circle.
        if(index < 0 || index < context.getVisibleStart() ||
                        index > context.getVisibleEnd()){
            return;
        }
        
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        cs.transformToDisplay(solution, screenSolution);
        
        Color savedColor = g.getColor();
        g.setColor(Color.orange);

        // A 21-pixel oval starting 10 pixels left of and above the solution pixel centres the
        // circle on it.
        g.fillOval(screenSolution.x - 10,
                   screenSolution.y - 10,
                   21, 21);
        
        g.setColor(savedColor);
    }
    
    public void
    reset()
    {
        // do nothing
    }
    
    public void
    systemChanged(SystemContextEvent e)
    {
        system = context.getSystem();
        // With a null system the old solution point is kept, but draw returns before using it.
        if(system != null){
            solution.setLocation(system.getSolutionX().getValue(),
                                 system.getSolutionY().getValue());
        }
    }
    
    public void
    selectionChanged(SystemContextEvent e)
    {
        
    }
    
    public Graphable
    getCopy()
    {
        return null;
    }
}
