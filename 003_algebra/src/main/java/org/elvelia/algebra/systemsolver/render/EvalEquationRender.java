/*
 * Draws one equation as left side, " = ", right side in a single row, optionally preceded by an
 * "[Eq n.]" tag, with every piece centred vertically. Both sides are drawn by
 * EvalPolynomialRender. Each gets the current x value and the y value computed from the equation,
 * so setting x turns variables into numbers. setEquation and setXval both clear the rendered flag,
 * so the next render rebuilds the image.
 */
package org.elvelia.algebra.systemsolver.render;

import java.awt.Color;
import java.awt.Dimension;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.render.StringRender;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class EvalEquationRender extends Render
{
	private static final int TOPMARGIN = 0;
	private static final int HORIZONTAL_MARGIN = 2;

	private SSEquation toRender;
	Rational xval;
	EvalResult yval;

    boolean showTag;
    Render tagRender;
    int tagWidth = 0;
    int tagHeight;
	
	public EvalEquationRender()
	{
        this(false);
	}
	
    public EvalEquationRender(boolean tag)
	{	      
	    showTag = tag;
	}

    public EvalEquationRender(SSEquation toRender)
	{
        this(toRender, false);
	}

	/**
	 * This overload always turns the tag on, unlike the two-argument SSEquation constructor.
	 */
	public EvalEquationRender(SSEquation toRender, Color color)
	{
        this(toRender, true);
		setColor(color);
	}

   public EvalEquationRender(SSEquation toRender, Color color, boolean tag)
	{
        this(toRender, tag);
		setColor(color);
	}

   public EvalEquationRender(SSEquation toRender, boolean tag)
	{
        this(tag);
		setEquation(toRender);
	}

	public void setEquation(SSEquation equation)
	{
		toRender = equation;
		// Clearing x and y means a new equation is drawn symbolically until setXval is called.
		xval = null;
		yval = null;
		setRendered(false);
	}

	public void setXval(Rational xval)
	{
		this.xval = xval;
		if(toRender != null) {
			// y is derived from the equation at the given x; with no equation it stays null.
			yval = toRender.evaluate(xval);
		} else {
			yval = null;
		}
		setRendered(false);
	}


	public void performRender()
	{
		if(toRender != null) {
			setImageUpdating(true);
			StringRender equals = new StringRender(" = ",getColor());
			EvalPolynomialRender lhs =
				new EvalPolynomialRender(toRender.getLhs(), xval, yval);
			lhs.setColor(getColor());
			EvalPolynomialRender rhs =
				new EvalPolynomialRender(toRender.getRhs(), xval, yval);
			rhs.setColor(getColor());

			int lhsWidth = lhs.getSize().width;
			int rhsWidth = rhs.getSize().width;
			int equalsWidth = equals.getSize().width;
	
			int lhsHeight = lhs.getSize().height;
			int rhsHeight = rhs.getSize().height;
			int equalsHeight = equals.getSize().height;

			// Width is both sides, the equals sign and a fixed 4 pixels of padding; for example,
			// 40 + 30 + 12 gives 86.
			int totalWidth = 4 + lhsWidth + rhsWidth	+ equalsWidth;
			int totalHeight = lhsHeight > rhsHeight ? lhsHeight : rhsHeight;
			if(equalsHeight > totalHeight)
				totalHeight = equalsHeight;

            // A negative list index means the equation has no position, so no tag is drawn; an
            // index of 0 shows as "[Eq 1.]".
            if(showTag && toRender.getListIndex() >= 0){            
                int index = toRender.getListIndex()+1;
                tagRender = new StringRender("[Eq " + index + ".]", getColor());

                tagWidth = tagRender.getSize().width;
                tagHeight = tagRender.getSize().height;            

			    totalWidth += tagWidth;
			    if(tagHeight > totalHeight)
				    totalHeight = tagHeight;
            }

            totalHeight += EvalEquationRender.TOPMARGIN;

			setUpBuffer(totalWidth, totalHeight);
            
            if(showTag && tagRender != null){
                bufferG.drawImage(tagRender.getImage(), 
                    EvalEquationRender.HORIZONTAL_MARGIN,
                    (totalHeight-tagHeight)/2,tagRender);
            }
			
            // Each later piece is shifted right by tagWidth and by the widths of the pieces before
            // it, so the row reads tag, lhs, =, rhs.
            bufferG.drawImage(lhs.getImage(), tagWidth + EvalEquationRender.HORIZONTAL_MARGIN,
				(totalHeight-lhsHeight)/2,lhs);
            
            bufferG.drawImage(equals.getImage(), 
                          tagWidth + EvalEquationRender.HORIZONTAL_MARGIN + lhsWidth,
                          (totalHeight-equalsHeight)/2,equals);
			
            bufferG.drawImage(rhs.getImage(), 
                          tagWidth + EvalEquationRender.HORIZONTAL_MARGIN + lhsWidth + equalsWidth,
                          (totalHeight-rhsHeight)/2,rhs);
			
            size = new Dimension(totalWidth,totalHeight);
		} else {
			buffer = null;
			bufferG = null;
			size = new Dimension(0,0);
		}
		setRendered(true);
		setImageUpdating(false);
	}
}
