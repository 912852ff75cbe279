package org.elvelia.shapescaler.ui;

import java.util.EventObject;

import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.event.GraphableListener;

/**
 * Base of the views drawn on a shape's rectangle view. The view follows the rectangle view: it
 * updates when the rectangle changes and leaves the graph with it.
 */
public abstract class DefaultShapeView extends DefaultGraphable
	implements ShapeView, GraphableListener
{
	protected ShapeRectangleView rectangleView;

	public DefaultShapeView()
	{
	}

	public DefaultShapeView(ShapeRectangleView rectangleView)
	{
		setRectangleView(rectangleView);
	}

	public void setRectangleView(ShapeRectangleView rectangleView)
	{
		// Unhooks from the old rectangle view first, so this view never listens to two of them.
		// Passing null only detaches.
		if(this.rectangleView != null)
			this.rectangleView.removeGraphableListener(this);
		this.rectangleView = rectangleView;
		if(rectangleView != null)
			rectangleView.addGraphableListener(this);
		needUpdate = true;
	}

	public ShapeRectangleView getRectangleView()
	{
		return rectangleView;
	}

	public ShapeView getShapeViewCopy()
	{
		return (ShapeView)getCopy();
	}

	public void graphableChanged(EventObject e)
	{
		needUpdate = true;
	}

	/**
	 * The view leaves the graph together with its rectangle view.
	 */
	public void graphableRemoved(EventObject e)
	{
		remove();
	}
}
