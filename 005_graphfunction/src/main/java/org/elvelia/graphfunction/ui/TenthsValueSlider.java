package org.elvelia.graphfunction.ui;

import java.awt.geom.Point2D;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graphfunction.engine.Value;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

/**
 * A slider that sets a Value in steps of 0.1, and follows it. Synced with a graph area, it spans
 * the x range the area shows, and keeps doing so when the area's coordinates change.
 */
public class TenthsValueSlider extends JSlider implements ChangeListener, ValueListener
{
	protected Value value;
	protected GraphArea graphArea;

	public TenthsValueSlider(Value value)
	{
		// Positions are tenths, so 0 to 100 spans 0.0 to 10.0 until synced.
		super(0, 100);
		this.value = value;
		setValue((int) Math.round(value.getValue() * 10));
		addChangeListener(this);
		value.addValueListener(this);
	}

	public void sync(GraphArea area)
	{
		graphArea = area;
		area.getCoordinateSystem().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				syncRange();
			}
		});
		syncRange();
	}

	protected void syncRange()
	{
		Point2D left = graphArea.getLowerLeftCornerWorld();
		Point2D right = graphArea.getUpperRightCornerWorld();
		// An empty or reversed x range leaves the slider as it is.
		if(right.getX() <= left.getX()) return;
		// Read before the bounds move, since setMinimum or setMaximum can shift the position and
		// so the Value.
		int tenths = (int) Math.round(value.getValue() * 10);
		// ceil and floor keep the range inside the view: left -2.34 gives -23, right 5.67 gives
		// 56.
		setMinimum((int) Math.ceil(left.getX() * 10));
		setMaximum((int) Math.floor(right.getX() * 10));
		setValue(tenths);
	}

	public void stateChanged(ChangeEvent e)
	{
		double v = getValue() / 10.0;
		// Only a real change is passed on, so the round trip through valueChanged ends here.
		if(v != value.getValue()) value.setValue(v);
	}

	public void valueChanged(ValueEvent e)
	{
		setValue((int) Math.round(value.getValue() * 10));
	}
}
