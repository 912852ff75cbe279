/*
 * Renders a Swing or AWT component into an RGB BufferedImage and encodes images as PNG, GIF or any
 * other javax.imageio format, either to a file or to a stream the caller supplies. Stream writes
 * choose the encoder by type, and the untyped variant tries PNG first and falls back to GIF. File
 * writes open the file, hand it to a stream write and then close it. Failures are printed and
 * rethrown, so callers see the original exception.
 */
package org.elvelia.rttapplets.savestate;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.shetline.io.GIFOutputStream;

public class ComponentScreenshot {
	
	public static void saveImageAsFile(Image image, String filename) throws Throwable {
		saveImageAsFile(image, filename, "");
	}
	
	public static void saveImageAsFile(Image image, String filename, String type) throws Throwable {
		try {
			FileOutputStream file = new FileOutputStream(filename);
			// A null or empty type takes the PNG-then-GIF path, and any other string is passed on
			// as the format name.
			if(type!=null && !type.equals("")) saveImageAsOutputStream(image, file, type);
			else saveImageAsOutputStream(image, file);
			file.close();		
		} catch(Throwable e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void saveImageAsOutputStream(Image image, OutputStream out) throws Throwable {
		try {
			ComponentScreenshot.saveImageAsOutputStream(image, out, "png");
		} catch(Throwable e) {
			// If the PNG attempt throws, the same stream goes to the GIF writer, and any exception
			// from that attempt is the one that reaches the caller.
			ComponentScreenshot.saveImageAsOutputStream(image, out, "gif");
		}
	}

	/**
	 * "gif" goes through the GIF writer; any other type goes to javax.imageio.
	 */
	public static void saveImageAsOutputStream(Image image, OutputStream out, String type) throws Throwable {
		try {
			// Only BufferedImage instances are encoded; for any other Image nothing is written and
			// the method returns normally.
			if(image instanceof BufferedImage) {
				if(type.toLowerCase().equals("gif")) {
					int errCode = GIFOutputStream.writeGIF(out, (BufferedImage)image, 5);
					// A nonzero result from the GIF writer becomes an Exception whose message
					// names the code, e.g. 2 gives "Error while saving gif image: Too many colors
					// (more than 256)."
					if(errCode != 0) {
						String errorMessage="";
						if(errCode == 1) {
							errorMessage="Image load failed.";
						} else if(errCode == 2) {
							errorMessage="Too many colors (more than 256).";
						} else if(errCode == 3) {
							errorMessage="Invalid color mode.";
						} else {
							errorMessage="Error code "+errCode+".";
						}
						errorMessage = "Error while saving gif image: "+errorMessage;
						throw new Exception(errorMessage);
					}
				} else {
					// ImageIO.write returns false when no writer exists for the format name, and
					// that is turned into an exception here.
					if(!ImageIO.write((BufferedImage)image, type, out)) throw new Exception("No image writer for "+type+".");
				}
			}
		} catch(Throwable e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void saveScreenshotAsImageFile(Component c, String filename, String type) throws Throwable {
		Image image = getScreenshot(c);
		saveImageAsFile(image, filename, type);
	}

	public static Image getScreenshot(Component c) throws Exception {
		return getScreenshot(c, false);
	}

	public static Image getScreenshot(Component c, boolean includeParents) throws Exception {	    
		if(includeParents) {
			// Climbing stops at the first ancestor that is not a JPanel, so the capture covers the
			// outermost panel in an unbroken chain of JPanel parents.
			while(c.getParent()!=null && c.getParent() instanceof JPanel) {
			    c = c.getParent();
			}
		}
		BufferedImage image = null;
		try {
			// The size comes from the component's current bounds. A width or height of zero makes
			// the BufferedImage constructor throw, and that exception is rethrown.
			image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = image.createGraphics();
			c.paint(g);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return image;
	}

}
