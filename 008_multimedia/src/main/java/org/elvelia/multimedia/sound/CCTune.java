package org.elvelia.multimedia.sound;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Synthesizer;

/**
 * Plays MIDI notes on one channel of the default synthesizer, which is opened once for all tunes.
 * When it cannot be opened (no sound line) the notes are silent.
 */
public class CCTune
{
	static final int VELOCITY = 64;

	private static Synthesizer synthesizer;
	private static boolean javaSoundTried = false;
	private static boolean javaSoundWasInit = false;

	private MidiChannel channel;

	public CCTune(int channelInd)
	{
		initJavaSound();
		if(javaSoundWasInit) channel = synthesizer.getChannels()[channelInd];
	}

	private static synchronized void initJavaSound()
	{
		if(javaSoundTried) return;
		javaSoundTried = true;
		try{
			synthesizer = MidiSystem.getSynthesizer();
			synthesizer.open();
			javaSoundWasInit = true;
		}catch(Exception e){
			System.out.println("CCTune: no synthesizer " + e);
		}
	}

	/**
	 * @return whether the synthesizer is open
	 */
	public static boolean isJavaSoundWasInit()
	{
		return javaSoundWasInit;
	}

	public void noteOn(int note)
	{
		if(channel != null) channel.noteOn(note, VELOCITY);
	}

	public void noteOff(int note)
	{
		if(channel != null) channel.noteOff(note);
	}
}
