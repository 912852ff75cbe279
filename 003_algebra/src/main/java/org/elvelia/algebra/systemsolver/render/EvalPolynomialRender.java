/*
 * Draws a linear polynomial as its terms joined by " + ". Each term is drawn by EvalTermRender
 * with the same x and y values, so variables can show substituted numbers. performRender first
 * builds and measures every term, then sizes the buffer. It then draws terms and separators left
 * to right, each centred vertically against the tallest.
 */
package org.elvelia.algebra.systemsolver.render;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.render.StringRender;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class EvalPolynomialRender extends Render
{
	private static final int TOPMARGIN=0;
	private static final int HORIZONTAL_MARGIN=2;

    private RationalLinearPolynomial toRender;
    private Rational xval;
    private EvalResult yval;

    public EvalPolynomialRender(RationalLinearPolynomial toRender, 
		                          Rational xval, EvalResult yval)
    {
        this.toRender = toRender;
		this.xval = xval;
		this.yval = yval;
    }

    public void performRender()
    {
	    Vector renderObjects = new Vector();
	    StringRender plus = new StringRender(" + ",getColor());
	    int plusWidth = plus.getSize().width;
	    int totalWidth=0,totalHeight=0,numberOfTerms=0;

        setImageUpdating(true);

		// Term renders are kept in order so the drawing pass places them in the polynomial's own
		// order.
		for(Enumeration terms = toRender.getChildren(); terms.hasMoreElements(); ){
			RationalLinearTerm eachTerm = (RationalLinearTerm)terms.nextElement();
			Render each =   new EvalTermRender(eachTerm, xval, yval);
			each.setColor(getColor());
			renderObjects.add(each);
			totalWidth += each.getSize().width;
			if(each.getSize().height > totalHeight) totalHeight = each.getSize().height;
			numberOfTerms++;
		}
		// n terms need n-1 separators; for example, term widths 20, 30 and 25 with a plus 10 wide
		// give 75 + 2*10 + 4 = 99.
		totalWidth += (numberOfTerms-1)*plusWidth + 4;//Fudge factor
		totalHeight += EvalPolynomialRender.TOPMARGIN;
		// With no terms an empty buffer one text line high is set up and the method returns
		// early.
		if(numberOfTerms == 0) {
			totalWidth = 2 * HORIZONTAL_MARGIN;
			totalHeight = plus.getSize().height + TOPMARGIN;
			setUpBuffer(totalWidth, totalHeight);
			size = new Dimension(totalWidth, totalHeight);
			setRendered(true);
			setImageUpdating(false);
			return;
		}

	    // The term list is non-empty here, so the first nextElement call has an element to return.
	    Enumeration rterms = renderObjects.elements();

		setUpBuffer(totalWidth, totalHeight);

	    int xpos = EvalPolynomialRender.HORIZONTAL_MARGIN;
	    // The first term is drawn without a leading plus, and each later one gets a plus before
	    // it.
	    Render each = (Render)rterms.nextElement();
	    bufferG.drawImage(each.getImage(),xpos, (totalHeight - each.getSize().height)/2,each);
	    xpos += each.getSize().width;

	    while(rterms.hasMoreElements()) 
	    {
		bufferG.drawImage(plus.getImage(), xpos, (totalHeight-plus.getSize().height)/2, plus);
		xpos += plus.getSize().width;
		each = (Render)rterms.nextElement();
		bufferG.drawImage(each.getImage(), xpos, (totalHeight-each.getSize().height)/2, each);
		xpos += each.getSize().width;
	    }
	    size = new Dimension(totalWidth,totalHeight);
	    setRendered(true);

        setImageUpdating(false);
    }
}
