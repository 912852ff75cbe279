/*
 * Paints the context's current system on the graph. Each equation is drawn as a line across the
 * visible table rows, with a dot at each row's x. The solution is drawn as a red-over-blue dot.
 * When the solution's x has mode 1, only an equation of logical type 0 is drawn, with every mark
 * doubled in both colours. Nothing is cached between paints, because draw reads the system, the
 * visible range and the selection from the context each time. The Point2D fields are scratch space
 * shared by the drawing methods.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.types.EvalResult;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultDrawable;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;

public class EvalSystemGraph extends DefaultGraphable
    implements SystemContextListener, ImageObserver
{
    SystemEvalContext context;
    
    /**
     * color1 is used for the left equation and the top half of the solution dot; color2 is used
     * for the right equation and the bottom half.
     */
    Color color1 = Color.red;
    Color color2 = Color.blue;

    Image twoColorDot;    

    /**
     * Pattern of 5 units on and 5 off for the dashed stroke laid over solid marks.
     */
    float []dashes = {5.0f,5.0f};
    BasicStroke thick = new BasicStroke(3);    
    BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.f,
        dashes, 0.f);

    /**
     * Diameter in pixels of each point marker; markers are placed at the point minus dotSize/2,
     * which is 4 here.
     */
    int dotSize = 9;
    
    /**
     * Scratch points reused by the draw methods: startPoint and endPoint hold graph coordinates,
     * and startScreen and endScreen hold their display positions.
     */
    Point2D startPoint;
    Point2D endPoint;
    Point2D startScreen = new Point2D.Double();
    Point2D endScreen = new Point2D.Double();

    /**
     * Set at the start of each draw call. drawSolution reads this field, so it must only run from
     * draw.
     */
    CoordinateSystem cs = null;
    
    public EvalSystemGraph(SystemEvalContext context)
    {
        this.context = context;
        context.addSystemContextListener(this);
        twoColorDot = createTwoColorDot();
    }
    
    /**
     * Fills a circle in color2, then clips to the top dotSize - dotSize/2 = 5 rows and fills it
     * again in color1, giving a red top over a blue bottom; the ABGR type keeps the corners
     * outside the circle transparent.
     */
    private Image createTwoColorDot()
    {
        BufferedImage retval = new BufferedImage(dotSize, dotSize,
            BufferedImage.TYPE_4BYTE_ABGR);

        Graphics2D bg = (Graphics2D)retval.getGraphics();

        Ellipse2D ellipse = new Ellipse2D.Double(0,0, dotSize,dotSize);
        bg.setColor(color2);
        bg.fill(ellipse);

        bg.setColor(color1);
        bg.setClip(0, 0, dotSize, dotSize - dotSize/2);
        bg.fill(ellipse);

        return retval;
    }
    
    public Graphable getCopy()
    {
        return null;
    }

    public void draw(Graphics2D g)
    {
        cs =  getGraphArea().getCoordinateSystem();

        // Nothing is drawn until a system has been placed in the context.
        if(context.getSystem() == null) return;
        
        // Mode 1 marks a solution that is out of range.
        if(context.getSystem().getSolutionX().getMode() != 1){
            drawEquations(g, context.getSystem().getLeftEq(), color1);
            drawEquations(g, context.getSystem().getRightEq(), color2);
            drawSolution(g);        
        }
        else{
            // Check for dependent equations.
            if(context.getSystem().getLeftEq().getLogicalType() == 0){
                drawDependentEquations(g, context.getSystem().getLeftEq());
            }
            else if(context.getSystem().getRightEq().getLogicalType() == 0){
                drawDependentEquations(g, context.getSystem().getRightEq());
            }
            
        }
    }
 
    /**
     * Draws a single equation with each mark doubled: solid color1 first, then the same shape in
     * dashed color2 on top, so both colours show along it.
     */
    private void drawDependentEquations(Graphics2D g, SSEquation equation)
    {
        int visibleStart = context.getVisibleStart();
        int visibleEnd = context.getVisibleEnd();

        Color savedColor = g.getColor();
        Stroke savedStroke = g.getStroke();        

        // Two sets of dashes on top of each other
        
        Rational xvalStart;
        Rational xvalEnd;        
        Rational yvalStart;
        Rational yvalEnd;

        EvalResult yResult;
        
        CoordinateSystem cs =
            getGraphArea().getCoordinateSystem();        
        
        if(equation != null){
            // If it doesn't depend at all on y then it is
            // just two lines equal to each other and we shouldn't
            // graph it.
            if(visibleStart < visibleEnd && !equation.getTotalY().isZero()){
                // The line joins the points at the first and the last visible row's x.
                xvalStart  = context.getXVal(visibleStart);
                xvalEnd = context.getXVal(visibleEnd);

                yvalStart = equation.evaluate(xvalStart);
                yvalEnd = equation.evaluate(xvalEnd);
                
                startPoint = new Point2D.Double(xvalStart.getValue(),
                    yvalStart.getValue());
                endPoint = new Point2D.Double(xvalEnd.getValue(),
                    yvalEnd.getValue());
                
                cs.transformToDisplay(startPoint, startScreen);
                cs.transformToDisplay(endPoint, endScreen);

                // The solid pass uses whatever stroke the caller left on g; the saved colour and
                // stroke are put back afterwards.
                g.setColor(color1);                
                g.draw(new Line2D.Double(startScreen, endScreen));
                
                g.setColor(color2);
                g.setStroke(dashed);                
                g.draw(new Line2D.Double(startScreen, endScreen));                

                g.setColor(savedColor);
                g.setStroke(savedStroke);                                
            }

            // One marker for each visible row, with the end index included.
            for(int i = visibleStart; i<=visibleEnd; i++){
                yResult = equation.evaluate(context.getXVal(i));
                double xval =
                    context.getXVal(i).getValue();
                double yval = yResult.getValue();
                cs.transformToDisplay(new Point2D.Double(xval,yval), startScreen);
                int xScreen = (int)startScreen.getX();
                int yScreen = (int)startScreen.getY();
                // Saved for each row so that the thick or dashed stroke set below does not carry
                // over to the next row.
                savedStroke = g.getStroke();                
                if(!Double.isNaN(yval)) {
                    // Two-colour dot centred on the point; with dotSize 9 its corner sits 4 pixels
                    // up and to the left.
                    g.drawImage(twoColorDot, xScreen - dotSize/2, yScreen - dotSize/2, this);

                    g.setColor(Color.black);
                            
                    int size;
                    // The selected row gets a thick ring of 11 pixels instead of 9, so the outline
                    // sits one pixel outside the dot.
                    if( i == context.getSelected()){
                        g.setStroke(thick);
                        size = dotSize + 2;
                    }
                    else{
                        size = dotSize;
                    }
                    
                    g.drawOval(xScreen - size/2 ,
                        yScreen - size/2, size, size);                    


                    g.setColor(savedColor);
                }
                else if(yResult.getMode() == 1) {
                    g.setStroke(thick);
                    g.setColor(color1);
                    g.drawLine(xScreen, 0, xScreen, getGraphArea().getSize().height);

                    g.setColor(color2);
                    g.setStroke(dashed);
                    
                    g.drawLine(xScreen, 0, xScreen, getGraphArea().getSize().height);    
                    
                    g.setColor(savedColor);
                }
                g.setStroke(savedStroke);                    
            }
        }        
    }

    /**
     * Draws one equation in one colour: a line across the visible rows, then at each visible row a
     * filled dot with a black ring.
     */
    public void drawEquations(Graphics2D g, SSEquation equation, Color myColor)
    {
        int visibleStart = context.getVisibleStart();
        int visibleEnd = context.getVisibleEnd();

        Color savedColor = g.getColor();

        CoordinateSystem cs =
            getGraphArea().getCoordinateSystem();        
        
        if(equation != null){
            // If it doesn't depend at all on y then it is
            // just two lines equal to each other and we shouldn't
            // graph it.
            if(visibleStart < visibleEnd && !equation.getTotalY().isZero()){
                Rational xvalStart = context.getXVal(visibleStart);
                Rational xvalEnd = context.getXVal(visibleEnd);

                Rational yvalStart = equation.evaluate(xvalStart);
                Rational yvalEnd = equation.evaluate(xvalEnd);

                g.setColor(myColor);
                
                startPoint = new Point2D.Double(xvalStart.getValue(),
                    yvalStart.getValue());
                endPoint = new Point2D.Double(xvalEnd.getValue(),
                    yvalEnd.getValue());
                
                cs.transformToDisplay(startPoint, startScreen);
                cs.transformToDisplay(endPoint, endScreen);
                
                g.draw(new Line2D.Double(startScreen, endScreen));

                g.setColor(savedColor);                
            }

            for(int i = visibleStart; i<=visibleEnd; i++){
                EvalResult yResult = equation.evaluate(context.getXVal(i));
                double xval =
                    context.getXVal(i).getValue();
                double yval = yResult.getValue();
                cs.transformToDisplay(new Point2D.Double(xval,yval), startScreen);
                int xScreen = (int)startScreen.getX();
                int yScreen = (int)startScreen.getY();
                Stroke savedStroke = g.getStroke();                
                if(!Double.isNaN(yval)) {
                    g.setColor(myColor);
                    
                    // Filled first so the black ring drawn next sits on its edge.
                    g.fillOval(xScreen - dotSize/2, yScreen - dotSize/2, dotSize, dotSize);
                        
                    g.setColor(Color.black);
                            
                    int size;
                    if( i == context.getSelected()){
                        g.setStroke(thick);
                        size = dotSize + 2;
                    }
                    else{
                        size = dotSize;
                    }
                    
                    g.drawOval(xScreen - size/2 ,
                        yScreen - size/2, size, size);                    


                    g.setColor(savedColor);
                }
                else if(yResult.getMode() == 1 &&
                    equation.getLogicalType() != 1) {
                    g.setStroke(thick);
                    g.setColor(myColor);
                    g.drawLine(xScreen, 0, xScreen, getGraphArea().getSize().height);
                                        
                    g.setColor(savedColor);
                }
                g.setStroke(savedStroke);                    
            }
        }
    }

    /**
     * Places the two-colour dot at the system's solution, but only when the solution's row index
     * lies within the visible rows and its y is a number.
     */
    private void drawSolution(Graphics2D g)
    {
        SystemOfEquations system  = context.getSystem();
        
        if(system != null){
            // Check and see if we can see the solution.
            if(context.getSolutionIndex() >= context.getVisibleStart() &&
               context.getSolutionIndex() <= context.getVisibleEnd()){
                double xval = system.getSolutionX().getValue();
                double yval = system.getSolutionY().getValue();
                
                // Uses the cs field that draw sets.
                cs.transformToDisplay(new Point2D.Double(xval,yval), startScreen);
                int xScreen = (int)startScreen.getX();
                int yScreen = (int)startScreen.getY();

                // Draw the solution as long as we aren't out of range.
                if(!Double.isNaN(yval)) {
                    g.drawImage(twoColorDot, xScreen - dotSize/2, yScreen - dotSize/2, this);                    
                }
            }
        }
    }
    
    /**
     * Both listener methods are empty; draw reads the current system and selection from the
     * context on every paint.
     */
    public void systemChanged(SystemContextEvent e)
    {
    }

    public void selectionChanged(SystemContextEvent e)
    {
    }

    /**
     * @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean imageUpdate(
        Image img,
        int infoflags,
        int x,
        int y,
        int width,
        int height)
    {
        // Returning false tells the image pipeline no further updates are wanted; the dot is a
        // fully built BufferedImage.
        return false;
    }

}
