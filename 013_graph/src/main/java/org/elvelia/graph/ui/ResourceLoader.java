package org.elvelia.graph.ui;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images and cursors from the class path. A name is looked for in the ui folders of the
 * graph, graphfunction and shapescaler packages and in their images folders; a name without an
 * extension is also tried as a .gif.
 */
public class ResourceLoader
{
	private static final String [] FOLDERS = {
		"org/elvelia/graph/ui/", "org/elvelia/graphfunction/ui/", "org/elvelia/shapescaler/ui/"};

	public static URL getResource(String file)
	{
		// Any dot, even in a folder part, counts as an extension; the plain name is tried before
		// the .gif.
		String [] names = file.indexOf('.') < 0 ? new String [] {file, file + ".gif"} : new String [] {file};
		ClassLoader loader = ResourceLoader.class.getClassLoader();
		// The folder is the outer loop: an earlier folder wins even by its .gif over a later
		// folder's exact name.
		for(int i = 0; i < FOLDERS.length; i++) {
			for(int j = 0; j < names.length; j++) {
				// Class loader paths are relative to the class path root, so they have no leading
				// slash.
				URL url = loader.getResource(FOLDERS[i] + names[j]);
				// In each folder the ui folder is tried before its images folder.
				if(url == null) url = loader.getResource(FOLDERS[i] + "images/" + names[j]);
				if(url != null) return url;
			}
		}
		return null;
	}

	/**
	 * @return the icon, or null if there is no such image
	 */
	public static ImageIcon getImageIcon(String file)
	{
		return getImageIcon(file, "");
	}

	public static ImageIcon getImageIcon(String file, String description)
	{
		URL url = getResource(file);
		return url == null ? null : new ImageIcon(url, description);
	}

	/**
	 * Looks for the file next to the class of owner (or owner itself if it is a Class) first.
	 */
	public static ImageIcon getImageIcon(Object owner, String file, String description)
	{
		Class c = owner instanceof Class ? (Class) owner : owner.getClass();
		// Relative to the package of c unless file starts with a slash.
		URL url = c.getResource(file);
		if(url == null) return getImageIcon(file, description);
		return new ImageIcon(url, description);
	}

	/**
	 * @return a cursor of the image with its hot spot at (hotX,hotY), or the hand cursor if there
	 * is no such image
	 */
	public static Cursor getCursorImage(String file, String name, int hotX, int hotY)
	{
		ImageIcon icon = getImageIcon(file);
		return getCursorImage(icon == null ? null : icon.getImage(), name, hotX, hotY);
	}

	public static Cursor getCursorImage(Image image, String name, int hotX, int hotY)
	{
		// A missing image gives the hand cursor, never null.
		if(image == null) return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(hotX, hotY), name);
	}
}
