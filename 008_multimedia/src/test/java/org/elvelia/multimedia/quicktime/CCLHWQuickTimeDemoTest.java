/*
 * Writes a small QuickTime movie as nested atoms, each made of a big-endian size that counts its
 * 8-byte header, a four-letter type and a body. It then drives the demo's buttons on the Swing
 * event thread and checks the time and frame readouts, playback and reset. The second test starts
 * CCLHWQuickTimeDemo2 on its own thread and ends the child VM its constructor waits for. It then
 * checks that the constructor returns and that no thread is left running code of the demo's nested
 * classes.
 */
package org.elvelia.multimedia.quicktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CCLHWQuickTimeDemoTest {

	/**
	 * An empty body gives 8 bytes: size 8 followed by the type.
	 */
	private static byte[] atom(String type, byte[] body) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(8 + body.length);
		d.writeBytes(type);
		d.write(body);
		return b.toByteArray();
	}

	/**
	 * writeBytes keeps only the low byte of each char, so the tail is meant for ASCII such as
	 * "vide".
	 */
	private static byte[] ints(int[] v, String tail) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		for (int i = 0; i < v.length; i++) d.writeInt(v[i]);
		d.writeBytes(tail);
		return b.toByteArray();
	}

	private static byte[] cat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** A 10 s movie (time scale 600) with a 320x240 video track of 300 frames at 30 per second. */
	static File writeMovie() throws IOException {
		// 21 ints make the 84-byte body of a version 0 track header; the last two hold width and
		// height in 16.16 fixed point.
		int[] tkhd = new int[21];
		tkhd[19] = 320 << 16;
		tkhd[20] = 240 << 16;
		// Time-to-sample table: version and flags 0, then one entry of 300 samples lasting 1 unit
		// each.
		byte[] stbl = atom("stbl", atom("stts", ints(new int[] {0, 1, 300, 1}, "")));
		// A media time scale of 30 and a duration of 300 make 10 s, and with each sample lasting 1
		// unit that is 30 frames per second.
		byte[] mdia = atom("mdia", cat(atom("mdhd", ints(new int[] {0, 0, 0, 30, 300}, "")),
			cat(atom("hdlr", ints(new int[] {0, 0}, "vide")), atom("minf", stbl))));
		byte[] trak = atom("trak", cat(atom("tkhd", ints(tkhd, "")), mdia));
		// A movie time scale of 600 and a duration of 6000 also make 10 s.
		byte[] moov = atom("moov", cat(atom("mvhd", ints(new int[] {0, 0, 0, 600, 6000}, "")), trak));
		File f = File.createTempFile("movie", ".mov");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		// The media data atom is empty.
		out.write(cat(moov, atom("mdat", new byte[0])));
		out.close();
		return f;
	}

	/**
	 * Two "Go" buttons share their text, so the y position (40 or 70) picks one; only direct
	 * children of c are searched, and a miss fails the test.
	 */
	private static JButton button(Container c, String text, int y) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++)
			if (cs[i] instanceof JButton && ((JButton) cs[i]).getText().equals(text) && cs[i].getY() == y)
				return (JButton) cs[i];
		throw new AssertionError("no button " + text);
	}

	/**
	 * Depth-first search that returns null when no chooser is inside.
	 */
	private static JFileChooser findChooser(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JFileChooser) return (JFileChooser) cs[i];
			if (cs[i] instanceof Container) {
				JFileChooser f = findChooser((Container) cs[i]);
				if (f != null) return f;
			}
		}
		return null;
	}

	/**
	 * invokeAndWait lets the button's handler finish before the test reads the readouts.
	 */
	private static void click(final JButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { b.doClick(); }
		});
	}

	@Test(timeout = 30000)
	public void loadPlaySeekAndReset() throws Exception {
		final File movie = writeMovie();
		// A one-slot array carries the demo out of the Runnable that runs on the event thread.
		final CCLHWQuickTimeDemo[] demo = new CCLHWQuickTimeDemo[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { demo[0] = new CCLHWQuickTimeDemo("QT in Java"); }
		});
		final CCLHWQuickTimeDemo d = demo[0];
		Container pane = d.getContentPane();
		try {
			// Load: the chooser opens, the movie file is approved in it
			SwingUtilities.invokeLater(new Runnable() {
				public void run() { button(d.getContentPane(), "Load", 5).doClick(); }
			});
			JFileChooser chooser = null;
			// Polls every 100 ms until a showing dialog with a chooser turns up; the test timeout
			// bounds the wait.
			while (chooser == null) {
				Thread.sleep(100);
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
					if (ws[i] instanceof JDialog && ws[i].isShowing()) chooser = findChooser((JDialog) ws[i]);
			}
			final JFileChooser fc = chooser;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { fc.setSelectedFile(movie); fc.approveSelection(); }
			});

			// Go by time, then by frame
			d.movieTimeEdit.setText("2.5");
			click(button(pane, "Go", 40));
			// 2.5 s at 30 frames per second is frame 75; frame 30 then maps back to 1.0 s.
			assertEquals("2.5", d.movieTime.getText());
			assertEquals("75", d.movieFrame.getText());
			d.movieFrameEdit.setText("30");
			click(button(pane, "Go", 70));
			assertEquals("1.0", d.movieTime.getText());
			assertEquals("30", d.movieFrame.getText());

			// bad input is ignored
			d.movieTimeEdit.setText("x");
			// "x" is not a time and "2.5" is not a whole frame number, so the readouts keep 1.0
			// and 30.
			click(button(pane, "Go", 40));
			d.movieFrameEdit.setText("2.5");
			click(button(pane, "Go", 70));
			assertEquals("1.0", d.movieTime.getText());
			assertEquals("30", d.movieFrame.getText());

			// Start: the readouts follow the running movie; Stop holds it
			click(button(pane, "Start", 5));
			// Starting from 1.0 s, 600 ms of play should read near 1.6 s; the bounds of 1 to 4
			// leave room for scheduling.
			Thread.sleep(600);
			assertTrue(d.hwQT.isRunning());
			click(button(pane, "Stop", 5));
			assertFalse(d.hwQT.isRunning());
			float t = Float.parseFloat(d.movieTime.getText());
			assertTrue("time " + t, t > 1f && t < 4f);
			float stopped = d.hwQT.getCurrentTime();
			// The frame is the time times 30, truncated; the 1e-3 absorbs float error such as 1.6
			// * 30 coming out as 47.99998.
			assertEquals((int) (stopped * 30 + 1e-3), d.hwQT.getCurrentFrame());
			Thread.sleep(200);
			// 200 ms later, a stopped movie must show exactly the same time.
			assertEquals(stopped, d.hwQT.getCurrentTime(), 0f);

			click(button(pane, "Reset", 5));
			assertEquals(0f, d.hwQT.getCurrentTime(), 0f);
			assertEquals(0, d.hwQT.getCurrentFrame());
		} finally {
			// not disposed: closing the demo exits the VM
			d.setVisible(false);
		}
	}

	@Test(timeout = 30000)
	public void childVMRelayEndsWithTheChild() throws Exception {
		// The constructor runs on its own thread because it blocks until the child ends.
		Thread starter = new Thread() {
			public void run() { new CCLHWQuickTimeDemo2("QT in Java 2"); }
		};
		starter.start();
		// the constructor waits for the child VM; end the child once it runs
		ProcessHandle child = null;
		while (child == null) {
			Thread.sleep(50);
			for (Iterator it = ProcessHandle.current().children().iterator(); it.hasNext();) {
				ProcessHandle p = (ProcessHandle) it.next();
				// commandLine can be absent for a process the system does not describe, hence the
				// empty default.
				if (p.info().commandLine().orElse("").indexOf("CCLHWQuickTimeDemo") >= 0) child = p;
			}
		}
		child.destroy();
		// The constructor gets up to 10 s to return after its child is gone.
		starter.join(10000);
		assertFalse(starter.isAlive());
		// The relay threads get up to 5 s to finish on their own.
		long end = System.currentTimeMillis() + 5000;
		while (relayThreads() > 0 && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(0, relayThreads());
		Frame[] fs = Frame.getFrames();
		// The frame is only hidden, as in the first test.
		for (int i = 0; i < fs.length; i++) if ("QT in Java 2".equals(fs[i].getTitle())) fs[i].setVisible(false);
	}

	/**
	 * Counts stack frames from classes nested in CCLHWQuickTimeDemo2, so one thread may count more
	 * than once; the test only cares whether the count is zero.
	 */
	private static int relayThreads() {
		int n = 0;
		for (Iterator it = Thread.getAllStackTraces().values().iterator(); it.hasNext();) {
			StackTraceElement[] st = (StackTraceElement[]) it.next();
			for (int i = 0; i < st.length; i++)
				if (st[i].getClassName().startsWith(CCLHWQuickTimeDemo2.class.getName() + "$")) n++;
		}
		return n;
	}
}
