/*
 * Render of the step that produced an equation: an operation code plus two HistoryObject operands,
 * the first always an equation tag and the second an equation tag, a term or a number depending on
 * the constructor. performRender turns them into a row of text and operand renders, for example ";
 * [Eq 1.] + 3 (each side)", sums their sizes and draws them left to right into the buffer. Every
 * constructor switches the font to italic, and all pieces after the leading "; " are built with
 * it.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.awt.Font;
import java.util.Enumeration;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.render.StringRender;

public class SSEquationHistory extends Render
{
    /**
     * Modes 1 to 4 apply a term or number to each side of one equation; 5 to 7 combine two
     * equations.
     */
    public static final int NONE = 0;
    public static final int ADD_TERM = 1;
    public static final int SUBTRACT_TERM = 2;
    public static final int MULTIPLY_TERM = 3;
    public static final int DIVIDE_TERM = 4;
    public static final int ADD_EQUATION = 5;
    public static final int SUBTRACT_EQUATION = 6;
    public static final int SUBSTITUTE_EQUATION = 7;

    public static final int HORIZONTAL_MARGIN = 2;
    public static final int VERTICAL_MARGIN   = 0;
  	
	private int mode = NONE;
	private HistoryObject firstObject;
	private HistoryObject secondObject;

	RenderObjects renderObjects = new RenderObjects();

	/* This constructor sets up for an action on two equations
	 * first = equationNumber
	 * second = equationNumber
	 * action = ADD_EQUATION|SUBTRACT_EQUATION|SUBSTITUTE_EQUATION
	 */
	public SSEquationHistory(int first, int second, int action) {
		firstObject = new HistoryEquationTag(first);
		secondObject = new HistoryEquationTag(second);
		mode = action;
		
		setFont(getFont().deriveFont(Font.ITALIC));
	}

	/* This constructor sets up for an action on an equation and a term
	 * first = equationNumber
	 * second = term
	 * action = ADD|SUBTRACT|MULTIPLY|DIVIDE
	 */
	
	public SSEquationHistory(int first, RationalLinearTerm second, int action) {
		firstObject = new HistoryEquationTag(first);
		secondObject = new HistoryTerm(second);
		mode = action;
		
		setFont(getFont().deriveFont(Font.ITALIC));
	}
	
	/* This constructor sets up for an action on an equation and a number
	 * first = equationNumber
	 * second = Rational
	 * action = ADD|SUBTRACT|MULTIPLY|DIVIDE
	 */
	public SSEquationHistory(int first, Rational second, int action) {
		firstObject = new HistoryEquationTag(first);
		secondObject = new HistoryRational(second);
		mode = action;
		
		setFont(getFont().deriveFont(Font.ITALIC));
	}

	public synchronized void performRender() {
		// With no first operand or mode NONE nothing is laid out or drawn, yet the render is still
		// marked done below.
		if (firstObject != null && mode != NONE) {
			setImageUpdating(true);
			Render firstRender = firstObject.getRenderObject(getFont());
			// Pieces from any earlier call are cleared so repeated renders do not accumulate.
			renderObjects.removeAllElements();
			renderObjects.add(new StringRender("; "));
		
			if (mode == ADD_TERM) {
				renderObjects.add(firstRender);
				renderObjects.add(new StringRender(" +", getFont()));
				renderObjects.add(secondObject.getRenderObject(getFont()));
				renderObjects.add(new StringRender(" (each side)",getFont()));
			} else if (mode == SUBTRACT_TERM) {
				renderObjects.add(firstRender);
				renderObjects.add(new StringRender(" -", getFont()));
				renderObjects.add(secondObject.getRenderObject(getFont()));
				renderObjects.add(new StringRender(" (each side)",getFont()));
			} else if (mode == MULTIPLY_TERM) {
				renderObjects.add(firstRender);
				renderObjects.add(new StringRender(" *", getFont()));
				renderObjects.add(secondObject.getRenderObject(getFont()));
				renderObjects.add(new StringRender(" (each side)",getFont()));
			} else if (mode == DIVIDE_TERM) {
				renderObjects.add(firstRender);
				renderObjects.add(new StringRender(" \u00f7", getFont()));
				renderObjects.add(secondObject.getRenderObject(getFont()));
				renderObjects.add(new StringRender(" (each side)",getFont()));
			}  else if (mode == ADD_EQUATION) {
				renderObjects.add(firstRender);
				renderObjects.add(new StringRender(" +", getFont()));
				renderObjects.add(secondObject.getRenderObject(getFont()));
			} else if (mode == SUBTRACT_EQUATION) {
				renderObjects.add(firstRender);
				renderObjects.add(new StringRender(" -", getFont()));
				renderObjects.add(secondObject.getRenderObject(getFont()));
			} else if (mode == SUBSTITUTE_EQUATION) {
				// Substitution lists the second operand first, e.g. "; [Eq 2.] substituted into
				// [Eq 1.]"; a mode outside 1 to 7 leaves only the leading "; ".
				renderObjects.add(secondObject.getRenderObject(getFont()));
				renderObjects.add(new StringRender(" substituted into", getFont()));
				renderObjects.add(firstRender);
			}
			Enumeration renderEnum = renderObjects.elements();
			// The buffer is sized from the combined pieces before any drawing into bufferG.
			size = renderObjects.getSize();
			setUpBuffer(size.width, size.height);
			// Starting at 2 inside a width that began at 4 leaves a 2-pixel gap at each end.
			int cursor = 2;
			int debug = 0;
			while (renderEnum.hasMoreElements()) {
				Render aRender = (Render)renderEnum.nextElement();
					// Each piece is centred vertically; a 20-high row and a 14-high piece give an
					// offset of 3.
					bufferG.drawImage(aRender.getImage(), cursor, (size.height - aRender.getSize().height)/2, aRender);
					cursor += aRender.getSize().width;
				}
		}
		setRendered(true);
		setImageUpdating(false);
	}//performRender

}//class SSEquationHistory
