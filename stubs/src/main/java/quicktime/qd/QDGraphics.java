package quicktime.qd;

import java.awt.image.BufferedImage;

/**
 * Stand-in for QuickTime for Java (not available): an offscreen drawing port, kept as a
 * BufferedImage the size of its bounds.
 */
public class QDGraphics
{
	private BufferedImage image;

	public QDGraphics(QDRect bounds)
	{
		image = new BufferedImage(Math.max(1, bounds.getWidth()), Math.max(1, bounds.getHeight()),
			BufferedImage.TYPE_INT_ARGB);
	}

	public BufferedImage getImage()
	{
		return image;
	}

	public void disposeQTObject()
	{
		if(image != null) image.flush();
		image = null;
	}
}
