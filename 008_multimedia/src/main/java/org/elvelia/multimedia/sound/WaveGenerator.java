package org.elvelia.multimedia.sound;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;

/**
 * Plays tones on the default MIDI synthesizer. Loading the class sets the MIDI system up;
 * midiSystemInited turns true, under the class lock, once that is over, also when no synthesizer
 * could be opened (the tones are then silent).
 */
public class WaveGenerator
{
	public static boolean midiSystemInited = false;

	static Synthesizer synthesizer;
	/**
	 * Empty rather than null, so getInstrumentName works when no soundbank was found.
	 */
	static Instrument[] instruments = new Instrument[0];

	static
	{
		synchronized(WaveGenerator.class) {
			try {
				synthesizer = MidiSystem.getSynthesizer();
				Soundbank soundbank = synthesizer.getDefaultSoundbank();
				if(soundbank != null) instruments = soundbank.getInstruments();
				synthesizer.open();
			} catch(Throwable t) {
				System.out.println("WaveGenerator: no MIDI synthesizer " + t);
			}
			// Set after a failure too, so it means the attempt is over, not that sound works.
			midiSystemInited = true;
		}
	}

	/**
	 * The name of the General MIDI program (0..127) in the default soundbank.
	 */
	public static String getInstrumentName(int program)
	{
		for(int i = 0; i < instruments.length; i++) {
			// Only bank 0 is searched; instruments in other banks can share a program number.
			if(instruments[i].getPatch().getBank() == 0 && instruments[i].getPatch().getProgram() == program) {
				return instruments[i].getName().trim();
			}
		}
		// Programs without a name are counted from 1: program 0 gives "Program 1".
		return "Program " + (program + 1);
	}

	/**
	 * Plays a key (60 is middle C) of a General MIDI program for millis ms; returns when it ends.
	 * The synthesizer is opened again if it was closed.
	 */
	public static void playNote(int program, int key, int millis)
	{
		MidiChannel channel;
		// Program change and note-on happen under the lock, so another caller can't change channel
		// 0's program between them.
		synchronized(WaveGenerator.class) {
			try {
				if(synthesizer == null) return;
				if(!synthesizer.isOpen()) synthesizer.open();
			} catch(Throwable t) {
				System.out.println("WaveGenerator: no MIDI synthesizer " + t);
				return;
			}
			channel = synthesizer.getChannels()[0];
			channel.programChange(program);
			channel.noteOn(key, 100);
		}
		// The wait is outside the lock, so other calls can start notes on channel 0 meanwhile.
		try {
			Thread.sleep(millis);
		} catch(InterruptedException e) {
		}
		// An interrupt only ends the wait early; the note is still turned off.
		channel.noteOff(key);
	}

	public static synchronized void closeSynthesizer()
	{
		if(synthesizer != null && synthesizer.isOpen()) synthesizer.close();
	}
}
