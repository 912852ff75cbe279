/*
 * Lays out a rational linear polynomial as its terms drawn left to right, with a plus sign between
 * neighbours and each piece centred vertically. performRender first creates one RationalTermRender
 * per term to total the widths and find the tallest height. It then allocates the buffer and
 * copies each image in, advancing an x position. main is a small demo that shows a three-term
 * polynomial in a window.
 */
package org.elvelia.algebra.render;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;

public class RationalLinearPolynomialRender extends Render
{
	private static final int TOPMARGIN = 0;

	private static final int HORIZONTAL_MARGIN = 1;

	private RationalLinearPolynomial toRender;
	
	public RationalLinearPolynomialRender(RationalLinearPolynomial toRender)
	{
		super();
		this.toRender = toRender;
	}

	public void performRender()
	{
		// Holds the term renders in order, so the drawing pass uses the same objects the measuring
		// pass sized.
		Vector renderObjects = new Vector();
		StringRender plus = new StringRender(" + ");

		int plusWidth = plus.getSize().width;
		
		int totalWidth = 0;
		int totalHeight = 0;
	    int numberOfTerms = 0;
	    
		setImageUpdating(true);
		
		Enumeration terms = toRender.getChildren();
		
		while(terms.hasMoreElements()) {
			RationalLinearTerm eachTerm = (RationalLinearTerm) terms.nextElement();
			Render each = new RationalTermRender(eachTerm);
			renderObjects.add(each);
			totalWidth += each.getSize().width;
			if(each.getSize().height > totalHeight) {
				totalHeight = each.getSize().height;
			}
			++numberOfTerms;
		}
		
		// n terms need n - 1 plus signs; terms 20 and 30 wide with a plus 15 wide give 20 + 30 +
		// 15 + 2 = 67.
		totalWidth += (numberOfTerms - 1) * plusWidth + 2 * HORIZONTAL_MARGIN;
		totalHeight += 0 + TOPMARGIN;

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
		
		Enumeration rterms = renderObjects.elements();
		setUpBuffer(totalWidth, totalHeight);
		
		int xpos = HORIZONTAL_MARGIN;
		
		// The first term is drawn without a leading plus; the loop then draws a plus followed by a
		// term for each remaining one.
		Render each = (Render) rterms.nextElement(); 
		bufferG.drawImage(each.getImage(), xpos, (totalHeight - each.getSize().height) / 2, each);
		xpos += each.getSize().width;
		
		while(rterms.hasMoreElements()) {
			bufferG.drawImage(plus.getImage(), xpos, (totalHeight - plus.getSize().height) / 2, plus);
			xpos += plus.getSize().width;
			each = (Render) rterms.nextElement();
			bufferG.drawImage(each.getImage(), xpos, (totalHeight - each.getSize().height) / 2, each);
			xpos += each.getSize().width;
		}
		
		size = new Dimension(totalWidth, totalHeight);

		setRendered(true);
		setImageUpdating(false);
	}
	
	public static void main(String[] args)
	{
		
		Parameter xparam = new Parameter("x");
		
		JFrame frame = new JFrame("Take that!");
		Container cp = frame.getContentPane();
		
		RationalLinearPolynomial foo = new RationalLinearPolynomial();
		foo.plus(new RationalLinearTerm(1, 2, xparam));
		foo.plus(new RationalLinearTerm(6, 2, new Parameter("y")));
		// A null variable makes this a constant-only term.
		foo.plus(new RationalLinearTerm(5, 3, null));

		// Declared final so the anonymous panel can reach it; the image is drawn lazily on the
		// first paint, through getImage.
		final RationalLinearPolynomialRender hack = new RationalLinearPolynomialRender(foo);
		cp.add(new JPanel()
		{
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				g.drawImage(hack.getImage(), 0, 0, hack);
			}
		});
		
		frame.show();
	}	
}
