/*
 * Draws an ellipse filling the element's box: first a background fill, then a foreground outline
 * one pixel smaller so that it stays inside the box. A point counts as inside when it falls within
 * that ellipse.
 */
package org.elvelia.collisions.ui;

import java.awt.Graphics;
import java.awt.Point;

public final class PassiveOval extends PassiveElement {
	
	protected PassiveOval() {}
	
	void loadFromInstance(PassiveElement pe) {
		load(pe);
	}
	
	protected void paintSpecific(Graphics g, Graphics sg)
	{
		g.setColor(getBackColor());
		g.fillOval(getLocation().x, getLocation().y, getSize().width, getSize().height);
		g.setColor(getForeColor());
		g.drawOval(getLocation().x, getLocation().y, getSize().width-1, getSize().height-1);
		
	}
	
	public boolean isPointInside(Point pt)
	{
		// ellipse equation, measured from the center of the bounding box
		Point orig = getLocation();
		// kx and ky are the offsets from the box centre divided by the half-axes; with width 20, a
		// point at orig.x + 20 gives kx = -1. The 1.01 bound accepts points just on the rim.
		float kx = (2*(orig.x-pt.x) + getSize().width)/(float)(getSize().width);
		float ky = (2*(orig.y-pt.y) + getSize().height)/(float)(getSize().height);
		return (kx*kx + ky*ky) <= 1.01;
	}

}
