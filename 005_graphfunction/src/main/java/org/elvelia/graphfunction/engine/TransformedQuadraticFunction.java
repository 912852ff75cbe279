package org.elvelia.graphfunction.engine;

import java.awt.Point;
import java.util.EventObject;

import org.elvelia.graph.event.GraphableAdapter;

/**
 * A quadratic seen as its original function under the transformation of the current drag mode:
 * f(x + d) in mode 6, f(x) + d in 7, f(d x) in 8, d f(x) in 9, f(-x) in 10 and -f(x) in 11, d
 * being the amount dragged (-1 or 1 when reflecting). A press in mode 10 or 11 reflects the
 * function. The original is the function as it was when the mode was set; in the other modes it
 * is the function itself. A change of the original is carried over to the function.
 */
public class TransformedQuadraticFunction extends QuadraticFunction
{
	private QuadraticFunction original;
	private double amountDragged;
	// Set while this function and its original are made to agree, so neither echoes the other.
	private boolean applying = false;

	public TransformedQuadraticFunction(double a, double b, double c)
	{
		super(a, b, c);
		original = new QuadraticFunction(a, b, c);
		resetOriginal();
		original.addGraphableListener(new GraphableAdapter() {
			public void graphableChanged(EventObject e)
			{
				if(!applying) applyToOriginal();
			}
		});
	}

	public QuadraticFunction getOriginal()
	{
		return original;
	}

	public double getAmountDragged()
	{
		return amountDragged;
	}

	/**
	 * The new mode's transformation starts from the function as it is now.
	 */
	public void setDragMode(int mode)
	{
		// Set before resetOriginal, which reads the mode. The reset amount is 0 for shifts and 1
		// for stretches and reflections, so it starts as no change.
		dragMode = new DragMode(mode);
		resetOriginal();
		super.setDragMode(mode);
	}

	private void resetOriginal()
	{
		int mode = getDragMode().getValue();
		amountDragged = (mode == 6 || mode == 7) ? 0 : 1;
		// Keeps the original's listener from applying the change straight back.
		applying = true;
		original.setCoeffs(getCoeffA(), getCoeffB(), getCoeffC());
		applying = false;
	}

	public boolean mousePressed(Point location)
	{
		boolean retval = super.mousePressed(location);
		// In the reflection modes the press itself does the transformation.
		if(getDragMode().getValue() == 10) reflectY();
		else if(getDragMode().getValue() == 11) reflectX();
		return retval;
	}

	/**
	 * Works out the amount dragged from the coefficients before the listeners are told.
	 */
	public void notifyChange(boolean update)
	{
		// The superclass constructor can notify before original is assigned; nothing is derived
		// then.
		if(original != null && !applying) {
			int mode = getDragMode().getValue();
			if(mode >= 6 && mode <= 11) {
				amountDragged = amountFromOriginal(mode);
			} else {
				// Outside the transformation modes, the original simply follows the function.
				resetOriginal();
			}
		}
		super.notifyChange(update);
	}

	private double amountFromOriginal(int mode)
	{
		double a0 = original.getCoeffA(), b0 = original.getCoeffB(), c0 = original.getCoeffC();
		if(mode == 6) {
			// f(x + d) moves the vertex by -d, so a vertex going from 0 to -2 gives d = 2. Without
			// an x² term, c changes by b d.
			if(!MathUtil.equalsDouble(a0, 0)) return original.getVertexX() - getVertexX();
			if(!MathUtil.equalsDouble(b0, 0)) return (getCoeffC() - c0) / b0;
			return 0;
		}
		if(mode == 7) return getCoeffC() - c0;
		if(mode == 8 || mode == 10) {
			if(!MathUtil.equalsDouble(b0, 0)) return getCoeffB() / b0;
			// Without an x term only d² shows, so the sign is lost.
			if(!MathUtil.equalsDouble(a0, 0)) return Math.sqrt(Math.abs(getCoeffA() / a0));
			return 1;
		}
		// Any non-zero coefficient gives the factor, e.g. a0 = 1 and a = 3 give 3.
		if(!MathUtil.equalsDouble(a0, 0)) return getCoeffA() / a0;
		if(!MathUtil.equalsDouble(b0, 0)) return getCoeffB() / b0;
		if(!MathUtil.equalsDouble(c0, 0)) return getCoeffC() / c0;
		return 1;
	}

	/**
	 * Makes this function the original under the current transformation.
	 */
	private void applyToOriginal()
	{
		double a = original.getCoeffA(), b = original.getCoeffB(), c = original.getCoeffC();
		double d = amountDragged;
		int mode = getDragMode().getValue();
		// setCoeffs notifies; applying stops the amount being derived again mid-update.
		applying = true;
		// This expands a(x + d)² + b(x + d) + c. For example, a = 1, b = c = 0 and d = 2 give x² +
		// 4x + 4.
		if(mode == 6) setCoeffs(a, 2 * a * d + b, a * d * d + b * d + c);
		else if(mode == 7) setCoeffs(a, b, c + d);
		else if(mode == 8 || mode == 10) setCoeffs(a * d * d, b * d, c);
		else if(mode == 9 || mode == 11) setCoeffs(a * d, b * d, c * d);
		else setCoeffs(a, b, c);
		applying = false;
	}
}
