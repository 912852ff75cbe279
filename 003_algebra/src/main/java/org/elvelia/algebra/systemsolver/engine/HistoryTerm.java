/*
 * History item wrapping a linear term operand; it renders through RationalTermRender in the
 * requested font and gives null when no term is held.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.awt.Font;

import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.render.RationalTermRender;
import org.elvelia.algebra.render.Render;

class HistoryTerm implements HistoryObject {
	private RationalLinearTerm term;
	
	HistoryTerm(RationalLinearTerm term) {
		this.term = term;
	}
	
	public RationalLinearTerm getTerm() {
		return term;
	}
	
	public Render getRenderObject(Font font) {
		if (term != null) {
			return new RationalTermRender(term, font);
		}
		return null;
	}
}
