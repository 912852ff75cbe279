package org.elvelia.swing.util;

import java.awt.Component;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.elvelia.rttapplets.savestate.ComponentScreenshot;
import org.elvelia.swing.CCJFileChooser;

/**
 * Swing helpers.
 */
public final class Util
{
	/**
	 * Renders the component and saves the picture where the user chooses; the name's extension
	 * gives the format, png when no image writer knows it (".png" is then appended).
	 */
	public static void makeScreenShot(Component component)
	{
		try {
			Image image = ComponentScreenshot.getScreenshot(component);
			CCJFileChooser fc = new CCJFileChooser(Util.class.getName() + ".screenshot");
			if(fc.showSaveDialog(component) != JFileChooser.APPROVE_OPTION) return;
			File file = fc.getSelectedFile();
			String name = file.getName();
			// Without a dot, lastIndexOf gives -1 and type is the whole name; the check below then
			// falls back to png.
			String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			// An unknown extension is kept and .png appended, so shot.xyz becomes shot.xyz.png.
			if(name.indexOf('.') < 0 || !ImageIO.getImageWritersBySuffix(type).hasNext()) {
				type = "png";
				file = new File(file.getPath() + ".png");
			}
			ComponentScreenshot.saveImageAsFile(image, file.getPath(), type);
		} catch(Throwable t) {
			System.out.println("makeScreenShot Throwable " + t);
		}
	}
}
