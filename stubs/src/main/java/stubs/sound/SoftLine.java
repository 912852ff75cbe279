package stubs.sound;

import java.io.File;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * A line of the stand-in mixer (see SoftMixerProvider). Its clock counts frames at the format's
 * sample rate while the line is started: a playback line takes bytes only as fast as that clock
 * plays them out of its buffer, a capture line hands out only the frames its clock has reached.
 */
public abstract class SoftLine implements DataLine
{
	/** names the sound file that capture lines deliver */
	public static final String CAPTURE_FILE_PROPERTY = "stubs.sound.captureFile";

	static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100F, 16, 2, true, false);

	DataLine.Info info;
	AudioFormat format;
	int bufferFrames;
	boolean open, started;
	// frames counted before the last start, and the time of that start
	long clockBase;
	long startNanos;
	// frames written into (playback) or read out of (capture) the line
	long frames;
	// raised by stop, flush and close, so that a blocked write or read returns
	int generation;

	SoftLine(DataLine.Info info, AudioFormat format)
	{
		this.info = info;
		this.format = format == null ? DEFAULT_FORMAT : format;
	}

	public void open(AudioFormat format, int bufferSize)
	{
		synchronized(this) {
			if(open) return;
			if(format != null) this.format = format;
			int frameSize = Math.max(1, this.format.getFrameSize());
			bufferFrames = bufferSize > 0 ? bufferSize / frameSize : (int)(this.format.getFrameRate() / 2);
			clockBase = frames = 0;
			open = true;
		}
		opened();
	}

	public void open(AudioFormat format)
	{
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	public void open()
	{
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	void opened()
	{
	}

	public synchronized void close()
	{
		stop();
		open = false;
	}

	public synchronized boolean isOpen()
	{
		return open;
	}

	public synchronized void start()
	{
		if(!open || started) return;
		startNanos = System.nanoTime();
		started = true;
		notifyAll();
	}

	public synchronized void stop()
	{
		if(started) clockBase = clock();
		started = false;
		generation++;
		notifyAll();
	}

	/**
	 * The frames the line's clock has counted.
	 */
	synchronized long clock()
	{
		if(!started) return clockBase;
		return clockBase + (long)((System.nanoTime() - startNanos) * (double)format.getFrameRate() / 1e9);
	}

	synchronized void setClock(long frame)
	{
		clockBase = frame;
		startNanos = System.nanoTime();
	}

	/**
	 * Waits a little for the clock, as long as nothing stopped the line since gen.
	 */
	synchronized boolean pause(int gen)
	{
		if(!open || gen != generation) return false;
		try {
			wait(5);
		} catch(InterruptedException e) {
			return false;
		}
		return open && gen == generation;
	}

	public synchronized boolean isRunning()
	{
		return started;
	}

	/**
	 * Started is enough here; a Java Sound line is active only while doing I/O.
	 */
	public synchronized boolean isActive()
	{
		return started;
	}

	public AudioFormat getFormat()
	{
		return format;
	}

	public int getBufferSize()
	{
		return bufferFrames * format.getFrameSize();
	}

	public int getFramePosition()
	{
		return (int)getLongFramePosition();
	}

	public long getMicrosecondPosition()
	{
		return (long)(getLongFramePosition() * 1e6 / format.getFrameRate());
	}

	public float getLevel()
	{
		return AudioSystem.NOT_SPECIFIED;
	}

	public Line.Info getLineInfo()
	{
		return info;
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

	/**
	 * No events are sent here; Java Sound lines notify listeners of OPEN, CLOSE, START and STOP.
	 */
	public void addLineListener(LineListener listener)
	{
	}

	public void removeLineListener(LineListener listener)
	{
	}

	/**
	 * Playback: the written frames wait in the buffer until the clock reaches them; none is heard.
	 */
	static class Source extends SoftLine implements SourceDataLine
	{
		Source(DataLine.Info info, AudioFormat format)
		{
			super(info, format);
		}

		/**
		 * The frames played: the clock, which waits at the last frame written when the buffer
		 * runs dry.
		 */
		synchronized long played()
		{
			long clock = clock();
			if(clock > frames) {
				setClock(frames);
				clock = frames;
			}
			return clock;
		}

		public int write(byte[] b, int off, int len)
		{
			int frameSize = format.getFrameSize();
			// Partial frames are dropped here; Java Sound's write throws IllegalArgumentException
			// instead.
			int todo = len / frameSize;
			int done = 0;
			int gen;
			synchronized(this) {
				gen = generation;
			}
			while(done < todo) {
				synchronized(this) {
					int room = (int)(bufferFrames - (frames - played()));
					if(room > 0) {
						int n = Math.min(room, todo - done);
						frames += n;
						done += n;
						continue;
					}
				}
				if(!pause(gen)) break;
			}
			return done * frameSize;
		}

		public synchronized int available()
		{
			return (int)(bufferFrames - (frames - played())) * format.getFrameSize();
		}

		public void drain()
		{
			int gen;
			synchronized(this) {
				gen = generation;
			}
			while(true) {
				synchronized(this) {
					// Returns at once when stopped; Java Sound's drain waits for the line to run
					// and empty.
					if(!started || played() >= frames) return;
				}
				if(!pause(gen)) return;
			}
		}

		public synchronized void flush()
		{
			frames = played();
			generation++;
			notifyAll();
		}

		public long getLongFramePosition()
		{
			return played();
		}
	}

	/**
	 * Capture: hands out the frames of the capture file (or silence) as the clock reaches them;
	 * frames that wait longer than a buffer's length are lost, as on a card.
	 */
	static class Target extends SoftLine implements TargetDataLine
	{
		InputStream in;

		Target(DataLine.Info info, AudioFormat format)
		{
			super(info, format);
		}

		void opened()
		{
			in = openCaptureFile();
		}

		public synchronized void close()
		{
			super.close();
			try {
				if(in != null) in.close();
			} catch(Exception e) {
			}
			in = null;
		}

		InputStream openCaptureFile()
		{
			String name = System.getProperty(CAPTURE_FILE_PROPERTY);
			if(name == null) return null;
			try {
				AudioInputStream file = AudioSystem.getAudioInputStream(new File(name));
				return AudioSystem.getAudioInputStream(format, file);
			} catch(Exception e) {
				System.out.println("capture line: no sound from " + name + ": " + e);
				return null;
			}
		}

		/**
		 * Fills len bytes with the next frames of the file, from its start again at its end.
		 */
		void fill(byte[] b, int off, int len)
		{
			int silence = format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED) ? 0x80 : 0;
			int got = 0;
			try {
				while(in != null && got < len) {
					int n = in.read(b, off + got, len - got);
					if(n < 0) {
						in.close();
						in = openCaptureFile();
					}
					else got += n;
				}
			} catch(Exception e) {
				in = null;
			}
			for(int i = off + got; i < off + len; i++) b[i] = (byte)silence;
		}

		public int read(byte[] b, int off, int len)
		{
			int frameSize = format.getFrameSize();
			// Partial frames are dropped here, as in write, not rejected with
			// IllegalArgumentException.
			int todo = len / frameSize;
			int done = 0;
			int gen;
			synchronized(this) {
				gen = generation;
			}
			while(done < todo) {
				int n;
				synchronized(this) {
					long clock = clock();
					if(clock - frames > bufferFrames) {
						int lost = (int)(clock - bufferFrames - frames);
						fill(new byte[lost * frameSize], 0, lost * frameSize);
						frames += lost;
					}
					n = (int)Math.min(clock - frames, todo - done);
					if(n > 0) {
						fill(b, off + done * frameSize, n * frameSize);
						frames += n;
						done += n;
						continue;
					}
				}
				if(!pause(gen)) break;
			}
			return done * frameSize;
		}

		public synchronized int available()
		{
			return (int)Math.min(clock() - frames, bufferFrames) * format.getFrameSize();
		}

		public void drain()
		{
		}

		public synchronized void flush()
		{
			frames = clock();
			generation++;
			notifyAll();
		}

		public long getLongFramePosition()
		{
			return clock();
		}
	}
}
