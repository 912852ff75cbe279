package org.elvelia.graphfunction.engine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.EventObject;

import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.event.GraphableAdapter;

/**
 * A function made of LinearSegments. One segment is selected at a time; the mouse goes to the
 * segment under it. At x the function has the value of the first segment whose domain holds x.
 * Each new piecewise function takes the next colour of the palette.
 */
public class LinearPiecewise extends DefaultGraphFunction implements Piecewise
{
	private static final Color [] COLORS = {Color.blue, Color.red, new Color(0, 150, 0), Color.magenta};
	/**
	 * Shared by all instances, so colours go blue, red, green, magenta, then blue again. A copy
	 * also advances it.
	 */
	private static int count = 0;

	/**
	 * Set by its initializer before the constructor body runs, so the setColor override finds an
	 * empty list rather than null.
	 */
	protected SelectableList segments = new SelectableList();

	public LinearPiecewise()
	{
		setColor(COLORS[count++ % COLORS.length]);
		// Passes any change of a segment on to this function's listeners.
		segments.addGraphableListener(new GraphableAdapter() {
			public void graphableChanged(EventObject e)
			{
				notifyChange();
			}
		});
	}

	/**
	 * Adds the segment in this function's colour and selects it.
	 */
	public void add(LinearSegment segment)
	{
		segment.setColor(getColor());
		segments.add(segment);
		segment.select();
		notifyChange();
	}

	public void removeSelected()
	{
		segments.removeAllSelected();
		notifyChange();
	}

	public int getSegmentCount()
	{
		return segments.size();
	}

	public LinearSegment getSegment(int index)
	{
		return (LinearSegment) segments.elementAt(index);
	}

	public LinearSegment getSelectedSegment()
	{
		return (LinearSegment) segments.getFirstSelectedObject();
	}

	/**
	 * Selects the first segment whose domain holds x; nothing changes when none does.
	 */
	public void selectSegmentAt(double x)
	{
		for(int i = 0; i < segments.size(); i++) {
			if(getSegment(i).contains(x)) {
				getSegment(i).select();
				return;
			}
		}
	}

	/**
	 * @return false when two segments give two different y at x
	 */
	public boolean isFunctionAt(double x)
	{
		// NaN marks that no segment has held x yet.
		double y = Double.NaN;
		for(int i = 0; i < segments.size(); i++) {
			LinearSegment s = getSegment(i);
			if(!s.contains(x)) continue;
			// Segments meeting at a shared end agree there. For example, y = x on [0,1] and y = 2x
			// - 1 on [1,2] both give 1 at x = 1.
			if(!Double.isNaN(y) && !MathUtil.equalsDouble(y, s.yval(x))) return false;
			y = s.yval(x);
		}
		return true;
	}

	/**
	 * @return the value of the first segment whose domain holds x, or NaN
	 */
	public double yval(double x)
	{
		for(int i = 0; i < segments.size(); i++) {
			if(getSegment(i).contains(x)) return getSegment(i).yval(x);
		}
		return Double.NaN;
	}

	public String getExpression(int form)
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < segments.size(); i++) {
			if(i > 0) sb.append(";  ");
			sb.append(getSegment(i).getExpression(form));
		}
		return sb.toString();
	}

	public Graphable getCopy()
	{
		LinearPiecewise pw = new LinearPiecewise();
		// The constructor took the next palette colour; this puts back the copied one.
		pw.setColor(getColor());
		for(int i = 0; i < segments.size(); i++) {
			pw.add((LinearSegment) getSegment(i).getCopy());
		}
		return pw;
	}

	public void setColor(Color color)
	{
		super.setColor(color);
		for(int i = 0; i < segments.size(); i++) {
			getSegment(i).setColor(color);
		}
	}

	public void setGraphArea(GraphArea area)
	{
		super.setGraphArea(area);
		segments.setGraphArea(area);
	}

	/**
	 * The selected segment of the selected function is drawn thick.
	 */
	public void draw(Graphics2D g)
	{
		for(int i = 0; i < segments.size(); i++) {
			LinearSegment s = getSegment(i);
			// A segment is drawn thick only when both it and this function are selected.
			s.draw(g, isSelected() && s.isSelected() ? getSelectedLineStroke() : getLineStroke());
		}
	}

	public boolean isPointInProximity(Point p)
	{
		return segments.isPointInProximity(p);
	}

	public boolean mousePressed(Point p)
	{
		return segments.mousePressed(p);
	}

	public boolean mouseDragged(Point p)
	{
		return segments.mouseDragged(p);
	}

	public boolean mouseReleased(Point p)
	{
		return segments.mouseReleased(p);
	}

	public boolean isMouseControlled()
	{
		return segments.isMouseControlled();
	}
}
