package org.elvelia.multimedia.sound;

import javax.sound.midi.MidiChannel;

/**
 * Plays MIDI notes on one channel of WaveGenerator's synthesizer, which all tunes share.
 * When it could not be opened (no sound line) the notes are silent.
 */
public class CCTune
{
	static final int VELOCITY = 64;

	private MidiChannel channel;

	public CCTune(int channelInd)
	{
		// Reading WaveGenerator.synthesizer loads WaveGenerator, whose static block tries to open
		// it first; without an open synthesizer the channel stays null and every note is silent.
		if(isJavaSoundWasInit()) channel = WaveGenerator.synthesizer.getChannels()[channelInd];
	}

	/**
	 * @return whether the synthesizer is open
	 */
	public static boolean isJavaSoundWasInit()
	{
		return WaveGenerator.synthesizer != null && WaveGenerator.synthesizer.isOpen();
	}

	public void noteOn(int note)
	{
		// Every note is struck at the fixed velocity 64.
		if(channel != null) channel.noteOn(note, VELOCITY);
	}

	public void noteOff(int note)
	{
		if(channel != null) channel.noteOff(note);
	}
}
