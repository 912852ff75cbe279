package org.elvelia.multimedia.sound.capture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataListener;
import org.elvelia.framework.data.stream.DataStreamEvent;

/**
 * The sound engine of the graphs. In capture mode it records from the default capture line; in
 * playback mode it plays a sound file, or else the last recording, to the default playback line.
 * Meanwhile it hands its listeners windows of the sound, as 16 bit sample values times the
 * amplifier: each window is as long as the desirable data window (ms) and, with triggering on,
 * starts where the signal rises through the trigger level (or after two windows' length, at
 * least 50 ms, without that). Each window also carries the last 2^powerOf2ForDataWindow samples, for a spectrum.
 */
public class SoundDataProducer
{
	/**
	 * 44100 Hz, 16 bit, mono, signed, little-endian: 2 bytes a frame.
	 */
	static final AudioFormat CAPTURE_FORMAT = new AudioFormat(44100F, 16, 1, true, false);
	/** a recording is kept up to this length */
	static final int MAX_RECORDING_SECONDS = 300;

	Vector listeners = new Vector();

	boolean captureMode = true;
	File playbackFile;
	byte[] recording;

	float amplifier = 1F;
	double desirableDataWindow = 100;
	/**
	 * 2^13 = 8192 samples go to the spectrum.
	 */
	int powerOf2ForDataWindow = 13;
	/**
	 * Compared with 16 bit sample values, which run from -32768 to 32767.
	 */
	int triggerLevel = 24320;
	boolean doTriggering = false;

	Thread worker;
	DataLine line;
	/**
	 * Volatile so the worker sees stop and pause without taking the lock.
	 */
	volatile boolean running;
	volatile boolean paused;
	volatile boolean capturing;

	// the window being filled, and the last samples for the spectrum
	float[] window;
	int windowFill;
	int searched;
	float lastSample;
	float[] ring = new float[0];
	int ringPos;

	public void addDataListener(DataListener listener)
	{
		if(!listeners.contains(listener)) listeners.addElement(listener);
	}

	public void removeDataListener(DataListener listener)
	{
		listeners.removeElement(listener);
	}

	public boolean isRunning()
	{
		return running && !paused;
	}

	public boolean isCapturing()
	{
		return running && capturing;
	}

	public boolean isInCaptureMode()
	{
		return captureMode;
	}

	public boolean isInPlaybackMode()
	{
		return !captureMode;
	}

	public void setCaptureMode()
	{
		captureMode = true;
	}

	/**
	 * Plays the last loaded file, or the last recording when none was loaded since.
	 */
	public void setPlaybackMode()
	{
		captureMode = false;
	}

	public void setPlaybackMode(File file)
	{
		captureMode = false;
		playbackFile = file;
	}

	public void setPowerOf2ForDataWindow(int powerOf2)
	{
		powerOf2ForDataWindow = powerOf2;
	}

	public int getPowerOf2ForDataWindow()
	{
		return powerOf2ForDataWindow;
	}

	public void setTriggerLevel(int triggerLevel)
	{
		this.triggerLevel = triggerLevel;
	}

	public void setDoTriggering(boolean doTriggering)
	{
		this.doTriggering = doTriggering;
	}

	public void setAmplifier(float amplifier)
	{
		this.amplifier = amplifier;
	}

	public float getAmplifier()
	{
		return amplifier;
	}

	/**
	 * @param desirableDataWindow the window's length in ms
	 */
	public void setDesirableDataWindow(double desirableDataWindow)
	{
		this.desirableDataWindow = desirableDataWindow;
	}

	/**
	 * The last recording, or null before the first.
	 */
	public AudioInputStream getAudioInputStream()
	{
		byte[] data = recording;
		if(data == null) return null;
		return new AudioInputStream(new ByteArrayInputStream(data), CAPTURE_FORMAT, data.length / CAPTURE_FORMAT.getFrameSize());
	}

	public void start()
	{
		// Ends and waits up to 2 s for any running worker before the new one starts using line and
		// window.
		stop();
		synchronized(this) {
			startWorker();
		}
	}

	void startWorker()
	{
		// The mode is read once, so changing it later doesn't switch a running worker.
		final boolean capture = captureMode;
		// Capturing drops the loaded file, so a later setPlaybackMode() plays the new recording.
		if(capture) playbackFile = null;
		running = true;
		capturing = capture;
		window = null;
		worker = new Thread(new Runnable() {
			public void run() {
				fireStreamEvent(DataStreamEvent.DATA_STARTED);
				try {
					if(capture) capture();
					else play();
				} catch(Throwable t) {
					System.out.println("SoundDataProducer Throwable " + t);
				}
				synchronized(SoundDataProducer.this) {
					// Only the current worker clears the flags, so an old worker ending late
					// doesn't mark a newer one as stopped.
					if(worker == Thread.currentThread()) {
						running = false;
						capturing = false;
					}
				}
				fireStreamEvent(DataStreamEvent.DATA_STOPPED);
			}
		}, "SoundDataProducer");
		worker.start();
	}

	/**
	 * Ends capture or playback; a recording is kept when this returns.
	 */
	public void stop()
	{
		Thread t;
		synchronized(this) {
			running = false;
			paused = false;
			// Wakes a worker waiting in waitWhilePaused so it sees running turn false.
			notifyAll();
			if(line != null) {
				// A stopped and flushed line no longer blocks the worker's read or write.
				line.stop();
				line.flush();
			}
			t = worker;
		}
		// The worker calling stop() itself must not wait for itself.
		if(t != null && t != Thread.currentThread()) {
			try {
				// At most 2 s, so a stuck line can't hang the caller.
				t.join(2000);
			} catch(InterruptedException e) {
			}
		}
	}

	public synchronized void pause()
	{
		if(running) paused = true;
	}

	public synchronized void resume()
	{
		paused = false;
		notifyAll();
	}

	/**
	 * Waits while paused, with the line stopped; false once the producer stops.
	 */
	boolean waitWhilePaused(DataLine dataLine) throws InterruptedException
	{
		synchronized(this) {
			if(paused) {
				// The line is stopped during the pause and started again only when the producer
				// still runs.
				dataLine.stop();
				while(paused && running) wait();
				if(running) dataLine.start();
			}
			return running;
		}
	}

	void capture() throws Exception
	{
		TargetDataLine targetLine = AudioSystem.getTargetDataLine(CAPTURE_FORMAT);
		targetLine.open(CAPTURE_FORMAT);
		synchronized(this) {
			line = targetLine;
			// stop() may have come while the line was opening and found no line to stop, so the
			// worker checks here and ends.
			if(!running) return;
		}
		targetLine.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 300 s of 44100 frames of 2 bytes: 26,460,000 bytes.
		int max = (int)(MAX_RECORDING_SECONDS * CAPTURE_FORMAT.getFrameRate()) * CAPTURE_FORMAT.getFrameSize();
		// A twentieth of a second: 2205 frames, 4410 bytes.
		byte[] buffer = new byte[(int)(CAPTURE_FORMAT.getFrameRate() / 20) * CAPTURE_FORMAT.getFrameSize()];
		boolean full = false;
		try {
			while(waitWhilePaused(targetLine)) {
				int n = targetLine.read(buffer, 0, buffer.length);
				if(n <= 0) continue;
				if(!full) {
					// Only up to max bytes are kept; after that windows still reach the listeners
					// but nothing more is recorded.
					out.write(buffer, 0, Math.min(n, max - out.size()));
					if(out.size() >= max) {
						full = true;
						fireStreamEvent(DataStreamEvent.DATA_BUFFER_FULL);
					}
				}
				process(buffer, n, CAPTURE_FORMAT, false);
			}
		}
		finally {
			targetLine.stop();
			targetLine.close();
			// In finally so the recording is kept also when the loop ends by an exception.
			recording = out.toByteArray();
		}
	}

	void play() throws Exception
	{
		AudioInputStream in;
		if(playbackFile != null) {
			AudioInputStream file = AudioSystem.getAudioInputStream(playbackFile);
			AudioFormat f = file.getFormat();
			in = AudioSystem.getAudioInputStream(new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, false), file);
		}
		else {
			in = getAudioInputStream();
			// Nothing recorded yet: playback ends at once, still with its start and stop events.
			if(in == null) return;
		}
		AudioFormat format = in.getFormat();
		SourceDataLine sourceLine = AudioSystem.getSourceDataLine(format);
		int frames = (int)(format.getFrameRate() / 20);
		// A line buffer of two reads makes write block early, so the windows keep pace with what
		// is heard.
		sourceLine.open(format, 2 * frames * format.getFrameSize());
		synchronized(this) {
			line = sourceLine;
			if(!running) return;
		}
		sourceLine.start();
		byte[] buffer = new byte[frames * format.getFrameSize()];
		try {
			while(waitWhilePaused(sourceLine)) {
				int n = in.read(buffer, 0, buffer.length);
				if(n <= 0) {
					// Drained so the tail of the sound plays out before the line is closed.
					sourceLine.drain();
					break;
				}
				// Processed before writing because with amplify it changes the bytes that are then
				// played.
				process(buffer, n, format, true);
				sourceLine.write(buffer, 0, n);
			}
		}
		finally {
			sourceLine.stop();
			sourceLine.close();
			in.close();
		}
	}

	/**
	 * Reads n bytes of 16 bit signed samples, whose channels are averaged, times the amplifier;
	 * with amplify, the bytes themselves are amplified too (for playback).
	 */
	void process(byte[] buffer, int n, AudioFormat format, boolean amplify)
	{
		int channels = format.getChannels();
		boolean bigEndian = format.isBigEndian();
		int frameSize = format.getFrameSize();
		float a = amplifier;
		// Only whole frames are read; a partial frame at the end of n is dropped.
		for(int frame = 0; frame + frameSize <= n; frame += frameSize) {
			float sum = 0;
			for(int c = 0; c < channels; c++) {
				int i = frame + 2 * c;
				int hi = bigEndian ? i : i + 1;
				int lo = bigEndian ? i + 1 : i;
				// The high byte keeps the sign and the low byte is masked; after amplifying the
				// value is clipped, e.g. 20000 times 2 gives 32767.
				float v = Math.max(-32768F, Math.min(32767F, ((buffer[hi] << 8) | (buffer[lo] & 0xff)) * a));
				if(amplify) {
					int s = (int)v;
					buffer[hi] = (byte)(s >> 8);
					buffer[lo] = (byte)s;
				}
				sum += v;
			}
			// Channels are averaged: left 1000 and right -1000 give 0.
			addSample(sum / channels, format.getSampleRate());
		}
	}

	void addSample(float sample, float sampleRate)
	{
		int fftSize = 1 << powerOf2ForDataWindow;
		// A changed power of 2 starts a fresh ring filled with zeros.
		if(ring.length != fftSize) {
			ring = new float[fftSize];
			ringPos = 0;
		}
		ring[ringPos] = sample;
		ringPos = (ringPos + 1) % fftSize;

		// 100 ms at 44100 Hz is 4410 samples; never fewer than 1.
		int windowSize = Math.max(1, (int)(desirableDataWindow * sampleRate / 1000));
		if(window == null) {
			// a window starts here unless triggering waits for the rise through the level
			boolean rise = lastSample < triggerLevel && sample >= triggerLevel;
			// Without a rise a window starts anyway after max(two windows, 1/20 s) samples: 8820
			// for 100 ms at 44100 Hz.
			if(!doTriggering || rise || ++searched >= Math.max(2 * windowSize, (int)(sampleRate / 20))) {
				window = new float[windowSize];
				windowFill = 0;
				searched = 0;
			}
		}
		lastSample = sample;
		if(window == null) return;
		window[windowFill++] = sample;
		if(windowFill < window.length) return;

		float[] fftData = new float[fftSize];
		// ringPos holds the oldest sample, so these copies put fftData in order from oldest to
		// newest.
		System.arraycopy(ring, ringPos, fftData, 0, fftSize - ringPos);
		System.arraycopy(ring, 0, fftData, fftSize - ringPos, ringPos);
		DataEvent event = new DataEvent(this, DataStreamEvent.DATA_RECEIVED, window, fftData, sampleRate);
		// A new array is made for the next window, so the one in the event is not written again.
		window = null;
		Vector v = (Vector)listeners.clone();
		// Listeners are called on the worker thread.
		for(int i = 0; i < v.size(); i++) ((DataListener)v.elementAt(i)).dataReceived(event);
	}

	void fireStreamEvent(int type)
	{
		// Stream events carry the capture rate, also in playback mode.
		DataEvent event = new DataEvent(this, type, null, null, CAPTURE_FORMAT.getSampleRate());
		Vector v = (Vector)listeners.clone();
		for(int i = 0; i < v.size(); i++) ((DataListener)v.elementAt(i)).dataStreamEvent(event);
	}
}
