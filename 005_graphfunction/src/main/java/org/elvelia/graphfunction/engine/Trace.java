package org.elvelia.graphfunction.engine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

/**
 * Marks x = the variable with a dashed vertical line, and the point (x, f(x)) with its coordinates
 * on each visible function of the list that has a value there. It follows the variable.
 */
public class Trace extends DefaultGraphable implements ValueListener
{
	protected GraphFunctionList list;
	protected Value variable;

	public Trace(GraphFunctionList list, Value variable)
	{
		this.list = list;
		this.variable = variable;
		// Registered here, so any change of the variable redraws the trace.
		variable.addValueListener(this);
	}

	public void valueChanged(ValueEvent e)
	{
		notifyChange();
	}

	public void draw(Graphics2D g)
	{
		double x = variable.getValue();
		// Only the display x is used; the line spans the whole graph height.
		Point2D top = getGraphArea().getCoordinateSystem().transformToDisplay(new Point2D.Double(x, 0));
		Stroke oldStroke = g.getStroke();
		g.setColor(Color.gray);
		// Dashes of 4 pixels with gaps of 4.
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float [] {4, 4}, 0));
		g.draw(new Line2D.Double(top.getX(), 0, top.getX(), getGraphArea().getSize().height));
		g.setStroke(oldStroke);
		for(int i = 0; i < list.size(); i++) {
			if(!(list.elementAt(i) instanceof DefaultGraphFunction)) continue;
			DefaultGraphFunction f = (DefaultGraphFunction) list.elementAt(i);
			// NaN means no value at x, so no point is drawn.
			double y = f.yval(x);
			if(f.isVisible() && !Double.isNaN(y)) f.drawPointCoordinates(g, x, y);
		}
	}
}
