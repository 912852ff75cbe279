package org.elvelia.rttapplets.datafitter;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.elvelia.graph.engine.GraphArea;
import org.junit.Test;

public class SimpleGridTest {

	/** The grid with lines every 20 pixels (1 unit) and the origin at pixel (originX, 50). */
	static BufferedImage draw(double originX) {
		// Twenty pixels per unit, so x = 2 lies 40 pixels right of the origin.
		GraphArea area = new GraphArea();
		area.setSize(new Dimension(300, 100));
		area.getCoordinateSystem().setScale(new Point2D.Double(20, 20));
		area.getCoordinateSystem().setOriginOffsetDisplay(new Point2D.Double(originX, 50));
		SimpleGrid grid = new SimpleGrid();
		grid.setGraphArea(area);
		// The image is the same size as the area, so each image pixel is one area pixel.
		BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		grid.draw(image.createGraphics());
		return image;
	}

	/** The number under x = 2 is the same whether the y axis is on the graph or off its left. */
	@Test
	public void numbersStayUnderTheirLinesWhenTheAxisIsOffTheLeft() {
		BufferedImage axisOn = draw(150);     // x = 2 at pixel 190
		BufferedImage axisOff = draw(-30);    // x = 2 at pixel 10
		// Rows 56 to 68 lie below the x axis at pixel 50; the 19-pixel-wide band around each line
		// must match pixel for pixel.
		for (int dx = -9; dx <= 9; dx++)
			for (int y = 56; y < 69; y++)
				assertEquals(axisOn.getRGB(190 + dx, y), axisOff.getRGB(10 + dx, y));
	}
}
