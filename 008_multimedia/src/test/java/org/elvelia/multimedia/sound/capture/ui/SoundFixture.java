package org.elvelia.multimedia.sound.capture.ui;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import stubs.sound.SoftLine;

/**
 * What the sound tests share: a tone file, which the stand-in sound card also captures, clicks on
 * the event thread, and a user who approves the file chooser.
 */
public class SoundFixture
{
	/**
	 * A 440 Hz sine of the amplitude at 22050 Hz for the seconds, as a WAVE file; it is also the
	 * capture file of the stand-in sound card.
	 */
	public static File tone(int amplitude, int seconds) throws Exception
	{
		// Example: 2 seconds give 44100 samples, 88200 bytes.
		int n = 22050 * seconds;
		byte[] b = new byte[2 * n];
		for(int i = 0; i < n; i++) {
			int s = (int)(amplitude * Math.sin(2 * Math.PI * 440 * i / 22050));
			// Low byte first, to match the signed, little-endian 16-bit format below.
			b[2 * i] = (byte)s;
			b[2 * i + 1] = (byte)(s >> 8);
		}
		AudioFormat format = new AudioFormat(22050F, 16, 1, true, false);
		File file = File.createTempFile("tone", ".wav");
		file.deleteOnExit();
		// The length is in frames; a mono 16-bit frame is one sample.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), format, n), AudioFileFormat.Type.WAVE, file);
		System.setProperty(SoftLine.CAPTURE_FILE_PROPERTY, file.getPath());
		return file;
	}

	public static void click(final AbstractButton button) throws Exception
	{
		// Waits for the click's handler to finish, so its effects show once this returns.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Waits for a file chooser to show, and approves the file in it.
	 */
	public static void approve(final File file) throws Exception
	{
		final JFileChooser[] found = new JFileChooser[1];
		// Up to 200 polls at 50 ms, about 10 s; if no chooser shows, found[0] stays null and the
		// run below throws.
		for(int i = 0; i < 200 && found[0] == null; i++) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for(int w = 0; w < windows.length; w++) {
				// Only a showing dialog whose first content component is a file chooser counts.
				if(windows[w].isShowing() && windows[w] instanceof JDialog &&
				   ((JDialog)windows[w]).getContentPane().getComponent(0) instanceof JFileChooser) {
					found[0] = (JFileChooser)((JDialog)windows[w]).getContentPane().getComponent(0);
				}
			}
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				found[0].setSelectedFile(file);
				found[0].approveSelection();
			}
		});
	}

	/**
	 * Waits up to 10 s for the file.
	 */
	public static boolean appears(File file) throws Exception
	{
		// Waits for a non-empty file, but only existence is returned, so an empty file after the
		// wait still passes.
		for(int i = 0; i < 200 && !(file.exists() && file.length() > 0); i++) Thread.sleep(50);
		return file.exists();
	}
}
