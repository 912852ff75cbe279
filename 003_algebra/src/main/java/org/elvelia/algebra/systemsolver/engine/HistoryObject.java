/*
 * One piece of an equation's history that can render itself in a given font.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.awt.Font;

import org.elvelia.algebra.render.Render;

interface HistoryObject {
	public Render getRenderObject(Font font);
}
