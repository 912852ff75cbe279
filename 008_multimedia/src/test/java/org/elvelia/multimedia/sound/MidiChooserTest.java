package org.elvelia.multimedia.sound;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.sound.midi.VoiceStatus;
import javax.swing.JButton;

import org.elvelia.multimedia.sound.ui.MidiChooser;
import org.junit.Test;

public class MidiChooserTest
{
	/**
	 * Play sounds the chosen instrument (group 3, the fourth guitar: program 27) at the chosen
	 * octave and note (4 and C: key 48), on the synthesizer that opens again after
	 * closeSynthesizer.
	 */
	@Test(timeout = 30000)
	public void playsTheChosenNote() throws Exception
	{
		MidiChooser chooser = new MidiChooser();
		// Closed first, so Play must open the synthesizer again.
		chooser.closeSynthesizer();
		chooser.setCurrentInstrumentGroup(3);
		chooser.setCurrentInstrumentInGroup(3);
		chooser.setCurrentOctave(4);
		chooser.setCurrentNote(0);
		Component[] components = chooser.getComponents();
		for(int i = 0; i < components.length; i++) {
			// Play is the chooser's only JButton.
			if(components[i] instanceof JButton) ((JButton)components[i]).doClick();
		}
		boolean heard = false;
		// Polls up to 100 * 50 ms = 5 s for the voice.
		for(int i = 0; i < 100 && !heard; i++) {
			Thread.sleep(50);
			VoiceStatus[] voices = WaveGenerator.synthesizer.getVoiceStatus();
			for(int v = 0; v < voices.length; v++) {
				// Key 48 = 12 * 4 + 0; program 27 = 8 * 3 + 3.
				heard |= voices[v].active && voices[v].note == 48 && voices[v].program == 27;
			}
		}
		assertTrue(heard);
	}
}
