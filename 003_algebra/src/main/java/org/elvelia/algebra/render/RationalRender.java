/*
 * Draws a Rational either as a single number or as a stacked fraction with a rule between
 * numerator and denominator, optionally over a highlight fill. Text is measured with the font
 * metrics inherited from Render. The chosen layout sets the buffer and size that getSize and
 * getImage return.
 */
package org.elvelia.algebra.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import org.elvelia.algebra.number.Rational;

public class RationalRender extends Render
{
	private static final int TOPMARGIN = 0;

	private static final int HORIZONTAL_MARGIN = 1;

	/**
	 * Pixel gap between the numerator and denominator rows; the fraction line sits in it.
	 */
	private static final int MIDDLE_HEIGHT = 5;

	/**
	 * This field is separate from the inherited colour, and the drawing below uses it, so
	 * Render.setColor does not change the text colour here.
	 */
	private Color color = Color.black;
	
	/**
	 * When null, no background fill is drawn.
	 */
	private Color highlight;
	private Rational rational;
	
	public RationalRender(Rational rational)
	{
		super();
		
		this.rational = rational;
	}

	public RationalRender(Rational rational, Font font)
	{
		super(font);
		
		this.rational = rational;
	}

	public RationalRender(Rational rational, Color color)
	{
		this(rational);
		this.color = color;
	}
	
	public RationalRender(Rational rational, Color color, Color highlight)
	{
		this(rational, color);
		this.highlight = highlight;
	}	

	public void performRender()
	{
		long numerator = rational.getNumerator();
		long denominator = rational.getDenominator();


		String topString = Long.toString(rational.getNumerator());
		int partHeight = fm.getHeight();
		
		setImageUpdating(true);
		
		int totalHeight;
		int totalWidth;
		
		// A zero numerator or a denominator of one gives a single line of text, so 4/1 draws just
		// 4.
		if(numerator == 0 || denominator == 1) {
			int topWidth = fm.stringWidth(topString);
			
			totalWidth = topWidth + 2 * HORIZONTAL_MARGIN;
			totalHeight = partHeight + TOPMARGIN;
			setUpBuffer(totalWidth, totalHeight);
			
			if(highlight != null) {
				bufferG.setColor(highlight);
				bufferG.fillRect(0, 0, totalWidth, totalHeight);
			}
			bufferG.setColor(color);			
			bufferG.drawString(topString, HORIZONTAL_MARGIN, totalHeight - TOPMARGIN - 4);
			
		}
		else {
			String bottomString = Long.toString(rational.getDenominator());
		
			// Two text rows plus the gap; a row height of 15 gives 35.
			totalHeight = 2 * partHeight + TOPMARGIN + MIDDLE_HEIGHT;
			
			int topWidth = fm.stringWidth(topString);
			int bottomWidth = fm.stringWidth(bottomString);
			
			// The wider of the two numbers sets the width, so both can be centred.
			totalWidth = (topWidth > bottomWidth ? topWidth : bottomWidth) + 2 * HORIZONTAL_MARGIN;
		
			setUpBuffer(totalWidth, totalHeight);
			
			if(highlight != null) {
				bufferG.setColor(highlight);
				bufferG.fillRect(0, 0, totalWidth, totalHeight);
			}			
			bufferG.setColor(color);			
			// The numerator's baseline is at the bottom of the first row, and the denominator's
			// baseline is on the bottom edge.
			bufferG.drawString(topString, (totalWidth - topWidth) / 2, partHeight);
			bufferG.drawString(bottomString, (totalWidth - bottomWidth) / 2, totalHeight - TOPMARGIN);
			// The rule sits inside the gap; with a row height of 15 it is at y 15 + 2 + 1 = 18.
			int liney = TOPMARGIN + partHeight + MIDDLE_HEIGHT / 2 + 1;
			bufferG.drawLine(0 + 1, liney, totalWidth - HORIZONTAL_MARGIN, liney);
		}
		
		size = new Dimension(totalWidth, totalHeight);
		
		setRendered(true);
		setImageUpdating(false);
		
	}
	
	
}
