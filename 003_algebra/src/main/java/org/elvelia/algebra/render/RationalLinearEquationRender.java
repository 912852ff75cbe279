/*
 * Lays out a rational linear equation as one image: the left polynomial, an equals sign and the
 * right polynomial, placed side by side and each centred vertically. setEquation stores the
 * equation and clears the rendered flag, so the next getSize or getImage redraws it. With no
 * equation, the size becomes zero and the buffer is dropped.
 */
package org.elvelia.algebra.render;

import java.awt.Dimension;

import org.elvelia.algebra.polynomial.RationalLinearEquation;

public class RationalLinearEquationRender extends Render
{
	private static final int TOPMARGIN = 0;

	private static final int HORIZONTAL_MARGIN = 2;

	private RationalLinearEquation toRender;
	
	public RationalLinearEquationRender()
	{}

	public RationalLinearEquationRender(RationalLinearEquation toRender)
	{
		this();

		setEquation(toRender);
	}

	public void setEquation(RationalLinearEquation equation)
	{
		toRender = equation;
		// Clearing the flag makes the inherited getSize and getImage call performRender again.
		setRendered(false);
	}
	
	public void performRender()
	{
		if(toRender != null) {
			setImageUpdating(true);
			
			StringRender equals = new StringRender(" = ");
			RationalLinearPolynomialRender lhs = new RationalLinearPolynomialRender(toRender.getLhs());
			RationalLinearPolynomialRender rhs = new RationalLinearPolynomialRender(toRender.getRhs());
			
			int lhsWidth = lhs.getSize().width;
			int rhsWidth = rhs.getSize().width;
			int equalsWidth = equals.getSize().width;
			int lhsHeight = lhs.getSize().height;
			int rhsHeight = rhs.getSize().height;
			int equalsHeight = equals.getSize().height;
			
			// The margin pads both the left and the right; part widths 30, 20 and 40 give 94.
			int totalWidth = 2 * HORIZONTAL_MARGIN + lhsWidth + rhsWidth + equalsWidth;
			// The height is that of the tallest of the three parts.
			int totalHeight = lhsHeight > rhsHeight ? lhsHeight : rhsHeight;
			
			if(equalsHeight > totalHeight) totalHeight = equalsHeight;
			
			totalHeight += 0 + TOPMARGIN;
			
			setUpBuffer(totalWidth, totalHeight);
			
			// Each part is centred by halving the spare height; a total of 30 with a part of 20
			// puts the part at y 5.
			bufferG.drawImage(lhs.getImage(), HORIZONTAL_MARGIN, (totalHeight - lhsHeight) / 2, lhs);
			bufferG.drawImage(equals.getImage(), HORIZONTAL_MARGIN + lhsWidth, (totalHeight - equalsHeight) / 2, equals);
			bufferG.drawImage(rhs.getImage(), HORIZONTAL_MARGIN + lhsWidth + equalsWidth, (totalHeight - rhsHeight) / 2, rhs);
			
			size = new Dimension(totalWidth, totalHeight);
		}
		else {
			// Without an equation, getImage returns null and getSize returns 0 by 0.
			buffer = null;
			bufferG = null;
			size = new Dimension(0, 0);
		}
		setRendered(true);
		setImageUpdating(false);
	}
	
}
