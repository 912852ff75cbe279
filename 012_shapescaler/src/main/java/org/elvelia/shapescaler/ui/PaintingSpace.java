/*
 * Adds a pour gesture on top of the space's usual handling of shapes. A mouse listener on the
 * graph remembers the selected shape and its location when a press lands on it. While the mouse is
 * dragged, it highlights whichever other shape lies under the pointer. On release over another
 * shape, it puts the dragged shape back where it started and pours its area into that shape. The
 * checkbox sets level lines on every shape, and the Empty button clears all the paint.
 */
package org.elvelia.shapescaler.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.event.MouseInputAdapter;

import org.elvelia.shapescaler.engine.ShapeModel;

/**
 * The space where one shape's area is poured into another: dragging a shape onto the other one
 * (highlighted while the mouse is over it) pours its area there and puts it back.
 */
public class PaintingSpace extends DefaultSpace
{
	protected JCheckBox levelLinesCheck = new JCheckBox("Level lines");
	private ShapePaintRectangleView source;
	private ShapePaintRectangleView target;
	private Point2D sourceLocation;

	public PaintingSpace(String title)
	{
		super(title);
		MouseInputAdapter pour = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e)
			{
				// Only the shape selected in the list can start a pour, and only when the press
				// falls inside it.
				Object o = objList.getFirstSelectedObject();
				source = null;
				if(o instanceof ShapePaintRectangleView && ((ShapePaintRectangleView)o).isPointInProximity(e.getPoint())) {
					source = (ShapePaintRectangleView)o;
					// The location is cloned so the saved point stays as it was at the press,
					// whatever happens to the shape later.
					sourceLocation = (Point2D)source.getLocation().clone();
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				if(source != null)
					setTarget(findTarget(e));
			}

			public void mouseReleased(MouseEvent e)
			{
				if(source == null)
					return;
				ShapePaintRectangleView t = findTarget(e);
				// The highlight is cleared on every release, whether or not a target was hit.
				setTarget(null);
				if(t != null) {
					source.setLocation(sourceLocation);
					pour(source, t);
				}
				source = null;
			}
		};
		graph.addMouseListener(pour);
		graph.addMouseMotionListener(pour);
		levelLinesCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Every entry is cast to ShapePaintRectangleView, which createRectangleView makes
				// for this space.
				for(int i = 0; i < objList.size(); i++) {
					((ShapePaintRectangleView)objList.elementAt(i)).setShowLevelLines(levelLinesCheck.isSelected());
					((ShapePaintRectangleView)objList.elementAt(i)).notifyChange();
				}
			}
		});
		JButton empty = new JButton("Empty");
		empty.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				emptyShapes();
			}
		});
		buttonPanel.add(levelLinesCheck);
		buttonPanel.add(empty);
	}

	/**
	 * Views made here take the current checkbox setting, so shapes added later match the other
	 * shapes.
	 */
	protected ShapeRectangleView createRectangleView(ShapeModel model)
	{
		ShapePaintRectangleView view = new ShapePaintRectangleView(model);
		view.setShowLevelLines(levelLinesCheck.isSelected());
		return view;
	}

	private ShapePaintRectangleView findTarget(MouseEvent e)
	{
		for(int i = 0; i < objList.size(); i++) {
			ShapePaintRectangleView v = (ShapePaintRectangleView)objList.elementAt(i);
			// The source is skipped, so the target is the first other shape under the point.
			if(v != source && v.isPointInProximity(e.getPoint()))
				return v;
		}
		return null;
	}

	private void setTarget(ShapePaintRectangleView t)
	{
		if(target != null)
			target.setHighlighted(false);
		target = t;
		if(target != null)
			target.setHighlighted(true);
	}

	/**
	 * Pours the area of source into target; only target shows its bucket.
	 */
	public void pour(ShapePaintRectangleView source, ShapePaintRectangleView target)
	{
		// The source loses its current source shape and can no longer be painted. The target is
		// made paintable before it is filled from the source.
		source.setCurrentSourceShape(null);
		source.setAvailableToPaint(false);
		target.setAvailableToPaint(true);
		target.fillWithShapeArea(source);
	}

	/**
	 * Takes the paint out of every shape.
	 */
	public void emptyShapes()
	{
		// Each shape is reset to level 0, with no buckets and open to paint again.
		for(int i = 0; i < objList.size(); i++) {
			ShapePaintRectangleView v = (ShapePaintRectangleView)objList.elementAt(i);
			v.setCurrentSourceShape(null);
			v.clearPaintBuckets();
			v.setAvailableToPaint(true);
			v.setLevel(0);
		}
	}
}
