/*
 * Paints a StatCanvas into an image with its mean marker moved to the mean of 20, 60 and 100. It
 * checks that the marker's colour is at the mean pixel and that the colour (255, 200, 200) is 20
 * pixels to its right.
 */
package org.peltara.plop;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.peltara.math11.SingleStat;

public class StatCanvasTest {

	/**
	 * A solid 10×10 image, so any marker pixel has the given colour.
	 */
	static Image marker(Color c) {
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 10, 10);
		return img;
	}

	/** The mean marker row puts its marker at the pixel of the list's mean. */
	@Test(timeout = 20000)
	public void drawsTheMeanMarkerAtItsPosition() throws Exception {
		SingleStat st = new SingleStat();
		st.addItem(20);
		st.addItem(60);
		st.addItem(100);
		// The mean (20 + 60 + 100) / 3 = 60 is used directly as the pixel x.
		final int mean = (int)st.getMean();
		Image[] markers = {marker(Color.black), marker(Color.black), marker(Color.black)};
		final StatCanvas canvas = new StatCanvas(200, 30, markers, 0);
		final JFrame frame = new JFrame();
		final BufferedImage shot = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getContentPane().add(canvas);
				frame.pack();
				frame.setVisible(true);
				canvas.setDrawMode(true);
				canvas.moveArrows(mean, 0, null);
				// The bounds are set after packing, so painting uses the full 200×30 area.
				canvas.setBounds(0, 0, 200, 30);
				canvas.paint(shot.getGraphics());
				frame.dispose();
			}
		});
		assertEquals(Color.black.getRGB(), shot.getRGB(mean, 15));
		assertEquals(new Color(255, 200, 200).getRGB(), shot.getRGB(mean + 20, 15));
	}
}
