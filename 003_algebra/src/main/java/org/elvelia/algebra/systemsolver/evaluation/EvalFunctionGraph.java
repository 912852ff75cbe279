/*
 * Draws one equation of the system held by a SystemEvalContext onto a graph area: a line across
 * the visible x range plus a dot for each visible row, with the selected row highlighted. The
 * constructor registers the graph with the context, and systemChanged picks the left or right
 * equation by equationID. Until that event arrives, equation stays null and draw paints nothing.
 * Points are mapped from graph to screen coordinates through the area's CoordinateSystem.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.types.EvalResult;
import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultDrawable;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.Graphable;

public class EvalFunctionGraph extends DefaultGraphable 
                               implements SystemContextListener {

	SystemEvalContext context;
	SSEquation equation;
	int equationID;
	
	Color myColor = Color.red;
	Color selectedColor = Color.yellow;
	
	BasicStroke thick = new BasicStroke(3.0f);
	
	int dotSize = 7;
	int selectedDotSize = 9;
	
	Point2D startPoint;
	Point2D endPoint;
	/**
	 * Scratch screen points, overwritten on every draw call and, for startScreen, once per dot.
	 */
	Point2D startScreen = new Point2D.Double();
	Point2D endScreen = new Point2D.Double();
	
	public EvalFunctionGraph(SystemEvalContext context, int equationID) {
		super();
		this.context = context;	
		this.equationID = equationID;
		
		context.addSystemContextListener(this);
	}
	
	public void draw(Graphics2D g) {
		
		
		int visibleStart = context.getVisibleStart();
		int visibleEnd = context.getVisibleEnd();
		
		// The caller's colour is saved here and restored after each coloured drawing step.
		Color savedColor = g.getColor();
		
		CoordinateSystem cs = ((DefaultDrawable) this).getGraphArea().getCoordinateSystem();
		if(equation != null) {
		    if(visibleStart < visibleEnd &&
		       !equation.getTotalY().isZero()) {
		        // The above is to avoid drawing a line for vertical functions
    			Rational xvalStart = context.getXVal(visibleStart);
    			// The segment's ends are the x values of the first and last visible rows and their
    			// y values on the equation, so the line spans exactly the dotted range.
    			Rational xvalEnd = context.getXVal(visibleEnd);
    			Rational yvalStart = equation.evaluate(xvalStart);
    			Rational yvalEnd = equation.evaluate(xvalEnd);
    			
    			g.setColor(myColor);
    			startPoint = new Point2D.Double(xvalStart.getValue(), yvalStart.getValue());
    			endPoint = new Point2D.Double(xvalEnd.getValue(), yvalEnd.getValue());
    			cs.transformToDisplay(startPoint, startScreen);
    			cs.transformToDisplay(endPoint, endScreen);            
    			g.draw(new Line2D.Double(startScreen, endScreen));
                
    			g.setColor(savedColor);
		    }
			
			// The bounds are inclusive, so visibleStart 0 and visibleEnd 3 give four rows; rows
			// whose y is NaN get no dot.
			for (int i = visibleStart; i <= visibleEnd; i++) {
				EvalResult yResult = equation.evaluate(context.getXVal(i));
                
                double xval = context.getXVal(i).getValue();
                double yval = yResult.getValue();
                cs.transformToDisplay(new Point2D.Double(xval, yval),
                                      startScreen);
   
                int xScreen = (int) startScreen.getX();
				int yScreen = (int) startScreen.getY();
				
                if (!Double.isNaN(yval)) {
				    int size;
                    if(i == context.getSelected()) {
                        size = selectedDotSize;
                        g.setColor(selectedColor);
                    } else {
		                size = dotSize;
		                g.setColor(myColor);
                    }
    				// The oval is centred on the point by shifting it by half its size; with
    				// integer division, a size of 7 starts 3 pixels left of and above the point.
    				g.fillOval(xScreen - size/2,
							   yScreen - size/2,
							   size,
							   size);

                    g.setColor(Color.black);
    				g.drawOval(xScreen - size/2,
							   yScreen - size/2,
							   size,
							   size);
    							   
                    g.setColor(savedColor);
                } else if (yResult.getMode() == 1) {
                	// Mode 1: draw a thick vertical line at this x
                	Stroke savedStroke = g.getStroke();
                	
                	// The line runs from the top of the area to its full height, and the stroke
                	// and colour are restored afterwards. NaN results of other modes draw nothing.
                	g.setStroke(thick);
                	g.setColor(myColor);
                	g.drawLine(xScreen,
                	           0,
                	           xScreen,
                	           ((DefaultDrawable) this).getGraphArea().getSize().height);
                	 g.setStroke(savedStroke);
    				 g.setColor(savedColor);
				}             
			}
		}
	}

    public void reset(){}

			
	public int getDotSize() {
		return dotSize;
	}

	public void setDotSize(int dotSize) {
		this.dotSize = dotSize;
	}

	public Color getMyColor() {
		return myColor;
	}

	public void setMyColor(Color myColor) {
		this.myColor = myColor;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
	}

	public int getSelectedDotSize() {
		return selectedDotSize;
	}

	public void setSelectedDotSize(int selectedDotSize) {
		this.selectedDotSize = selectedDotSize;
	}
	
	public void systemChanged(SystemContextEvent e){
		// A null system keeps the previously chosen equation; any equationID other than
		// FIRST_EQUATION selects the right equation.
		SystemOfEquations system = context.getSystem();
		if(system != null){
			if(equationID == SystemEvalContext.FIRST_EQUATION) {
				equation = system.getLeftEq();
			} else {
				equation = system.getRightEq();
			}
		}
	}

	public void selectionChanged(SystemContextEvent e){
	}
    
    public Graphable getCopy() {
        return null;
    }
}
