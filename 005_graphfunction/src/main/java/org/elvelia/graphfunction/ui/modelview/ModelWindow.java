/*
 * Paints a ground line at world y = 0 and, above it, the model picture at the selected function's
 * value for the current variable. Both are placed with the graph area's coordinate transform, so
 * heights match the graph. The list, the variable and the graph area are wired by setters, and
 * each registers a listener that repaints. Painting stops after the background until all three are
 * set.
 */
package org.elvelia.graphfunction.ui.modelview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.event.GraphableListAdapter;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.Value;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

/**
 * The model of the selected function: its picture stands at the height f(x) of the variable x,
 * on the same vertical scale as the graph area, above a line at y = 0. It moves as x, the
 * function or the graph's coordinates change.
 */
public class ModelWindow extends JComponent implements ValueListener, ChangeListener
{
	protected GraphFunctionList list;
	protected Value variable;
	protected GraphArea graphArea;
	protected Image image;

	public ModelWindow()
	{
		setPreferredSize(new Dimension(110, 300));
		setBackground(Color.white);
		setOpaque(true);
	}

	public void setGraphFunctionList(GraphFunctionList list)
	{
		this.list = list;
		// Repaints on selection changes as well as function changes, because the picture follows
		// the last selected function.
		list.addGraphableListListener(new GraphableListAdapter() {
			public void listGraphableChanged(EventObject e)
			{
				repaint();
			}
			public void listGraphableSelected(EventObject e)
			{
				repaint();
			}
		});
	}

	public void setVariable(Value variable)
	{
		this.variable = variable;
		variable.addValueListener(this);
	}

	public void setGraphArea(GraphArea area)
	{
		graphArea = area;
		area.getCoordinateSystem().addChangeListener(this);
	}

	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
		repaint();
	}

	public void valueChanged(ValueEvent e)
	{
		repaint();
	}

	public void stateChanged(ChangeEvent e)
	{
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if(list == null || variable == null || graphArea == null) return;
		// Only the display y of the world origin is used; the line spans this component's own
		// width.
		int ground = (int) graphArea.getCoordinateSystem().transformToDisplay(new Point2D.Double(0, 0)).getY();
		g.setColor(Color.gray);
		g.drawLine(0, ground, getWidth(), ground);
		Object f = list.getLastSelectedObject();
		if(image == null || !(f instanceof GraphFunction)) return;
		// The function is evaluated at the variable's number; a NaN result draws no picture and
		// leaves only the ground line.
		double y = ((GraphFunction) f).yval(variable.getValue());
		if(Double.isNaN(y)) return;
		int bottom = (int) graphArea.getCoordinateSystem().transformToDisplay(new Point2D.Double(0, y)).getY();
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// The picture is centred across the component with its bottom edge at f(x), so f(x) = 0
		// stands it on the ground line; getWidth and getHeight return -1 while the image size is
		// not yet known.
		g.drawImage(image, (getWidth() - w) / 2, bottom - h, this);
	}
}
