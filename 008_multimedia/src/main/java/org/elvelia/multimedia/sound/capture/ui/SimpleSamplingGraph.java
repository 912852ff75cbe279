/*
 * Draws sound windows that arrive through dataReceived in one of three ways: a waveform, a min/max
 * envelope of everything received, or a dB spectrum. dataReceived replaces data, fftData and
 * sampleRate under the object's lock. paintComponent and getSpectrum hold the same lock while
 * reading them, so each frame is painted from a single window's arrays. Setters for the producer's
 * settings store the value, forward it to the producer when one is bound, and fire a property
 * change that a container can use to refresh its controls. setSoundDataProducer replays the stored
 * values onto a newly bound producer. getSpectrum keeps its result until fftData is replaced by a
 * different array.
 */
package org.elvelia.multimedia.sound.capture.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataListener;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.elvelia.multimedia.sound.capture.SoundDataProducer;

/**
 * Plots the windows of sound that its SoundDataProducer hands on: the samples over the data
 * window, or with FFT on the spectrum (dB of full scale up to half the sample rate) of the last
 * 2^n samples. With processAllData the waveform shows everything received since start instead.
 * Its settings go on to the producer. With preferences enabled a right click offers FFT and
 * triggering.
 */
public class SimpleSamplingGraph extends JComponent
	implements DataListener
{
	/**
	 * Samples per min/max block in the all-data envelope; with the starting capacity of 1024
	 * blocks, 65536 samples fit before the block arrays first grow.
	 */
	static final int BLOCK = 64;
	/**
	 * Depth of the spectrum plot: 0 dB at the top edge and -100 dB at the bottom, with anything
	 * lower drawn at the bottom.
	 */
	static final double DB_RANGE = 100;

	SoundDataProducer soundDataProducer;
	boolean processAllData = false;
	/**
	 * Length in ms requested from the producer; 100 until set.
	 */
	double desirableDataWindow = 100;
	boolean doFFT = false;
	float amplifier = 1F;
	/**
	 * Exponent of the spectrum size: 13 means 2^13 = 8192 samples, whose transform gives 4096
	 * bins.
	 */
	int fftWindow = 13;
	/**
	 * Trigger level on the 16-bit scale the drawing divides by 32768; 24320 sits 55 px above the
	 * mid line of a 150 px graph (24320 / 32768 * 75 = 55.7, truncated).
	 */
	int triggeringLevel = 24320;
	boolean doTriggering = false;
	boolean playBackMode = false;
	String warningStr;

	float[] data;
	float[] fftData;
	/**
	 * Feeds the Nyquist and ms labels until the first event replaces it.
	 */
	float sampleRate = 44100F;
	/**
	 * Cached result of getSpectrum, with spectrumOf holding the fftData array it came from; the
	 * arrays are compared by reference, so a new array always gets a new transform.
	 */
	double[] spectrum;
	float[] spectrumOf;
	// with processAllData: the smallest and largest sample of each block of BLOCK samples
	float[] blockMin = new float[1024];
	float[] blockMax = new float[1024];
	/**
	 * blocks counts the blocks started; blockFill is the position within the last block, and 0
	 * means the next sample opens a new one.
	 */
	int blocks, blockFill;

	JPopupMenu popup = new JPopupMenu();
	JCheckBoxMenuItem fftItem = new JCheckBoxMenuItem("FFT");
	JCheckBoxMenuItem triggeringItem = new JCheckBoxMenuItem("Triggering");
	/**
	 * Handles both press and release because Swing reports the popup trigger on press on some
	 * platforms and on release on others; showPopup ignores the other event.
	 */
	MouseAdapter popupListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
	};

	public SimpleSamplingGraph()
	{
		// not opaque, so that a repaint also paints what lies over the graph (CapturePlayback's
		// radio buttons)
		setOpaque(false);
		setBackground(Color.white);
		setPreferredSize(new Dimension(300, 150));
		popup.add(fftItem);
		popup.add(triggeringItem);
		fftItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDoFFT(fftItem.isSelected());
			}
		});
		triggeringItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDoTriggering(triggeringItem.isSelected());
			}
		});
		addMouseListener(popupListener);
	}

	void showPopup(MouseEvent e)
	{
		// A disabled graph shows no menu, and clicks that are not popup triggers pass without
		// effect.
		if(!isEnabled() || !e.isPopupTrigger()) return;
		// The check boxes are reset from the fields each time, since the flags may have changed
		// through the setters since the last showing.
		fftItem.setSelected(doFFT);
		triggeringItem.setSelected(doTriggering);
		popup.show(this, e.getX(), e.getY());
	}

	public void setProcessAllData(boolean processAllData)
	{
		this.processAllData = processAllData;
	}

	/**
	 * Without preferences the graph takes no mouse events, so they go to its container.
	 */
	public void setPreferencesEnabled(boolean preferencesEnabled)
	{
		// Removing first keeps the listener registered at most once, however often this is called
		// with true.
		removeMouseListener(popupListener);
		if(preferencesEnabled) addMouseListener(popupListener);
	}

	/**
	 * Binds the graph to a producer (null unbinds), which takes over the graph's settings.
	 */
	public void setSoundDataProducer(SoundDataProducer producer)
	{
		// The old producer is detached first so it no longer delivers windows to this graph.
		if(soundDataProducer != null) soundDataProducer.removeDataListener(this);
		soundDataProducer = producer;
		if(producer == null) return;
		producer.addDataListener(this);
		// The producer takes the graph's stored values, so settings made before binding are not
		// lost.
		producer.setDesirableDataWindow(desirableDataWindow);
		producer.setAmplifier(amplifier);
		producer.setPowerOf2ForDataWindow(fftWindow);
		producer.setTriggerLevel(triggeringLevel);
		producer.setDoTriggering(doTriggering);
	}

	public SoundDataProducer getSoundDataProducer()
	{
		return soundDataProducer;
	}

	public double getDesirableDataWindow()
	{
		return desirableDataWindow;
	}

	/**
	 * @param desirableDataWindow ms
	 */
	public void setDesirableDataWindow(double desirableDataWindow)
	{
		double old = this.desirableDataWindow;
		this.desirableDataWindow = desirableDataWindow;
		if(soundDataProducer != null) soundDataProducer.setDesirableDataWindow(desirableDataWindow);
		// JComponent fires only when old and new differ, so setting the same value again stays
		// silent.
		firePropertyChange("desirableDataWindow", old, desirableDataWindow);
		repaint();
	}

	public void setDoFFT(boolean doFFT)
	{
		boolean old = this.doFFT;
		this.doFFT = doFFT;
		firePropertyChange("doFFT", old, doFFT);
		repaint();
	}

	public boolean isDoFFT()
	{
		return doFFT;
	}

	/**
	 * @param amplifier the factor the samples are multiplied by
	 */
	public void setAmplifier(float amplifier)
	{
		float old = this.amplifier;
		this.amplifier = amplifier;
		if(soundDataProducer != null) soundDataProducer.setAmplifier(amplifier);
		firePropertyChange("amplifier", old, amplifier);
	}

	public float getAmplifier()
	{
		return amplifier;
	}

	/**
	 * @param fftWindow n of the spectrum's 2^n samples
	 */
	public void setFftWindow(int fftWindow)
	{
		int old = this.fftWindow;
		this.fftWindow = fftWindow;
		if(soundDataProducer != null) soundDataProducer.setPowerOf2ForDataWindow(fftWindow);
		firePropertyChange("fftWindow", old, fftWindow);
	}

	public int getFftWindow()
	{
		return fftWindow;
	}

	public void setTriggeringLevel(int triggeringLevel)
	{
		int old = this.triggeringLevel;
		this.triggeringLevel = triggeringLevel;
		if(soundDataProducer != null) soundDataProducer.setTriggerLevel(triggeringLevel);
		firePropertyChange("triggeringLevel", old, triggeringLevel);
		repaint();
	}

	public int getTriggeringLevel()
	{
		return triggeringLevel;
	}

	public void setDoTriggering(boolean doTriggering)
	{
		boolean old = this.doTriggering;
		this.doTriggering = doTriggering;
		if(soundDataProducer != null) soundDataProducer.setDoTriggering(doTriggering);
		firePropertyChange("doTriggering", old, doTriggering);
		repaint();
	}

	public boolean isDoTriggering()
	{
		return doTriggering;
	}

	public void setPlayBackMode(boolean playBackMode)
	{
		this.playBackMode = playBackMode;
		repaint();
	}

	/**
	 * @param warningStr shown over the graph; null clears it
	 */
	public void setWarningStr(String warningStr)
	{
		this.warningStr = warningStr;
		repaint();
	}

	public synchronized void start()
	{
		// Restarts the all-data envelope; the last window in data stays until new data arrives.
		blocks = blockFill = 0;
		repaint();
	}

	public void stop()
	{
		repaint();
	}

	public synchronized void clearGraph()
	{
		// With data and fftData null, paintComponent draws only the axis and captions.
		data = null;
		fftData = null;
		blocks = blockFill = 0;
		repaint();
	}

	public void dataReceived(DataStreamEvent dataEvent)
	{
		// Other stream events are ignored.
		if(!(dataEvent instanceof DataEvent)) return;
		DataEvent event = (DataEvent)dataEvent;
		// All three fields change together under the lock, so a paint on another thread sees them
		// from one event.
		synchronized(this) {
			data = event.getData();
			fftData = event.getFftData();
			sampleRate = event.getSampleRate();
			if(processAllData && data != null) {
				// Each sample is folded into the envelope while the lock is held, so blocks and
				// blockFill are never read halfway through an update.
				for(int i = 0; i < data.length; i++) addToBlocks(data[i]);
			}
		}
		// repaint only queues a paint, so it is called after the lock is released.
		repaint();
	}

	void addToBlocks(float sample)
	{
		// With blocks 0 and blockFill 0, the first sample opens block 0 with min and max equal to
		// it, and blocks and blockFill both become 1; the 64th sample brings blockFill back to 0,
		// so the 65th opens block 1.
		if(blockFill == 0) {
			// When every slot is used, both arrays are doubled (1024 to 2048 and so on) and the
			// filled part is copied over.
			if(blocks == blockMin.length) {
				float[] min = new float[2 * blocks];
				float[] max = new float[2 * blocks];
				System.arraycopy(blockMin, 0, min, 0, blocks);
				System.arraycopy(blockMax, 0, max, 0, blocks);
				blockMin = min;
				blockMax = max;
			}
			blockMin[blocks] = blockMax[blocks] = sample;
			blocks++;
		}
		// For the sample that opened the block, these two lines change nothing.
		blockMin[blocks - 1] = Math.min(blockMin[blocks - 1], sample);
		blockMax[blocks - 1] = Math.max(blockMax[blocks - 1], sample);
		blockFill = (blockFill + 1) % BLOCK;
	}

	public void dataStreamEvent(DataStreamEvent dataEvent)
	{
	}

	/**
	 * Holding the lock keeps dataReceived from swapping arrays mid-paint; the background is filled
	 * inside the insets by hand because the component is not opaque.
	 */
	protected synchronized void paintComponent(Graphics g)
	{
		Insets in = getInsets();
		int x0 = in.left, y0 = in.top;
		int w = getWidth() - in.left - in.right;
		int h = getHeight() - in.top - in.bottom;
		g.setColor(getBackground());
		g.fillRect(x0, y0, w, h);
		// Too small to draw into; returning here also keeps w above zero for the column divisions
		// below.
		if(w < 2 || h < 2) return;
		Color trace = isEnabled() ? Color.blue : Color.gray;
		g.setColor(Color.lightGray);
		String caption = playBackMode ? "Playback" : "Capture";
		if(doFFT) {
			g.drawLine(x0, y0 + h - 1, x0 + w, y0 + h - 1);
			g.setColor(Color.darkGray);
			caption += ", spectrum (" + (int)DB_RANGE + " dB)";
			g.drawString(caption, x0 + w - 4 - g.getFontMetrics().stringWidth(caption), y0 + 14);
			g.drawString("0 Hz", x0 + 4, y0 + h - 4);
			String nyquist = (int)(sampleRate / 2) + " Hz";
			g.drawString(nyquist, x0 + w - 4 - g.getFontMetrics().stringWidth(nyquist), y0 + h - 4);
			double[] s = getSpectrum();
			if(s != null) {
				g.setColor(trace);
				// Each column takes the loudest bin of its share; with 4096 bins and w = 300,
				// column 0 covers bins 0 to 12 and column 1 covers bins 13 to 26.
				for(int x = 0; x < w; x++) {
					int from = x * s.length / w;
					// Guarantees at least one bin per column when there are fewer bins than
					// columns, so neighbouring columns then repeat a bin.
					int to = Math.max(from + 1, (x + 1) * s.length / w);
					double db = -DB_RANGE;
					for(int i = from; i < to; i++) db = Math.max(db, s[i]);
					// Maps 0 dB to the top and -100 dB to the bottom, so -20 dB on a 151 px graph
					// gives y = 0.2 * 150 = 30; values above 0 dB give a negative y, which is
					// clamped to 0.
					int y = (int)(-db / DB_RANGE * (h - 1));
					g.drawLine(x0 + x, y0 + h - 1, x0 + x, y0 + Math.max(0, y));
				}
			}
		}
		else {
			int mid = y0 + h / 2;
			g.drawLine(x0, mid, x0 + w, mid);
			if(doTriggering) {
				// Dashes 4 px long, one every 8 px, mark the level; the minus sign puts positive
				// levels above the mid line.
				int yt = mid - (int)(triggeringLevel / 32768F * (h / 2));
				for(int x = 0; x < w; x += 8) g.drawLine(x0 + x, yt, x0 + x + 3, yt);
			}
			g.setColor(Color.darkGray);
			g.drawString(caption, x0 + w - 4 - g.getFontMetrics().stringWidth(caption), y0 + 14);
			g.setColor(trace);
			if(processAllData && blocks > 0) {
				// Each column merges blocks from to to-1 into one vertical line from the largest
				// to the smallest sample; with 600 blocks and w = 300, each column merges two
				// blocks.
				for(int x = 0; x < w; x++) {
					int from = x * blocks / w;
					int to = Math.max(from + 1, (x + 1) * blocks / w);
					if(from >= blocks) break;
					float min = blockMin[from], max = blockMax[from];
					for(int i = from; i < to && i < blocks; i++) {
						min = Math.min(min, blockMin[i]);
						max = Math.max(max, blockMax[i]);
					}
					g.drawLine(x0 + x, mid - (int)(max / 32768F * (h / 2)), x0 + x, mid - (int)(min / 32768F * (h / 2)));
				}
			}
			else if(data != null && data.length > 1) {
				// Samples are spread so the first lands at x0 and the last at x0 + w - 1, with
				// consecutive points joined; i * (w - 1) is computed in long so large windows
				// cannot overflow int.
				int px = x0, py = mid - (int)(data[0] / 32768F * (h / 2));
				for(int i = 1; i < data.length; i++) {
					int x = x0 + (int)((long)i * (w - 1) / (data.length - 1));
					int y = mid - (int)(data[i] / 32768F * (h / 2));
					g.drawLine(px, py, x, y);
					px = x;
					py = y;
				}
				g.setColor(Color.darkGray);
				// Window length from its sample count: 4410 samples at 44100 Hz give 100 ms.
				String ms = Math.round(data.length * 1000 / sampleRate) + " ms";
				g.drawString(ms, x0 + w - 4 - g.getFontMetrics().stringWidth(ms), y0 + h - 4);
			}
		}
		// Drawn last so it lies over the trace.
		if(warningStr != null) {
			g.setColor(Color.red);
			g.drawString(warningStr, x0 + (w - g.getFontMetrics().stringWidth(warningStr)) / 2, y0 + h / 2 - 4);
		}
	}

	/**
	 * The magnitudes of the spectrum of fftData (Hann window) in dB of a full scale sine, from 0
	 * to half the sample rate.
	 */
	synchronized double[] getSpectrum()
	{
		if(fftData == null) return null;
		// When the array is the same one as last time, the earlier result is returned without a
		// new transform; paintComponent calls this on every repaint.
		if(spectrumOf == fftData) return spectrum;
		int n = fftData.length;
		double[] re = new double[n];
		double[] im = new double[n];
		// A Hann window, whose weights run from 0 at i = 0 to 1 mid-window, reduces leakage
		// between bins.
		for(int i = 0; i < n; i++) re[i] = fftData[i] * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / n));
		fft(re, im);
		// Only the first n / 2 bins are kept, bin i standing for i * sampleRate / n Hz; at n =
		// 8192 and 44100 Hz they are about 5.4 Hz apart.
		double[] s = new double[n / 2];
		for(int i = 0; i < s.length; i++) {
			// A full-scale sine of amplitude 32768 peaks at 32768 * n / 4 (a factor of one half
			// from the Hann window and one half from keeping one side of the spectrum), so it
			// comes out at magnitude 1, which is 0 dB.
			double magnitude = Math.sqrt(re[i] * re[i] + im[i] * im[i]) / (n / 4.0) / 32768;
			// The floor of 1e-10 keeps log away from zero and puts silent bins at -200 dB, below
			// the plot's range.
			s[i] = 20 * Math.log(Math.max(magnitude, 1e-10)) / Math.log(10);
		}
		spectrumOf = fftData;
		spectrum = s;
		return s;
	}

	/**
	 * In-place radix-2 FFT; the length is a power of 2.
	 */
	static void fft(double[] re, double[] im)
	{
		// re and im must have the same length n, and n must be a power of two, for the bit
		// reversal and the butterflies to pair the right elements.
		int n = re.length;
		// j is kept as the bit-reversed value of i by adding one from the top bit down; for n = 8,
		// i = 1, 2, 3 give j = 4, 2, 6. Swapping only when i < j exchanges each pair once.
		for(int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for(; (j & bit) != 0; bit >>= 1) j ^= bit;
			j ^= bit;
			if(i < j) {
				double t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		// Butterflies run over stages of length 2, 4, ..., n; within each group the lower element
		// becomes a + W * b and the upper one a - W * b, with twiddle W = e^(-2 pi i k / len).
		for(int len = 2; len <= n; len <<= 1) {
			double angle = -2 * Math.PI / len;
			for(int i = 0; i < n; i += len) {
				for(int k = 0; k < len / 2; k++) {
					double cr = Math.cos(angle * k), ci = Math.sin(angle * k);
					int a = i + k, b = i + k + len / 2;
					double xr = re[b] * cr - im[b] * ci;
					double xi = re[b] * ci + im[b] * cr;
					re[b] = re[a] - xr;
					im[b] = im[a] - xi;
					re[a] += xr;
					im[a] += xi;
				}
			}
		}
	}
}
