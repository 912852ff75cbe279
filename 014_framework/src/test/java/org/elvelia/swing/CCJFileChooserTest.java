package org.elvelia.swing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.Test;

public class CCJFileChooserTest
{
	/**
	 * A chooser opens in the folder that the last approved chooser of its key was in, and only
	 * for that key.
	 */
	@Test
	public void remembersTheFolderPerKey() throws Exception
	{
		// createTempFile reserves a unique name; deleting it and making a folder there gives a
		// fresh empty folder.
		File dir = File.createTempFile("chooser", "");
		dir.delete();
		dir.mkdir();
		// A unique key, so runs cannot see each other's stored folder; it is removed in finally.
		String key = "CCJFileChooserTest" + System.nanoTime();
		try {
			CCJFileChooser fc = new CCJFileChooser(key);
			fc.setCurrentDirectory(dir);
			fc.approveSelection();
			assertEquals(dir.getCanonicalFile(), new CCJFileChooser(key).getCurrentDirectory().getCanonicalFile());
			// A key never approved opens where a plain JFileChooser opens.
			assertEquals(new CCJFileChooser(key + "x").getCurrentDirectory(), new javax.swing.JFileChooser().getCurrentDirectory());
		}
		finally {
			// Removes the stored entry from the user's preferences.
			Preferences.userRoot().node(CCJFileChooser.NODE).remove(key);
			dir.delete();
		}
	}
}
