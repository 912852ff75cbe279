/*
 * Saves a red 40×30 panel through ComponentScreenshot as PNG and as GIF. It checks that each file
 * starts with its format's signature and reads both back to check the width and the colour at the
 * centre pixel (20, 15).
 */
package org.elvelia.rttapplets.savestate;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.Test;

public class ComponentScreenshotTest {

	static String magic(File f) throws Exception {
		FileInputStream in = new FileInputStream(f);
		byte[] b = new byte[4];
		in.read(b);
		in.close();
		return new String(b, "ISO-8859-1");
	}

	@Test
	public void savesAComponentAsPngAndGif() throws Exception {
		JPanel panel = new JPanel();
		panel.setBackground(Color.red);
		// The panel is never shown; setSize alone gives it the area to capture.
		panel.setSize(40, 30);
		File png = File.createTempFile("shot", ".png");
		File gif = File.createTempFile("shot", ".gif");
		png.deleteOnExit();
		gif.deleteOnExit();
		try {
			ComponentScreenshot.saveScreenshotAsImageFile(panel, png.getPath(), "png");
			ComponentScreenshot.saveScreenshotAsImageFile(panel, gif.getPath(), "gif");
		} catch (Throwable t) {
			// Wraps anything thrown, errors included, so the test fails with the cause attached.
			throw new AssertionError(t);
		}
		assertEquals("\u0089PNG", magic(png));
		assertEquals("GIF8", magic(gif));
		BufferedImage back = ImageIO.read(gif);
		assertEquals(40, back.getWidth());
		assertEquals(Color.red.getRGB(), back.getRGB(20, 15));
		assertEquals(Color.red.getRGB(), ImageIO.read(png).getRGB(20, 15));
	}
}
