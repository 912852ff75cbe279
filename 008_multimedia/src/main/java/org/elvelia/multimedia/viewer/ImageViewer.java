package org.elvelia.multimedia.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.swing.JComponent;

/**
 * Plays an image, animated ones (GIF) included, painted on request into another component's
 * Graphics; that component is told of each new frame and repaints.
 */
public class ImageViewer extends JComponent
{
	private Image image;
	private boolean running;

	/**
	 * @param url the image; a string that is no URL is taken as a file path
	 * @param start whether it plays at once, or waits for start()
	 */
	public ImageViewer(String url, boolean start)
	{
		URL u;
		try{
			// An unparseable URL falls back to a file path.
			u = new URL(url);
		}catch(Exception e){
			try{
				u = new File(url).toURI().toURL();
			}catch(Exception e2){
				u = null;
			}
		}
		// With no URL the image stays null, and nothing is ever painted.
		if(u != null) image = Toolkit.getDefaultToolkit().createImage(u);
		running = start;
	}

	public boolean isRunning()
	{
		return running;
	}

	public void start()
	{
		running = true;
	}

	public void stop()
	{
		running = false;
	}

	public void externalPaintComponent(Graphics g, Component c, int x, int y, int w, int h)
	{
		// c is the image observer, so it is told of each frame. A stopped viewer draws nothing.
		if(running && image != null) g.drawImage(image, x, y, w, h, c);
	}
}
