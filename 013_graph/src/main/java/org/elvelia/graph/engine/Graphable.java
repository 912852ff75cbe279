package org.elvelia.graph.engine;

import java.awt.Graphics2D;
import java.awt.Point;

import org.elvelia.graph.event.GraphableListener;

/**
 * An object drawn in a GraphArea. Points given to it are display pixels of the GraphWindow.
 */
public interface Graphable
{
	public void draw(Graphics2D g);

	public Graphable getCopy();

	/**
	 * Recomputes what depends on the coordinate system; called when it changes.
	 */
	public void update();

	/**
	 * Takes this graphable off whatever holds it.
	 */
	public void remove();

	public void setVisible(boolean visible);

	public boolean isVisible();

	public void addGraphableListener(GraphableListener l);

	public void removeGraphableListener(GraphableListener l);

	/**
	 * A GraphableList passes its area on to each element it holds.
	 */
	public void setGraphArea(GraphArea area);

	public GraphArea getGraphArea();

	/**
	 * In a GraphableList, only visible graphables near the point are picked by the mouse.
	 */
	public boolean isPointInProximity(Point p);

	public String handleToolTip(Point p);
}
