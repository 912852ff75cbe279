package quicktime.app.image;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * Stand-in for QuickTime for Java (not available): puts a java.awt.Image into a Compositor.
 */
public class QTImageDrawer
{
	private Image image;

	public QTImageDrawer(Image image)
	{
		this.image = image;
	}

	public void addedTo(Object interested)
	{
	}

	public void removedFrom(Object interested)
	{
	}

	public void draw(Graphics2D g)
	{
		g.drawImage(image, 0, 0, null);
	}
}
