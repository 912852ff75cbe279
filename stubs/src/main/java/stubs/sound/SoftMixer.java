/*
 * Mixer whose getLine returns a new SoftLine source or target line for each matching request,
 * opened with the request's first format, if any.
 */
package stubs.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * The stand-in's mixer (see SoftMixerProvider): any number of playback and capture lines of
 * linear PCM.
 */
public class SoftMixer implements Mixer
{
	static final Mixer.Info INFO = new Mixer.Info("Software mixer", "stubs", "Stand-in for a sound card", "1.0") {};

	static final int NS = AudioSystem.NOT_SPECIFIED;
	static final AudioFormat[] FORMATS = new AudioFormat[] {
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, true),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 8, NS, NS, NS, false),
		new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, 8, NS, NS, NS, false)
	};
	static final DataLine.Info SOURCE_INFO = new DataLine.Info(SourceDataLine.class, FORMATS, NS, NS);
	static final DataLine.Info TARGET_INFO = new DataLine.Info(TargetDataLine.class, FORMATS, NS, NS);

	public Mixer.Info getMixerInfo()
	{
		return INFO;
	}

	public Line.Info[] getSourceLineInfo()
	{
		return new Line.Info[] {SOURCE_INFO};
	}

	public Line.Info[] getTargetLineInfo()
	{
		return new Line.Info[] {TARGET_INFO};
	}

	public Line.Info[] getSourceLineInfo(Line.Info info)
	{
		return info.matches(SOURCE_INFO) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info)
	{
		return info.matches(TARGET_INFO) ? getTargetLineInfo() : new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info)
	{
		return info != null && (info.matches(SOURCE_INFO) || info.matches(TARGET_INFO));
	}

	public Line getLine(Line.Info info) throws LineUnavailableException
	{
		AudioFormat format = null;
		if(info instanceof DataLine.Info) {
			AudioFormat[] formats = ((DataLine.Info)info).getFormats();
			if(formats.length > 0) format = formats[0];
		}
		if(info.matches(SOURCE_INFO)) return new SoftLine.Source(SOURCE_INFO, format);
		if(info.matches(TARGET_INFO)) return new SoftLine.Target(TARGET_INFO, format);
		throw new IllegalArgumentException("Line not supported: " + info);
	}

	public int getMaxLines(Line.Info info)
	{
		return isLineSupported(info) ? NS : 0;
	}

	public Line[] getSourceLines()
	{
		// Unlike a real mixer, which lists its open lines, this stub tracks none and returns none.
		return new Line[0];
	}

	public Line[] getTargetLines()
	{
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync)
	{
		throw new IllegalArgumentException("Synchronization not supported");
	}

	public void unsynchronize(Line[] lines)
	{
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync)
	{
		return false;
	}

	public Line.Info getLineInfo()
	{
		return new Line.Info(Mixer.class);
	}

	public void open()
	{
	}

	public void close()
	{
	}

	public boolean isOpen()
	{
		// True even before open or after close, which do nothing here.
		return true;
	}

	public Control[] getControls()
	{
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control)
	{
		return false;
	}

	public Control getControl(Control.Type control)
	{
		throw new IllegalArgumentException("Unsupported control type: " + control);
	}

	public void addLineListener(LineListener listener)
	{
	}

	public void removeLineListener(LineListener listener)
	{
	}
}
