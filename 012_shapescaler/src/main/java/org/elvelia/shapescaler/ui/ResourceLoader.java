package org.elvelia.shapescaler.ui;

import javax.swing.ImageIcon;

/**
 * The graph framework's resource loader under this package's name; it also looks in this
 * package's folder and its images folder.
 */
public class ResourceLoader extends org.elvelia.graph.ui.ResourceLoader
{
	/**
	 * @return the icon, or null if there is no such image or no name (actions with no icon)
	 */
	public static ImageIcon getImageIcon(String file, String description)
	{
		// A null name gives null without calling the base loader.
		return file == null ? null : org.elvelia.graph.ui.ResourceLoader.getImageIcon(file, description);
	}
}
