/*
 * History item naming an equation by its zero-based number; the rendered tag is one-based, so
 * number 0 is drawn as "[Eq 1.]".
 */
package org.elvelia.algebra.systemsolver.engine;

import java.awt.Font;

import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.render.StringRender;

class HistoryEquationTag implements HistoryObject {
	private int equationNumber;
	
	HistoryEquationTag(int equationNumber) {
		this.equationNumber = equationNumber;
	}
	
	public int getEquationNumber() {
		return equationNumber;
	}
	
	public Render getRenderObject(Font font) {
		return new StringRender("[Eq " + (equationNumber+1) + ".]",font);
	}
}
