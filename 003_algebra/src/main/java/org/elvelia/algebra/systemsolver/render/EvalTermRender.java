/*
 * Draws a single linear term: its coefficient, then either the variable name in italics or, when a
 * value is known, that number highlighted in its place. A variable named "x" takes xval and one
 * named "y" takes yval, each only when present and not NaN. A coefficient of 1 is left out, and a
 * term with no variable draws just its coefficient.
 */
package org.elvelia.algebra.systemsolver.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.render.RationalRender;
import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.render.StringRender;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class EvalTermRender extends Render
{
    private static final int TOPMARGIN=0;
    private static final int HORIZONTAL_MARGIN=2;

    private RationalLinearTerm toRender;
    private Color savedColor;

    private Color parameterColor = java.awt.Color.black;
    private Color parameterHighlight = new Color(204,204,255);
    
    Rational xval;
    EvalResult yval;
    Font italic;

    int dotwidth = 7;
    int dotdiameter = 3;

    public EvalTermRender(RationalLinearTerm toRender,
                Rational xval, EvalResult yval)
    {
	this.toRender = toRender;
	this.xval = xval;
        this.yval = yval;
	// The italic font is derived once here and reused for symbolic variable names.
	italic = getFont().deriveFont(Font.ITALIC);
    }

    public void performRender()
    {
	Rational coefficient = toRender.getCoefficient();
        setImageUpdating(true);
	Render variableRender = null;
	Parameter variable = toRender.getVariable();
	String variableString = null;
	boolean substituted = false;
	// Width starts at 4 pixels of padding that every layout below keeps.
	int totalWidth=4;
	int totalHeight=0;
	int ldotwidth = 0;

	if(variable != null) {
          if(xval != null && !xval.isNaN() && variable.getString().equals("x") ){

            variableRender = new RationalRender(xval, parameterColor, parameterHighlight);
	    // A substituted value is separated from its coefficient by a dot, so it reserves the dot's
	    // slot width.
	    ldotwidth  = dotwidth;
            substituted = true;
          } else if(yval != null && !yval.isNaN() && variable.getString().equals("y")){

              variableRender = new RationalRender(yval, parameterColor, parameterHighlight);
	      ldotwidth = dotwidth;
              substituted = true;
          } else {
	    variableString = variable.getString();
		variableRender = new StringRender(variableString, getColor(), italic);
            substituted = false;        
	  }

	  int variableWidth = variableRender.getSize().width;
	  int variableHeight = variableRender.getSize().height;

      int coeffWidth;

	  totalWidth += variableWidth;
	  // Example: 3 with x = 2 gives coefficient width + 7 for the dot + the value's width + 4.
	  // With coefficient 1, only the value or name and the padding remain.
	  if(!coefficient.equals((new Rational(1,1)))){
        Render coeffRender = new RationalRender(coefficient,getColor());
        coeffWidth = coeffRender.getSize().width;
        int coeffHeight = coeffRender.getSize().height;

        totalHeight = (variableHeight > coeffHeight ? variableHeight : coeffHeight);
        totalHeight += EvalTermRender.TOPMARGIN;
        totalWidth += coeffWidth;
        totalWidth += ldotwidth;

        setUpBuffer(totalWidth,totalHeight);

        bufferG.drawImage(coeffRender.getImage(),
                        EvalTermRender.HORIZONTAL_MARGIN, (totalHeight-coeffHeight)/2, coeffRender);
		    if(ldotwidth > 0) {
			// The dot, of diameter 3, is centred in its 7-pixel slot, so it starts (7-3)/2 = 2
			// pixels after the coefficient.
			bufferG.fillOval( EvalTermRender.HORIZONTAL_MARGIN + coeffWidth
				  +(ldotwidth-dotdiameter)/2, 
			(totalHeight-dotdiameter)/2, dotdiameter,dotdiameter);
		    }
	  } else {
        totalHeight = variableHeight;	  
        totalHeight += EvalTermRender.TOPMARGIN;
        // With no coefficient drawn, the dot slot is dropped too, so a bare substituted value has
        // no leading dot.
        coeffWidth = ldotwidth = 0;
        setUpBuffer(totalWidth,totalHeight);	  
	  }

      // The variable or its value always sits after the coefficient and the dot slot, both of
      // which are zero when absent.
      bufferG.drawImage(variableRender.getImage(), 
		    EvalTermRender.HORIZONTAL_MARGIN + coeffWidth + ldotwidth,
                    (totalHeight-variableHeight)/2,variableRender);
	  
      size = new Dimension(totalWidth, totalHeight);	  
	} else {
	  // A term without a variable is a constant, drawn as its coefficient even when that is 1.
	  Render coeffRender = new RationalRender(coefficient,getColor());
	  int coeffWidth = coeffRender.getSize().width;
	  int coeffHeight = coeffRender.getSize().height;
	  totalWidth += coeffWidth;
	  totalHeight = coeffHeight + EvalTermRender.TOPMARGIN;

          setUpBuffer(totalWidth,totalHeight);
	  
	  bufferG.drawImage(coeffRender.getImage(),
			    EvalTermRender.HORIZONTAL_MARGIN,
			    (totalHeight-coeffHeight)/2, coeffRender);
	  size = new Dimension(totalWidth,totalHeight);	  
	}
	
	setRendered(true);
        setImageUpdating(false);
    }
}
