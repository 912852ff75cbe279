/*
 * Tests SoundPlayer in a frame on screen: loading the tone through the file chooser, playing,
 * pausing and resuming, saving a screenshot, stopping, and the amplifier after a first start. The
 * preferences node is cleared after each test.
 */
package org.elvelia.multimedia.sound.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class SoundPlayerTest
{
	@After
	public void forgetSettings() throws Exception
	{
		SoundPlayer.preferencesNode.clear();
	}

	/**
	 * Load a file, Play graphs all of it as it plays, Pause and Resume hold and go on, Make
	 * screenshot saves a picture of the graph, Stop ends.
	 */
	@Test(timeout = 60000)
	public void loadPlayPauseScreenshotStop() throws Exception
	{
		File tone = SoundFixture.tone(8000, 4);
		final SoundPlayer player = new SoundPlayer();
		JFrame frame = new JFrame();
		frame.getContentPane().add(player);
		// The frame is shown so the graph gets a real size, which the screenshot's width is
		// checked against.
		frame.setSize(760, 400);
		frame.setVisible(true);
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					player.loadB.doClick();
				}
			});
			SoundFixture.approve(tone);
			// Play is enabled only once loading has finished, so this waits up to 5 s for it.
			for(int i = 0; i < 100 && !player.playB.isEnabled(); i++) Thread.sleep(50);

			SoundFixture.click(player.playB);
			assertEquals("Stop", player.playB.getText());
			SimpleSamplingGraph graph = player.simpleSamplingGraphTop;
			// blocks counts the data blocks the graph has received; this waits up to 5 s for 100
			// of them.
			for(int i = 0; i < 100 && graph.blocks < 100; i++) Thread.sleep(50);
			assertTrue(graph.blocks >= 100);

			SoundFixture.click(player.pausB);
			assertEquals("Resume", player.pausB.getText());
			assertFalse(player.soundDataProducer.isRunning());
			int blocks = graph.blocks;
			// While paused no block may arrive, and 300 ms gives any stray block time to show up.
			Thread.sleep(300);
			assertEquals(blocks, graph.blocks);
			SoundFixture.click(player.pausB);
			assertTrue(player.soundDataProducer.isRunning());

			File shot = File.createTempFile("shot", "");
			// Only the name is kept, since the screenshot is saved under this name with ".png"
			// added.
			shot.delete();
			SoundFixture.click(player.screenB);
			SoundFixture.approve(shot);
			File png = new File(shot.getPath() + ".png");
			assertTrue(SoundFixture.appears(png));
			Thread.sleep(200);
			assertEquals(graph.getWidth(), ImageIO.read(png).getWidth());
			png.delete();

			SoundFixture.click(player.playB);
			assertEquals("Play", player.playB.getText());
			assertFalse(player.soundDataProducer.isRunning());
		}
		finally {
			// Disposes the frame even when an assertion fails.
			frame.dispose();
		}
	}

	/**
	 * A first start plays at the amplifier's 100 % (a factor of 1), not 100 times louder.
	 */
	@Test
	public void firstStartAmplifiesByOne() throws Exception
	{
		SoundPlayer.preferencesNode.clear();
		SoundPlayer player = new SoundPlayer();
		player.restoreValuesFromPreferences();
		assertEquals(1F, player.soundDataProducer.getAmplifier(), 0);
	}
}
