/*
 * Lets a file chooser list folders, so the user can move through them, and files whose names end
 * in .wav, .au, .aif or .aiff.
 */
package org.elvelia.multimedia.sound.capture.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and sound files (.wav, .au, .aif, .aiff).
 */
public class AudioFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		if(f.isDirectory()) return true;
		// Lower-casing lets "CLIP.WAV" match too.
		String name = f.getName().toLowerCase();
		return name.endsWith(".wav") || name.endsWith(".au") || name.endsWith(".aif") || name.endsWith(".aiff");
	}

	public String getDescription()
	{
		return "Sound files (.wav, .au, .aiff)";
	}
}
