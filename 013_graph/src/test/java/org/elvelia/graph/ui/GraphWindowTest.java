/*
 * Drives a GraphWindow with synthetic mouse events and offscreen paints to check which graphable
 * gets a press, how a drag moves it, how a press not taken goes down, and how a scale change
 * updates graphables and a fixed grid. setUp gives a 200 by 200 window at 20 pixels per unit with
 * the world origin at its center, so world (1,1) is display (120,80).
 */
package org.elvelia.graph.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultControllable;
import org.junit.Before;
import org.junit.Test;

public class GraphWindowTest
{
	GraphWindow window;
	CoordinateSystem cs;

	/** A draggable point, near the mouse within 5 pixels. */
	static class Handle extends DefaultControllable
	{
		boolean takesPress = true;
		int pressed;
		int updates;

		Handle(double x, double y)
		{
			location.setLocation(x, y);
		}

		public boolean isPointInProximity(Point p)
		{
			// Proximity is measured in display pixels, so it needs the graph area the window sets
			// when the handle is added.
			return getGraphArea().getCoordinateSystem().transformToDisplay(location).distance(p) < 5;
		}

		public boolean mousePressed(Point p)
		{
			pressed++;
			super.mousePressed(p);
			return takesPress;
		}

		/**
		 * Counts calls instead of recomputing, so a test can see how often the window updates its
		 * graphables.
		 */
		public void update()
		{
			updates++;
		}
	}

	@Before
	public void setUp()
	{
		window = new GraphWindow();
		window.setSize(200, 200);
		cs = window.getDefaultGraphArea().getCoordinateSystem();
		cs.setScale(new Point2D.Double(20, 20));
		cs.setOriginOffsetDisplay(new Point2D.Double(100, 100));
	}

	void mouse(int id, int x, int y)
	{
		// dispatchEvent runs the window's listeners at once on the calling thread, so no shown
		// frame or event queue is needed.
		window.dispatchEvent(new MouseEvent(window, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void theTopmostGraphableNearThePressIsSelectedAndDragged()
	{
		Handle under = new Handle(1, 1);
		Handle top = new Handle(1, 1);
		window.add(under);
		window.add(top);
		final boolean [] selectedWhenLaterListenerRan = new boolean[1];
		// These two listeners are added after the window's own; together they leave true only if
		// top is already selected when they run.
		window.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				selectedWhenLaterListenerRan[0] = true;
			}
		});
		final Handle topRef = top;
		window.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				selectedWhenLaterListenerRan[0] &= topRef.isSelected();
			}
		});

		mouse(MouseEvent.MOUSE_PRESSED, 120, 80);
		// The drag of (20,-20) pixels is (1,1) world units at 20 pixels per unit, which takes top
		// from (1,1) to (2,2).
		mouse(MouseEvent.MOUSE_DRAGGED, 140, 60);
		mouse(MouseEvent.MOUSE_RELEASED, 140, 60);
		assertTrue(selectedWhenLaterListenerRan[0]);
		assertFalse(under.isSelected());
		assertEquals(new Point2D.Double(2, 2), top.getLocation());
		assertEquals(new Point2D.Double(1, 1), under.getLocation());
		// under never saw the press, because top took it.
		assertEquals(0, under.pressed);

		// A press on empty space deselects.
		mouse(MouseEvent.MOUSE_PRESSED, 10, 10);
		assertFalse(top.isSelected());
	}

	@Test
	public void aPressNotTakenGoesDownUnlessPropagationIsOff()
	{
		Handle under = new Handle(1, 1);
		Handle top = new Handle(1, 1);
		top.takesPress = false;
		window.add(under);
		window.add(top);

		mouse(MouseEvent.MOUSE_PRESSED, 120, 80);
		assertEquals(1, under.pressed);
		// A drag of 20 pixels down is one world unit down, so under goes from (1,1) to (1,0).
		mouse(MouseEvent.MOUSE_DRAGGED, 120, 100);
		assertEquals(new Point2D.Double(1, 0), under.getLocation());

		mouse(MouseEvent.MOUSE_RELEASED, 120, 100);
		under.setLocation(new Point2D.Double(1, 1));
		window.setMousePropagationMode(0);
		mouse(MouseEvent.MOUSE_PRESSED, 120, 80);
		assertEquals(1, under.pressed);
		// In mode 0 the press stops at top even though top does not take it; top has now had two
		// presses.
		assertEquals(2, top.pressed);
	}

	@Test
	public void scaleChangesUpdateTheGraphablesAndTheFixedGrid()
	{
		Handle h = new Handle(0, 0);
		window.add(h);
		Grid grid = new Grid();
		window.addDecoration(grid);
		grid.setInterval(5, 5);
		cs.setScale(new Point2D.Double(7, 7));
		// Only the scale change updates h; setInterval updates the grid alone.
		assertEquals(1, h.updates);

		// Lines every 35 pixels from the origin, axis at x = 100.
		BufferedImage img = paint();
		assertEquals(Color.black.getRGB(), img.getRGB(100, 50));
		assertEquals(Color.gray.getRGB(), img.getRGB(135, 50));
		assertEquals(Color.white.getRGB(), img.getRGB(150, 50));

		// At 14 pixels per unit the same 5-unit interval is 70 pixels, so the first line moves
		// from 135 to 170.
		cs.setScale(new Point2D.Double(14, 14));
		img = paint();
		assertEquals(Color.white.getRGB(), img.getRGB(135, 50));
		assertEquals(Color.gray.getRGB(), img.getRGB(170, 50));
	}

	BufferedImage paint()
	{
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		window.paint(img.getGraphics());
		return img;
	}
}
