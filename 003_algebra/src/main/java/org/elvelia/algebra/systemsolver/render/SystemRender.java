/*
 * Draws a system of two equations stacked one above the other behind a bracket. The constructor
 * builds an EvalEquationFullRender for each equation and fixes the whole layout from their sizes.
 * performRender only draws into a buffer of that size.
 */
package org.elvelia.algebra.systemsolver.render;

import org.elvelia.algebra.render.BracketRender;
import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;

public class SystemRender extends Render
{
	private static int HORIZONTAL_MARGIN=1;
    private static int VERTICAL_MARGIN=1;
    private static int MIDDLE_SPACE=5;
	Render parensRender;
	protected Render topRender;
	protected Render bottomRender;
    SystemOfEquations systemToRender;
    private int parenEnd=0, topEnd=0;
	private int width,height;
	private int parenWidth, parenHeight, systemWidth=0, systemHeight=0;
    private int topHeight=0, bottomHeight=0;
    
	public SystemRender(SystemOfEquations system) {
        systemToRender = system;
        
        topRender = new EvalEquationFullRender(systemToRender.getLeftEq());
        bottomRender = new EvalEquationFullRender(systemToRender.getRightEq());
    
        topHeight = topRender.getSize().height;
        bottomHeight = bottomRender.getSize().height;
        systemHeight = topHeight+bottomHeight;
        // Example: two rows 20 high give 40 + 5 + 2*1 = 47, so the bracket is 47 high and 47/3 =
        // 15 wide.
        height = systemHeight + MIDDLE_SPACE + VERTICAL_MARGIN*2;
	
		systemWidth = topRender.getSize().width > bottomRender.getSize().width ? topRender.getSize().width : bottomRender.getSize().width;
	
		parenHeight = height;
        parenWidth = height/3;
		parenEnd = HORIZONTAL_MARGIN + parenWidth;
        parensRender = new BracketRender(parenWidth, parenHeight);
        
        // Width takes the wider row plus the bracket and a one-pixel margin on each side.
        width = parenWidth + systemWidth + HORIZONTAL_MARGIN*2;
	}


    
    public void performRender()
    {
        setImageUpdating(true);    
        setUpBuffer(width, height);
        bufferG.drawImage(parensRender.getImage(), HORIZONTAL_MARGIN, (height-parenHeight-MIDDLE_SPACE)/2, parensRender);
        bufferG.drawImage(topRender.getImage(), parenEnd, (height-systemHeight)/2, topRender);
        // The bottom row starts after the top row plus about half the middle gap. With the numbers
        // above, the top row sits at y 3 and the bottom at (47-40+5)/2+20 = 26.
        bufferG.drawImage(bottomRender.getImage(), parenEnd, (height-systemHeight+MIDDLE_SPACE)/2+topHeight, bottomRender);
        setSize(width, height);
        
        setImageUpdating(false);    
        setRendered(true);
    }
    
    public static void main(String args[])
    {
    }
}
