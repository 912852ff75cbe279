/*
 * Draws one rational linear term: the coefficient as a RationalRender, followed by the variable
 * name in italics when the term has one. A coefficient of one beside a variable is left out, while
 * a term without a variable shows only its coefficient. Both parts are measured before the buffer
 * is sized, then copied in side by side and centred vertically. main shows a constant-only term in
 * a window.
 */
package org.elvelia.algebra.render;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearTerm;

public class RationalTermRender extends Render
{
	private static final int TOPMARGIN = 0;
	
	private static final int HORIZONTAL_MARGIN = 2;
	
	private RationalLinearTerm toRender;
	/**
	 * Italic form of the font, used only for variable names.
	 */
	private Font italic;
	
	public RationalTermRender(RationalLinearTerm toRender)
	{
		super();
		this.toRender = toRender;
		
		italic = getFont().deriveFont(Font.ITALIC);
	}
	
	public RationalTermRender(RationalLinearTerm toRender, Font font)
	{
		super(font);
		this.toRender = toRender;
		
		// A null font leaves italic null here instead of throwing.
		italic = font == null ? null : font.deriveFont(Font.ITALIC);
	}
		
	public void performRender()
	{
		Rational coefficient = toRender.getCoefficient(); // can be zero too
		
		setImageUpdating(true);
		
		Render variableRender = null;
		
		Parameter variable = toRender.getVariable(); // can be null
		
		String variableString = null;
		// The margins on both sides are counted before any part is added; a coefficient 20 wide
		// and a variable 10 wide give 4 + 10 + 20 = 34.
		int totalWidth = 2 * HORIZONTAL_MARGIN;
		int totalHeight = 0;
		
		if(variable != null) {
			variableString = variable.getString();
			variableRender = new StringRender(variableString, italic);  
			
			int variableWidth = variableRender.getSize().width;
			int variableHeight = variableRender.getSize().height;
			
			totalWidth += variableWidth;

			int coeffWidth;
			
			// Any coefficient other than one, zero included, is drawn in front of the variable.
			if(!coefficient.equals(new Rational(1,1))) {
				// Built with the default font, whereas the constant-only branch passes this
				// render's font.
				Render coeffRender = new RationalRender(coefficient);
				coeffWidth = coeffRender.getSize().width;
				int coeffHeight = coeffRender.getSize().height;
				totalHeight = (variableHeight > coeffHeight ? variableHeight : coeffHeight) + TOPMARGIN;
				totalWidth += coeffWidth;
				// The buffer is allocated inside each branch because its height depends on whether
				// a coefficient is drawn.
				setUpBuffer(totalWidth, totalHeight);
				bufferG.drawImage(coeffRender.getImage(), HORIZONTAL_MARGIN, (totalHeight - coeffHeight) / 2, coeffRender);
			}
			else {
				// a coefficient of one is not drawn, only the variable
				totalHeight = variableHeight + TOPMARGIN;
				coeffWidth = 0;
				setUpBuffer(totalWidth, totalHeight);
			}
			
			// The variable is offset by the coefficient width, which is zero when the coefficient
			// is hidden.
			bufferG.drawImage(variableRender.getImage(), HORIZONTAL_MARGIN + coeffWidth, (totalHeight - variableHeight) / 2, variableRender);
			
			size = new Dimension(totalWidth, totalHeight);
			
		}
		else {
			// With no variable, the coefficient is always drawn, even when it is one.
			Render coeffRender = new RationalRender(coefficient, getFont());
			int coeffWidth = coeffRender.getSize().width;
			int coeffHeight = coeffRender.getSize().height;

			totalWidth += coeffWidth;
			totalHeight = coeffHeight + TOPMARGIN;

			setUpBuffer(totalWidth, totalHeight);
			bufferG.drawImage(coeffRender.getImage(), HORIZONTAL_MARGIN, (totalHeight - coeffHeight) / 2, coeffRender);

			size = new Dimension(totalWidth, totalHeight);
		}
		
		
		setRendered(true);
		setImageUpdating(false);
	}
	
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Take that!");
		Container cp = frame.getContentPane();
		
		// A null variable exercises the constant-only branch.
		RationalLinearTerm foo = new RationalLinearTerm(1, 2, null);
		
		final RationalTermRender hack = new RationalTermRender(foo);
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
