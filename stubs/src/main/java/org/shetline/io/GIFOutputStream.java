package org.shetline.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside GIF writer the screenshot code calls: it hands the
 * work to javax.imageio, which reduces the colours to a palette itself.
 * Returns 0 when the image was written, 1 when it could not be.
 */
public class GIFOutputStream {

	public static int writeGIF(OutputStream out, BufferedImage image, int colorMode) throws IOException {
		return ImageIO.write(image, "gif", out) ? 0 : 1;
	}

}
