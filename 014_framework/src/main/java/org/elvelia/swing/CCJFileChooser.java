package org.elvelia.swing;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * A file chooser that opens in the folder it was last approved in, remembered per key in the
 * user preferences.
 */
public class CCJFileChooser extends JFileChooser
{
	static final String NODE = "org/elvelia/swing/CCJFileChooser";

	String key;

	public CCJFileChooser(String key)
	{
		this.key = key;
		// Any failure while reading preferences only loses the remembered folder, and the chooser
		// still opens.
		try {
			// A missing entry, or a folder that no longer exists, leaves the default start folder.
			String dir = Preferences.userRoot().node(NODE).get(key, null);
			if(dir != null && new File(dir).isDirectory()) setCurrentDirectory(new File(dir));
		} catch(Throwable t) {
			System.out.println("CCJFileChooser Throwable " + t);
		}
	}

	public void approveSelection()
	{
		try {
			Preferences node = Preferences.userRoot().node(NODE);
			node.put(key, getCurrentDirectory().getAbsolutePath());
			// Flushing writes the entry at once, so the next chooser with this key finds it.
			node.flush();
		} catch(Throwable t) {
			System.out.println("CCJFileChooser Throwable " + t);
		}
		super.approveSelection();
	}
}
