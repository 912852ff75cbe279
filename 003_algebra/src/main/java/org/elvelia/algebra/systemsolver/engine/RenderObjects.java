/*
 * Ordered list of Render pieces with a running bounding size: width starts at 4 and grows by each
 * piece's width, and height is the tallest piece so far. removeAllElements returns to that
 * starting size.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import org.elvelia.algebra.render.Render;

class RenderObjects {
	Vector renderObjects = new Vector();
	public int width = 4;
	public int height = 0;
	public RenderObjects() {
		
	}
	
	public void add(Render toAdd) {
		renderObjects.add(toAdd);
		width += toAdd.getSize().width;
		if (toAdd.getSize().height > height) {
			height = 0 + toAdd.getSize().height;
		}
	}
	
	public Enumeration elements() {
		return renderObjects.elements();
	}
	
	public Dimension getSize() {
		return new Dimension(width, height);
	}
	
	public void removeAllElements() {
		renderObjects.removeAllElements();
		width = 4;
		height = 0;
	}
}
