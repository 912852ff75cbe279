package org.elvelia.collisions.ui;

import java.awt.Graphics;

import javax.swing.JComponent;

import org.elvelia.framework.data.DataFlow;
import org.elvelia.framework.simulation.Simulation;

/**
 * An image drawn in place of a world element, centred on the location given.
 * An animated cover runs as a Simulation.
 */
public interface JWorldElementCover extends Simulation, DataFlow
{
	/**
	 * The element the cover is drawn for; null if it covers nothing.
	 */
	public Object getCoverOwner();

	/**
	 * The drawn size in pixels. The image is scaled to it.
	 */
	public int getIconWidth();

	public int getIconHeight();

	public void setIconWidth(int w);

	public void setIconHeight(int h);

	/**
	 * True if the icon size follows the size of the element.
	 */
	public boolean isIconScale();

	/**
	 * The centre of the icon, in the coordinates of the Graphics passed to externalPaint.
	 */
	public void setLocation(int x, int y);

	/**
	 * @param rotateAngle in radians
	 */
	public void setRotateAngle(double rotateAngle);

	public void externalPaint(Graphics g, JComponent c);
}
