package org.elvelia.collisions.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.elvelia.framework.simulation.SimulationListener;
import org.elvelia.multimedia.viewer.ImageViewer;

/**
 * An image drawn in place of a world element: a still image, or an animated one
 * shown by an ImageViewer. The image is w x h pixels, centred on the location
 * and turned by the rotate angle.
 */
public class ElementIconCover implements JWorldElementCover {
	private Object coverOwner;
	private ImageIcon swingIcon;
	private ImageViewer iviewer;
	private int iconWidth, iconHeight;
	private int locX, locY;
	private double rotateAngle;
	private boolean iconScale = true;
	private boolean running;

	/**
	 * @param url a URL, or a name under org/elvelia/collisions/ui/images/
	 */
	public ElementIconCover(Object coverOwner, String url, int w, int h, boolean animated) {
		this.coverOwner = coverOwner;
		iconWidth = w;
		iconHeight = h;
		URL u;
		// A string that is not a valid URL is looked up as a resource under images/ beside this
		// class.
		try {
			u = new URL(url);
		} catch (Exception e) {
			u = ElementIconCover.class.getResource("images/" + url);
		}
		// If neither lookup finds it, the cover keeps its owner and size but has no image, so
		// externalPaint draws nothing.
		if (u == null) {
			System.out.println("icon not found: " + url);
			return;
		}
		if (animated) {
			iviewer = new ImageViewer(u.toString(), false);
		} else {
			swingIcon = new ImageIcon(u);
		}
	}

	public Object getCoverOwner() {
		return coverOwner;
	}

	public int getIconWidth() {
		return iconWidth;
	}

	public int getIconHeight() {
		return iconHeight;
	}

	public void setIconWidth(int w) {
		iconWidth = w;
	}

	public void setIconHeight(int h) {
		iconHeight = h;
	}

	public boolean isIconScale() {
		return iconScale;
	}

	public void setLocation(int x, int y) {
		locX = x;
		locY = y;
	}

	public void setRotateAngle(double rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	public void externalPaint(Graphics g, JComponent c) {
		// The location is the centre. A 40 x 20 icon at (100,50) is drawn from (80,40).
		int x = locX - iconWidth / 2;
		int y = locY - iconHeight / 2;
		// The copy takes the rotation, so the caller's Graphics is left unturned. The copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		if (rotateAngle != 0) g2.rotate(rotateAngle, locX, locY);
		if (iviewer != null) {
			iviewer.externalPaintComponent(g2, c, x, y, iconWidth, iconHeight);
		} else if (swingIcon != null) {
			g2.drawImage(swingIcon.getImage(), x, y, iconWidth, iconHeight, c);
		}
		g2.dispose();
	}

	// Simulation and DataFlow: an animated cover runs its viewer
	public void start() {
		running = true;
		if (iviewer != null && !iviewer.isRunning()) iviewer.start();
	}

	public void stop() {
		running = false;
		if (iviewer != null && iviewer.isRunning()) iviewer.stop();
	}

	public void reset() {
		stop();
	}

	/**
	 * A still cover has no viewer, so only the flag set by start and stop counts.
	 */
	public boolean isRunning() {
		return (iviewer != null) ? iviewer.isRunning() : running;
	}

	public int getSimulationState() {
		// Only 3 and 1 are ever reported. The listener methods below keep nothing, so no one is
		// told of a change.
		return isRunning() ? 3 : 1;
	}

	public void addSimulationListener(SimulationListener listener) {
	}

	public void removeSimulationListener(SimulationListener listener) {
	}
}
