package org.elvelia.graph.engine;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * A selectable with a world location that the user drags with the mouse.
 */
public class DefaultControllable extends DefaultSelectable
	implements MouseControllable, Cursorable
{
	protected Point2D location = new Point2D.Double();

	// World point of the press and the location then; null when no drag is going on.
	protected Point2D pressWorld;
	private Point2D pressLocation;

	public Point2D getLocation()
	{
		// This is the live point, not a copy. Changing it directly sends no change notice.
		return location;
	}

	public void setLocation(Point2D newLocation)
	{
		// The values are copied, so the caller's point is not held.
		location.setLocation(newLocation);
		notifyChange();
	}

	/**
	 * @return whether a drag may move this graphable to newLocation
	 */
	public boolean validateNewLocation(Point2D newLocation)
	{
		// Override to refuse a move. A refused step leaves the location as it is and the drag goes
		// on.
		return true;
	}

	public boolean mousePressed(Point p)
	{
		// Every press is taken without a proximity check; a list only passes presses to graphables
		// near them.
		pressWorld = getGraphArea().getCoordinateSystem().transformToWorld(p);
		pressLocation = (Point2D) location.clone();
		return true;
	}

	/**
	 * Moves the location by the world distance from the press.
	 */
	public boolean mouseDragged(Point p)
	{
		if(pressWorld == null) return false;
		Point2D w = getGraphArea().getCoordinateSystem().transformToWorld(p);
		// Works from the press, not the last step, so refused steps do not add up and the grab
		// point stays under the mouse.
		Point2D newLocation = new Point2D.Double(
			pressLocation.getX() + w.getX() - pressWorld.getX(),
			pressLocation.getY() + w.getY() - pressWorld.getY());
		if(validateNewLocation(newLocation)) setLocation(newLocation);
		return true;
	}

	public boolean mouseReleased(Point p)
	{
		pressWorld = null;
		return true;
	}

	public boolean isMouseControlled()
	{
		return pressWorld != null;
	}
}
