package org.elvelia.graph.engine;

import java.awt.Point;

/**
 * A graphable that takes the mouse. Each method returns true when it handled the event.
 */
public interface MouseControllable extends Graphable
{
	public boolean mousePressed(Point p);

	public boolean mouseDragged(Point p);

	public boolean mouseReleased(Point p);

	/**
	 * True while a drag is going on, from a taken press until its release.
	 */
	public boolean isMouseControlled();
}
