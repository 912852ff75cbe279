/*
 * History item wrapping a Rational operand; it renders through RationalRender in the requested
 * font and gives null when no number is held.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.awt.Font;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.render.RationalRender;
import org.elvelia.algebra.render.Render;

class HistoryRational implements HistoryObject {
	private Rational number;
	
	public HistoryRational(Rational number) {
		this.number = number;
	}
	
	public Rational getNumber() {
		return number;
	}
	
	public Render getRenderObject(Font font) {
		if (number != null) {
			return new RationalRender(number, font);
		}
		return null;
	}
}
