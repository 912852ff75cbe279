/*
 * Drives a CapturePlaybackWithDataProducer through its buttons on the Swing event thread and
 * judges the result by counting the blue pixels its graphs paint. SoundFixture.tone writes a tone
 * file and also sets it as SoftLine's capture file, so Record captures that tone and Load can open
 * the same file. forgetSettings clears the preferences node after every test, so each test starts
 * from defaults.
 */
package org.elvelia.multimedia.sound.capture.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.elvelia.multimedia.sound.capture.ui.SimpleSamplingGraph;
import org.elvelia.multimedia.sound.capture.ui.SoundFixture;
import org.junit.After;
import org.junit.Test;

public class CapturePlaybackWithDataProducerTest
{
	@After
	public void forgetSettings() throws Exception
	{
		// Runs after every test so stored settings, such as the amplifier, do not carry over into
		// the next test.
		CapturePlaybackWithDataProducer.preferencesNode.clear();
	}

	/**
	 * The pixels of the graph's trace.
	 */
	static int trace(JComponent graph)
	{
		// An unshown component has zero size and would paint nothing, so the size is set first and
		// matches the 200 by 100 image.
		graph.setSize(200, 100);
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		graph.paint(image.getGraphics());
		int n = 0;
		// Counts only pixels exactly equal to Color.blue; zero means no trace was drawn, as after
		// clearGraph.
		for(int x = 0; x < 200; x++) for(int y = 0; y < 100; y++) if(image.getRGB(x, y) == Color.blue.getRGB()) n++;
		return n;
	}

	static boolean waitForTrace(JComponent graph) throws Exception
	{
		// Polls up to 100 times at 50 ms, about 5 s, for the capture or playback thread to deliver
		// data.
		for(int i = 0; i < 100 && trace(graph) == 0; i++) Thread.sleep(50);
		return trace(graph) > 0;
	}

	/**
	 * With the bottom graph selected: Record clears it and plots the capture there only, Stop,
	 * Play plays the recording back; Load plays a file instead.
	 */
	@Test(timeout = 60000)
	public void recordStopPlayAndLoadOnTheBottomGraph() throws Exception
	{
		File tone = SoundFixture.tone(10000, 2);
		final CapturePlaybackWithDataProducer c = new CapturePlaybackWithDataProducer();
		final SimpleSamplingGraph top = c.simpleSamplingGraphTop;
		final SimpleSamplingGraph bottom = c.simpleSamplingGraphBottom;
		SoundFixture.click(c.bottomButton);
		// Plots a small block by hand so that there is a trace for Record to clear.
		float[] old = {0, 30000, -30000, 0};
		bottom.dataReceived(new DataEvent(this, DataStreamEvent.DATA_RECEIVED, old, old, 44100F));
		assertTrue(trace(bottom) > 0);

		final int[] cleared = new int[1];
		// Click and count run in one event-thread task, so the count sees the graph right after
		// the click, before any captured data can arrive.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.captB.doClick();
				cleared[0] = trace(bottom);
			}
		});
		assertEquals(0, cleared[0]);
		assertEquals("Stop", c.captB.getText());
		assertTrue(waitForTrace(bottom));
		// Gives data half a second to reach the top graph, where none may appear.
		Thread.sleep(500);
		assertEquals(0, trace(top));
		SoundFixture.click(c.captB);
		assertTrue(c.playB.isEnabled());

		bottom.clearGraph();
		SoundFixture.click(c.playB);
		assertTrue(c.soundDataProducer.isInPlaybackMode());
		assertTrue(waitForTrace(bottom));
		SoundFixture.click(c.playB);
		assertFalse(c.soundDataProducer.isRunning());

		// invokeLater, not invokeAndWait, because the click opens a modal file chooser, and the
		// call would block until approve closes it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				c.loadB.doClick();
			}
		});
		SoundFixture.approve(tone);
		bottom.clearGraph();
		SoundFixture.click(c.playB);
		assertTrue(waitForTrace(bottom));
		SoundFixture.click(c.playB);
	}

	/**
	 * A first start amplifies by a factor of 1 (the slider's 100 %), not 100.
	 */
	@Test
	public void firstStartAmplifiesByOne() throws Exception
	{
		CapturePlaybackWithDataProducer.preferencesNode.clear();
		CapturePlaybackWithDataProducer c = new CapturePlaybackWithDataProducer();
		c.restoreValuesFromPreferences();
		c.topButton.doClick();
		assertEquals(1F, c.soundDataProducer.getAmplifier(), 0);
	}
}
