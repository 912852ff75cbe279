/*
 * Base for lazily drawn images: subclasses implement performRender to measure their content, get a
 * transparent buffer from setUpBuffer, draw into it, set size and call setRendered(true). getSize
 * and getImage run performRender only while the rendered flag is false, and setColor and setFont
 * clear that flag so the next call redraws. A one-pixel image supplies a Graphics from which the
 * font metrics are read. Each render also serves as the ImageObserver when its buffer is drawn
 * elsewhere.
 */
package org.elvelia.algebra.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public abstract class Render implements ImageObserver
{
	public static final Font DEFAULT_FONT = new Font("SanSerif", Font.BOLD, 12);
	Image dummy;
	Graphics dummyG;
	/**
	 * Metrics for the current font, refreshed by every setFont.
	 */
	FontMetrics fm;

	Color color = Color.black;
	Font font;

	protected Dimension size;

	protected Image buffer;
	protected Graphics2D bufferG;
	/**
	 * Returned by imageUpdate; subclasses set it true while they draw.
	 */
	protected boolean imageUpdating = false;
	private boolean rendered = false;

	public Render()
	{
		this(DEFAULT_FONT);
	}
	
	public Render(Font font)
	{
		// a small image only used to obtain font metrics
		dummy = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);
		dummyG = dummy.getGraphics();
		setFont(font);
		dummyG.setFont(font);
		fm = dummyG.getFontMetrics();
	}

	public abstract void performRender();


	protected void setUpBuffer(int width, int height)
	{
		// Every call allocates a new image, replacing the previous buffer.
		buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		bufferG = (Graphics2D)buffer.getGraphics();
		bufferG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		bufferG.setColor(new Color(0, 0, 0, 0));
		bufferG.fillRect(0, 0, width, height);
		// The colour and font are set after the clear, so subclasses draw with this render's
		// colour and font by default.
		bufferG.setColor(color);
		bufferG.setFont(font);
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		// A true result asks for further updates, and it is true only while a render is in
		// progress.
		return imageUpdating;
	}

	public Dimension getSize()
	{
		if(!rendered) {
			performRender();
		}
		return size;
	}

	public boolean isImageUpdating()
	{
		return imageUpdating;
	}

	public void setImageUpdating(boolean imageUpdating)
	{
		this.imageUpdating = imageUpdating;
	}

	public boolean isRendered()
	{
		return rendered;
	}

	public void setRendered(boolean rendered)
	{
		this.rendered = rendered;
	}

	public Image getImage()
	{
		// May return null if performRender set up no buffer.
		if(!rendered) performRender();
		return buffer;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		setRendered(false);
	}

	public Font getFont()
	{
		return font;
	}

	public void setSize(Dimension size)
	{
		this.size = size;
	}

	public void setSize(int width, int height)
	{
		size = new Dimension(width, height);
	}

	public void setFont(Font font)
	{
		this.font = font;
		dummyG.setFont(font);
		fm = dummyG.getFontMetrics();
		setRendered(false);
	}
}
