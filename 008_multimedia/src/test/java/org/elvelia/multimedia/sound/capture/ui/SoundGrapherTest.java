/*
 * Tests SoundGrapher's two panels: capturing a tone into the top or bottom graph, saving the
 * recording in the format given by the file name, keeping a panel's settings across a restart
 * through preferences, and the spectrum of a sine. captureATone makes a 2 s tone of amplitude
 * 10000 the capture file once for the whole class. forgetSettings clears the preferences after
 * each test, so stored settings never reach the next one.
 */
package org.elvelia.multimedia.sound.capture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoundGrapherTest
{
	@BeforeClass
	public static void captureATone() throws Exception
	{
		SoundFixture.tone(10000, 2);
	}

	@After
	public void forgetSettings() throws Exception
	{
		SoundGrapher.preferencesNode.clear();
	}

	/**
	 * Largest absolute sample, or 0 for an empty array.
	 */
	static float peak(float[] data)
	{
		float max = 0;
		for(int i = 0; i < data.length; i++) max = Math.max(max, Math.abs(data[i]));
		return max;
	}

	/**
	 * Record in the top panel plots the captured tone while the bottom panel waits; Stop keeps the
	 * recording, which saveCurrentAudioData writes as WAVE, AU or AIFF by the name's ending.
	 */
	@Test(timeout = 60000)
	public void recordPlotsTheCaptureStopAndSave() throws Exception
	{
		SoundGrapher grapher = new SoundGrapher();
		// A mouse release on the top panel at (5, 5), with one click, selects it as the current
		// panel before Record is clicked.
		grapher.topSSGP.dispatchEvent(new MouseEvent(grapher.topSSGP, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		AbstractButton record = grapher.topSSGP.getControlButton();
		SoundFixture.click(record);
		assertEquals("Stop", record.getText());
		assertFalse(grapher.bottomSSGP.getControlButton().isEnabled());
		assertTrue(grapher.soundDataProducer.isCapturing());

		SimpleSamplingGraph graph = grapher.topSSGP.getSamplingGraph();
		// graph.data stays null until the first block arrives; this polls for up to 10 s.
		for(int i = 0; i < 100 && graph.data == null; i++) Thread.sleep(100);
		float peak = peak(graph.data);
		// The tone's amplitude is 10000, so these bounds accept samples near it and reject silence
		// or data scaled far away from it.
		assertTrue("peak " + peak, peak > 9000 && peak < 10500);
		SoundFixture.click(record);
		assertEquals("Record", record.getText());
		assertTrue(grapher.bottomSSGP.getControlButton().isEnabled());
		assertFalse(grapher.soundDataProducer.isRunning());

		// Turns a fresh temp file name into an empty directory for the saved files.
		File dir = File.createTempFile("saved", "");
		dir.delete();
		dir.mkdir();
		// A name with no ending is saved with .wav added, while .au and .aiff keep theirs; each
		// file's type is then read back and compared.
		String[] names = {"plain", "b.au", "c.aiff"};
		String[] saved = {"plain.wav", "b.au", "c.aiff"};
		AudioFileFormat.Type[] types = {AudioFileFormat.Type.WAVE, AudioFileFormat.Type.AU, AudioFileFormat.Type.AIFF};
		for(int i = 0; i < names.length; i++) {
			grapher.saveCurrentAudioData();
			SoundFixture.approve(new File(dir, names[i]));
			File file = new File(dir, saved[i]);
			assertTrue(SoundFixture.appears(file));
			// The file can exist before writing ends, so this pause lets the write finish before
			// the header is read.
			Thread.sleep(200);
			assertEquals(types[i], AudioSystem.getAudioFileFormat(file).getType());
			assertTrue(AudioSystem.getAudioFileFormat(file).getFrameLength() > 0);
			file.deleteOnExit();
		}
		dir.deleteOnExit();
	}

	/**
	 * Record and Stop in the bottom panel, not clicked first, and save: the bottom recording is
	 * written.
	 */
	@Test(timeout = 60000)
	public void bottomRecordingIsSavedWithoutClickingThePanel() throws Exception
	{
		// No mouse event selects a panel here, so the save has to find the bottom recording
		// without it.
		SoundGrapher grapher = new SoundGrapher();
		AbstractButton record = grapher.bottomSSGP.getControlButton();
		SoundFixture.click(record);
		Thread.sleep(500);
		SoundFixture.click(record);

		File file = File.createTempFile("bottom", ".wav");
		file.delete();
		file.deleteOnExit();
		grapher.saveCurrentAudioData();
		SoundFixture.approve(file);
		assertTrue(SoundFixture.appears(file));
		Thread.sleep(200);
		assertTrue(AudioSystem.getAudioFileFormat(file).getFrameLength() > 0);
	}

	/**
	 * The settings a panel had are stored at shutdown and come back at the next start, in the
	 * graph and in the panel's controls; the other panel keeps its defaults.
	 */
	@Test
	public void settingsSurviveARestart()
	{
		SoundGrapher grapher = new SoundGrapher();
		// Restores first, as a normal start does, so that doShutdown later stores the values
		// changed below.
		grapher.restoreValuesFromPreferences();
		SimpleSamplingGraph bottom = grapher.bottomSSGP.getSamplingGraph();
		bottom.setDoFFT(true);
		bottom.setFftWindow(11);
		bottom.setDoTriggering(false);
		bottom.setTriggeringLevel(1000);
		bottom.setDesirableDataWindow(80);
		bottom.setAmplifier(3F);
		grapher.doShutdown();

		SoundGrapher next = new SoundGrapher();
		next.restoreValuesFromPreferences();
		bottom = next.bottomSSGP.getSamplingGraph();
		assertTrue(bottom.isDoFFT());
		assertEquals(11, bottom.getFftWindow());
		assertFalse(bottom.isDoTriggering());
		assertEquals(1000, bottom.getTriggeringLevel());
		assertEquals(80, bottom.getDesirableDataWindow(), 0);
		assertEquals(3F, bottom.getAmplifier(), 0);
		// The controls must also show the restored settings; the test expects window 11 at index 1
		// of the combo box.
		assertEquals(1, next.bottomSSGP.fftWindowComboBox.getSelectedIndex());
		assertTrue(next.bottomSSGP.fftCheckBox.isSelected());
		assertEquals(3F, bottom.getSoundDataProducer().getAmplifier(), 0);

		// The top panel keeps its defaults: no FFT, triggering on, amplifier 2 and data window 30.
		SimpleSamplingGraph top = next.topSSGP.getSamplingGraph();
		assertFalse(top.isDoFFT());
		assertTrue(top.isDoTriggering());
		assertEquals(2F, top.getAmplifier(), 0);
		assertEquals(30, top.getDesirableDataWindow(), 0);
	}

	/**
	 * The spectrum of a 440 Hz sine peaks at 440 Hz, near full scale for a full scale sine.
	 */
	@Test
	public void spectrumPeaksAtTheTone()
	{
		// 8192 samples at 44100 Hz give bins about 5.38 Hz wide, so 440 Hz falls near bin 81.7,
		// and the assert allows one bin of error.
		float[] sine = new float[8192];
		for(int i = 0; i < sine.length; i++) sine[i] = (float)(32767 * Math.sin(2 * Math.PI * 440 * i / 44100));
		SimpleSamplingGraph graph = new SimpleSamplingGraph();
		graph.dataReceived(new DataEvent(this, DataStreamEvent.DATA_RECEIVED, sine, sine, 44100F));
		double[] spectrum = graph.getSpectrum();
		int top = 0;
		for(int i = 0; i < spectrum.length; i++) if(spectrum[i] > spectrum[top]) top = i;
		assertEquals(440, top * 44100.0 / 8192, 44100.0 / 8192);
		// A full-scale sine must peak within 3 of 0 on the spectrum's scale.
		assertEquals(0, spectrum[top], 3);
	}
}
