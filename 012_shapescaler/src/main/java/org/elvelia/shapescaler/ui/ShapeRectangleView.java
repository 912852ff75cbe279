package org.elvelia.shapescaler.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultControllable;
import org.elvelia.shapescaler.engine.ShapeModel;
import org.elvelia.shapescaler.engine.SnapTool;
import org.elvelia.shapescaler.event.ShapeEvent;
import org.elvelia.shapescaler.event.ShapeListener;

/**
 * Draws a shape model as a rectangle (its picture, or its background color) that the user can
 * select and drag. The location is the lower left corner in world units; the views of the shape
 * (meters, arrows) are kept here.
 */
public class ShapeRectangleView extends DefaultControllable
	implements ShapeModelContainer, ShapeListener
{
	protected ShapeModel model;

	/** The rectangle in display pixels, from its top left corner. */
	protected Rectangle2D rectShape = new Rectangle2D.Double();

	/** The lower left corner in display pixels. */
	protected Point2D displayLocation = new Point2D.Double();

	protected boolean paintBorder = false;

	protected Vector shapeViews = new Vector();

	protected Vector shapeListeners = new Vector();

	protected SnapTool snapTool;

	// True while update runs from draw, so that the changes update makes are not taken as new ones.
	private boolean updating = false;

	public ShapeRectangleView(ShapeModel model)
	{
		this.model = model;
		model.addShapeListener(this);
	}

	public ShapeModel getShapeModel()
	{
		return model;
	}

	public void setSnapTool(SnapTool snapTool)
	{
		this.snapTool = snapTool;
	}

	/**
	 * The location snaps to the grid of the snap tool, if there is one.
	 */
	public void setLocation(Point2D newLocation)
	{
		// Snapping happens before the location is stored, so with a tool set, a location given
		// here always lies on the grid.
		if(snapTool != null)
			newLocation = snapTool.getSnapLocation(newLocation, null);
		super.setLocation(newLocation);
	}

	/**
	 * True if a rectangle of the current size at newLocation stays inside the visible area.
	 */
	public boolean validateNewLocation(Point2D newLocation)
	{
		// With no graph area there is nothing to bound against, so every location is accepted.
		if(graphArea == null)
			return true;
		Point2D ll = graphArea.getLowerLeftCornerWorld();
		Point2D ur = graphArea.getUpperRightCornerWorld();
		// The 0.001 unit tolerance lets a shape snapped exactly onto an edge pass despite
		// rounding. In an area from 0 to 32, a width 4 shape may start at x = 28.0005 but not at
		// 28.01.
		return newLocation.getX() >= ll.getX() - 0.001 &&
			newLocation.getY() >= ll.getY() - 0.001 &&
			newLocation.getX() + model.getWidth() <= ur.getX() + 0.001 &&
			newLocation.getY() + model.getHeight() <= ur.getY() + 0.001;
	}

	public void update()
	{
		// Until a graph area is set, the display rectangle keeps its last value.
		if(graphArea == null)
			return;
		CoordinateSystem cs = graphArea.getCoordinateSystem();
		cs.transformToDisplay(location, displayLocation);
		double w = model.getWidth() * cs.getScale().getX();
		double h = model.getHeight() * cs.getScale().getY();
		// Display y grows downward, so the top is the lower left corner's y less the height. A 4 x
		// 2 model at 20 px a unit, lower left at (100, 300), gives (100, 260, 80, 40).
		rectShape.setRect(displayLocation.getX(), displayLocation.getY() - h, w, h);
	}

	public void draw(Graphics2D g)
	{
		updating = true;
		// The finally block clears the flag even if drawing throws. If the flag stayed set,
		// shapeChanged would drop every later change of the model.
		try {
			super.draw(g);
		}
		finally {
			updating = false;
		}
		// This is drawn after super.draw so it uses the rectangle that the update there has just
		// computed.
		drawRectangleImage(g);
		if(isSelected()) {
			Color oldColor = g.getColor();
			Stroke oldStroke = g.getStroke();
			g.setColor(Color.black);
			g.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
				new float[] {4f, 4f}, 0f));
			// The dashed outline (4 px on, 4 px off) sits 2 px outside the rectangle on every
			// side, hence the -2 and the +4.
			g.drawRect((int)rectShape.getX() - 2, (int)rectShape.getY() - 2,
				(int)rectShape.getWidth() + 4, (int)rectShape.getHeight() + 4);
			g.setColor(oldColor);
			g.setStroke(oldStroke);
		}
	}

	protected void drawRectangleImage(Graphics2D g)
	{
		drawRectangleImage(g, rectShape.getX(), rectShape.getY(), rectShape.getWidth(), rectShape.getHeight());
	}

	/**
	 * Draws the picture, or the background color, into the given box.
	 */
	protected void drawRectangleImage(Graphics2D g, double x, double y, double w, double h)
	{
		Color oldColor = g.getColor();
		Image picture = model.getPicture();
		// The picture is stretched to fill the box, whatever its own aspect.
		if(picture != null)
			g.drawImage(picture, (int)x, (int)y, (int)w, (int)h, null);
		else {
			g.setColor(model.getBackgroundColor());
			g.fillRect((int)x, (int)y, (int)w, (int)h);
		}
		if(paintBorder) {
			g.setColor(model.getBackgroundColor());
			g.drawRect((int)x, (int)y, (int)w, (int)h);
		}
		g.setColor(oldColor);
	}

	public boolean isPointInProximity(Point p)
	{
		// The hit test uses the display rectangle, so it is right only after an update has run for
		// the current location and scale.
		return rectShape.contains(p);
	}

	public void setPaintBorder(boolean paintBorder)
	{
		this.paintBorder = paintBorder;
	}

	/** The width in display pixels. */
	public double getWidth()
	{
		return rectShape.getWidth();
	}

	/** The height in display pixels. */
	public double getHeight()
	{
		return rectShape.getHeight();
	}

	public Point2D getDisplayLocation()
	{
		return displayLocation;
	}

	/**
	 * Keeps the model's width and sets its height to the aspect of its picture; a model with no
	 * width takes the picture's size at 10 pixels a unit.
	 */
	public void resizeShapeWithPicture()
	{
		Image picture = model.getPicture();
		// A missing picture, or a width not yet known (0 or less), leaves the size unchanged. This
		// also avoids a division by zero below.
		if(picture == null || picture.getWidth(null) <= 0)
			return;
		// For a 40 x 30 picture, a model of width 0 becomes 4 x 3, and a model of width 6 becomes
		// 6 x 4.5.
		double w = model.getWidth() > 0 ? model.getWidth() : picture.getWidth(null) / 10.0;
		model.setSize(w, w * picture.getHeight(null) / picture.getWidth(null));
		// The size just set becomes the recorded original size of the model.
		model.recordOriginalSize();
	}

	/**
	 * A change of the model only marks the view for update and tells the listeners, since an
	 * update may change the model again.
	 */
	public void shapeChanged(ShapeEvent e)
	{
		if(updating)
			return;
		notifyChange();
		notifyShapeChanged();
	}

	public void addShapeListener(ShapeListener l)
	{
		// A listener already added is not added again, so it is called once per change.
		if(!shapeListeners.contains(l))
			shapeListeners.add(l);
	}

	public void removeShapeListener(ShapeListener l)
	{
		shapeListeners.remove(l);
	}

	public void notifyShapeChanged()
	{
		ShapeEvent e = new ShapeEvent(model);
		// The loop runs on a copy, so listeners may add or remove listeners while being called.
		Object [] ls = shapeListeners.toArray();
		for(int i = 0; i < ls.length; i++)
			((ShapeListener)ls[i]).shapeChanged(e);
	}

	public ShapeView getShapeView(int type)
	{
		// Only the first view of the given type is returned.
		for(int i = 0; i < shapeViews.size(); i++) {
			ShapeView v = (ShapeView)shapeViews.elementAt(i);
			if(v.getType() == type)
				return v;
		}
		return null;
	}

	/**
	 * @return the new view, to be added to the graph, or null if the type has no view
	 */
	public ShapeView addShapeView(int type)
	{
		ShapeView v = ShapeViewFactory.createShapeView(type);
		// The factory gives null for a type with no view, and nothing is stored then.
		if(v == null)
			return null;
		v.setRectangleView(this);
		shapeViews.add(v);
		return v;
	}

	public ShapeView removeShapeView(int type)
	{
		ShapeView v = getShapeView(type);
		if(v != null)
			shapeViews.remove(v);
		return v;
	}

	/**
	 * Takes every view off this shape and off the graph.
	 */
	public void removeAllShapeViews()
	{
		// The list is copied and cleared first, so the loop does not depend on what each view's
		// remove does to this list.
		Object [] views = shapeViews.toArray();
		shapeViews.clear();
		for(int i = 0; i < views.length; i++)
			((ShapeView)views[i]).remove();
	}

	public int getShapeViewCount()
	{
		return shapeViews.size();
	}
}
