/*
 * Lays out an equation image beside the equation's history image in one row, each centred
 * vertically. performRender builds a tagged EvalEquationRender in this render's colour, sizes the
 * buffer from both children, draws them left to right and records the size. With no equation it
 * clears the buffer and reports a zero size.
 */
package org.elvelia.algebra.systemsolver.render;

import java.awt.Dimension;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class EvalEquationFullRender extends Render
{
	private static final int TOPMARGIN = 0;
	private static final int HORIZONTAL_MARGIN = 2;

	private SSEquation toRender;

	Rational xval;
	EvalResult yval;

	public EvalEquationFullRender()
	{
	}

	public EvalEquationFullRender(SSEquation toRender)
	{
		this();
		setEquation(toRender);
	}

	public void setEquation(SSEquation equation)
	{
		toRender = equation;
		xval = null;
		yval = null;
		setRendered(false);
	}

	public void performRender()
	{
		if(toRender != null) {
			setImageUpdating(true);
			int totalWidth=0,totalHeight=0;
			int eqWidth=0,eqHeight=0,histWidth=0,histHeight=0;

			// The true argument asks the child to show the equation-number tag.
			Render equationRender =
				new EvalEquationRender(toRender, getColor(), true);
			eqWidth = equationRender.getSize().width;
			eqHeight = equationRender.getSize().height;

			totalWidth += eqWidth;
			if(equationRender.getSize().height > totalHeight)
							totalHeight = eqHeight;

			// The history is optional; when it is absent, only the equation is drawn and its width
			// alone sets the row.
			Render historyRender = toRender.getHistory();
			if(historyRender != null) {
				histWidth = historyRender.getSize().width;
				histHeight = historyRender.getSize().height;

				totalWidth += histWidth;		
				if(histHeight > totalHeight)
				totalHeight = histHeight;
			}

			totalHeight += EvalEquationFullRender.TOPMARGIN;
			// Example: an equation 100 wide and a history 40 wide give 100 + 40 + 2*2 = 144. The
			// taller child sets the height, and the shorter one is centred by (totalHeight -
			// childHeight)/2.
			totalWidth += (2*EvalEquationFullRender.HORIZONTAL_MARGIN);

			setUpBuffer(totalWidth, totalHeight);

			bufferG.drawImage(equationRender.getImage(), 
				EvalEquationFullRender.HORIZONTAL_MARGIN,
				(totalHeight-eqHeight)/2,equationRender);
			// histWidth stays 0 without a history, so this skips the second draw.
			if(histWidth > 0)
				bufferG.drawImage(historyRender.getImage(), 
				EvalEquationFullRender.HORIZONTAL_MARGIN + eqWidth, 
				(totalHeight-histHeight)/2,historyRender);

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
