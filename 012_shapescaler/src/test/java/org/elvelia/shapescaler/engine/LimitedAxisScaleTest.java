/*
 * Drives a LimitedAxisScale on a 200x200 window, with 20 pixels a unit and the origin at display
 * (100, 100), through press, drag and release calls. It checks how pans and stretches change the
 * origin offset and the scale, and that limits undo a pan.
 */
package org.elvelia.shapescaler.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Point;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.ui.GraphWindow;
import org.junit.Before;
import org.junit.Test;

public class LimitedAxisScaleTest
{
	LimitedAxisScale scale;
	CoordinateSystem cs;

	@Before
	public void setUp()
	{
		GraphWindow window = new GraphWindow();
		window.setSize(200, 200);
		cs = window.getDefaultGraphArea().getCoordinateSystem();
		cs.setScale(new Point2D.Double(20, 20));
		cs.setOriginOffsetDisplay(new Point2D.Double(100, 100));
		scale = new LimitedAxisScale();
		window.add(scale);
	}

	void drag(int mode, int x0, int y0, int x1, int y1)
	{
		// The mode is set before the press so that the whole gesture uses it.
		scale.setDragMode(mode);
		scale.mousePressed(new Point(x0, y0));
		scale.mouseDragged(new Point(x1, y1));
		scale.mouseReleased(new Point(x1, y1));
	}

	@Test
	public void panAndStretchFollowTheMouse()
	{
		assertFalse(scale.isPointInProximity(new Point(50, 50)));

		drag(1, 100, 100, 130, 90);
		// A mode 1 drag moves the origin offset by the mouse motion: (100, 100) plus (30, -10)
		// gives (130, 90).
		assertEquals(new Point2D.Double(130, 90), cs.getOriginOffsetDisplay());

		// The world value under the press (x = 2) ends under the mouse.
		drag(8, 170, 50, 210, 50);
		// After the pan, x = 170 is (170 - 130) / 20 = 2 units; at 210 those 2 units span 80
		// pixels, so the scale is 40.
		assertEquals(new Point2D.Double(40, 20), cs.getScale());
		drag(9, 0, 50, 0, 70);
		// y = 50 lies 40 pixels above the origin at 90, which is 2 units; at y = 70 those 2 units
		// span 20 pixels, so the scale is 10.
		assertEquals(new Point2D.Double(40, 10), cs.getScale());
		assertEquals(new Point2D.Double(130, 90), cs.getOriginOffsetDisplay());

		// A drag across the origin does not flip the axis.
		drag(8, 170, 50, 90, 50);
		// x = 170 is now 1 unit; x = 90 lies left of the origin at 130, which would need a
		// negative scale, so the scale stays 40.
		assertEquals(new Point2D.Double(40, 10), cs.getScale());
	}

	@Test
	public void aPanOutOfTheLimitsIsUndoneOnThatAxisOnly()
	{
		scale.setLimits(-10, 10, -10, 10);
		drag(1, 100, 100, 250, 150);
		// The pan moves the origin by (150, 50); only the x part is undone.
		assertEquals(new Point2D.Double(100, 150), cs.getOriginOffsetDisplay());
		drag(1, 100, 100, 100, -150);
		// A move of -250 pixels on y is undone as well, so the y offset stays 150.
		assertEquals(new Point2D.Double(100, 150), cs.getOriginOffsetDisplay());
	}
}
