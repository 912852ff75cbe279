/*
 * Draws the compositor once, here, and gives every consumer that frame; QuickTime for Java's
 * producer can be asked to redraw.
 */
package quicktime.app.image;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import quicktime.app.anim.Compositor;

/**
 * Stand-in for QuickTime for Java (not available): produces the pixels of a Compositor at the given
 * size, so that Toolkit.createImage makes a java.awt.Image of them.
 */
public class QTImageProducer implements ImageProducer
{
	private ImageProducer source;

	public QTImageProducer(Compositor compositor, Dimension size)
	{
		BufferedImage frame = compositor.redraw();
		if(frame.getWidth() != size.width || frame.getHeight() != size.height){
			BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = scaled.createGraphics();
			g.drawImage(frame, 0, 0, size.width, size.height, null);
			g.dispose();
			frame = scaled;
		}
		source = frame.getSource();
	}

	public void addConsumer(ImageConsumer ic)
	{
		source.addConsumer(ic);
	}

	public boolean isConsumer(ImageConsumer ic)
	{
		return source.isConsumer(ic);
	}

	public void removeConsumer(ImageConsumer ic)
	{
		source.removeConsumer(ic);
	}

	public void startProduction(ImageConsumer ic)
	{
		source.startProduction(ic);
	}

	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
		source.requestTopDownLeftRightResend(ic);
	}
}
