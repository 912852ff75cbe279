/*
 * Checks how a CoordinateSystem maps between world and display coordinates, with display y growing
 * downward, and how a GraphArea derives its corners and keeps a centered origin when it is
 * resized.
 */
package org.elvelia.graph.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.junit.Test;

public class CoordinateSystemTest
{
	@Test
	public void worldAndDisplayRoundTripWithYUp()
	{
		CoordinateSystem cs = new CoordinateSystem();
		cs.setScale(new Point(20, 10));
		cs.setOriginOffsetDisplay(new Point2D.Double(100, 50));

		// With scale (20,10) and origin (100,50), world (1.5,-2) maps to x = 100 + 1.5*20 = 130
		// and y = 50 + 2*10 = 70, since world y points up.
		Point2D d = cs.transformToDisplay(new Point2D.Double(1.5, -2));
		assertEquals(new Point2D.Double(130, 70), d);
		assertEquals(new Point2D.Double(1.5, -2), cs.transformToWorld(d, new Point2D.Double()));

		Point p = new Point();
		cs.transformToDisplay(new Point2D.Double(0.26, 0), p);
		assertEquals(new Point(105, 50), p);

		// The origin handed out is a copy.
		cs.getOriginOffsetDisplay().setLocation(0, 0);
		assertEquals(new Point2D.Double(100, 50), cs.getOriginOffsetDisplay());
	}

	@Test
	public void areaCornersAndCentering()
	{
		GraphArea area = new GraphArea();
		CoordinateSystem cs = area.getCoordinateSystem();
		cs.setScale(new Point2D.Double(20, 20));
		cs.setOriginOffsetDisplay(new Point(100, 50));
		area.setSize(new Dimension(200, 100));

		assertEquals(new Point2D.Double(0, 100), area.getPosition());
		assertEquals(new Point2D.Double(0, 100), area.getLowerLeftCornerDisplay());
		assertEquals(new Point2D.Double(200, 0), area.getUpperRightCornerDisplay());
		// Display (0,100) is (-100,50) pixels from the origin, so at 20 pixels per unit it is
		// world (-5,-2.5).
		assertEquals(new Point2D.Double(-5, -2.5), area.getLowerLeftCornerWorld());
		assertEquals(new Point2D.Double(5, 2.5), area.getUpperRightCornerWorld());
		assertTrue(area.isDisplayInside(new Point(199, 0)));
		assertFalse(area.isDisplayInside(new Point(200, 50)));

		area.setOriginCentered(true);
		area.setSize(new Dimension(300, 60));
		// Centered, the origin goes to the middle of the new 300 by 60 size.
		assertEquals(new Point2D.Double(150, 30), cs.getOriginOffsetDisplay());
	}
}
