/*
 * Wraps one graph, bound to its own producer, over a background picture, with controls along the
 * bottom. Control changes go through the listeners into the graph's setters, which forward them to
 * the producer and fire property changes. The panel's property listener then writes the graph's
 * values back into every control. The showing flag marks that write-back, and the listeners return
 * while it is set, so filling a control does not feed back into the graph. Record and Stop share
 * one button, whose text holds the state.
 */
package org.elvelia.multimedia.sound.capture.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.elvelia.multimedia.sound.capture.SoundDataProducer;

/**
 * One graph of the Sound Grapher on its background picture, with its own SoundDataProducer and
 * controls: Record/Stop, FFT and its size, triggering and its level, the data window (ms) and the
 * amplifier.
 */
class SimpleSamplingGraphPanel extends JPanel
{
	Image background;
	SimpleSamplingGraph samplingGraph = new SimpleSamplingGraph();
	SoundDataProducer soundDataProducer = new SoundDataProducer();

	JButton controlButton = new JButton("Record");
	JCheckBox fftCheckBox = new JCheckBox("FFT");
	JComboBox fftWindowComboBox = new JComboBox();
	JCheckBox triggeringCheckBox = new JCheckBox("Trigger");
	/**
	 * Steps of 256 over the positive 16-bit range; 24320 is 95 steps.
	 */
	JSpinner triggeringLevelSpinner = new JSpinner(new SpinnerNumberModel(24320, 0, 32767, 256));
	/**
	 * These starting values are replaced by the graph's own in showSettings during construction,
	 * before any listener is attached.
	 */
	JSpinner dataWindowSpinner = new JSpinner(new SpinnerNumberModel(30.0, 30.0, 200.0, 10.0));
	JSpinner amplifierSpinner = new JSpinner(new SpinnerNumberModel(2.0, 0.1, 20.0, 0.1));
	/**
	 * True while showSettings writes into the controls.
	 */
	boolean showing;
	/**
	 * Enabled and disabled together by enableFrequenciesAndTriggering.
	 */
	JComponent[] frequenciesAndTriggering = {fftCheckBox, fftWindowComboBox, triggeringCheckBox, triggeringLevelSpinner};

	SimpleSamplingGraphPanel(Image background)
	{
		this.background = background;
		setLayout(new BorderLayout());
		// With the popup off, mouse events on the graph reach this panel instead.
		samplingGraph.setPreferencesEnabled(false);
		samplingGraph.setSoundDataProducer(soundDataProducer);
		add(samplingGraph, BorderLayout.CENTER);

		// Six sizes from 1024 to 32768; index i stands for fftWindow i + 10, so index 3 is 2^13 =
		// 8192.
		for(int i = 10; i <= 15; i++) fftWindowComboBox.addItem((1 << i) + " dots");
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		controls.setOpaque(false);
		JComponent[] all = {controlButton, fftCheckBox, fftWindowComboBox, triggeringCheckBox, triggeringLevelSpinner,
			new JLabel("ms"), dataWindowSpinner, new JLabel("x"), amplifierSpinner};
		for(int i = 0; i < all.length; i++) {
			all[i].setOpaque(false);
			controls.add(all[i]);
		}
		add(controls, BorderLayout.SOUTH);
		// Runs before the listeners below exist, so filling the controls sends nothing back to the
		// graph.
		showSettings();

		controlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button's own text tells which state the panel is in.
				if(controlButton.getText().equalsIgnoreCase("Record")) {
					// The old trace is cleared and the playback caption turned off before capture
					// starts; the graph's start then resets its envelope.
					samplingGraph.clearGraph();
					samplingGraph.setPlayBackMode(false);
					soundDataProducer.setCaptureMode();
					soundDataProducer.start();
					samplingGraph.start();
					controlButton.setText("Stop");
				}
				else {
					soundDataProducer.stop();
					samplingGraph.stop();
					controlButton.setText("Record");
				}
			}
		});
		ActionListener settings = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Skips the echo while showSettings fills the controls.
				if(showing) return;
				// All three values are sent on each action; a setter whose value did not change
				// fires no property change.
				samplingGraph.setDoFFT(fftCheckBox.isSelected());
				samplingGraph.setFftWindow(fftWindowComboBox.getSelectedIndex() + 10);
				samplingGraph.setDoTriggering(triggeringCheckBox.isSelected());
			}
		};
		fftCheckBox.addActionListener(settings);
		fftWindowComboBox.addActionListener(settings);
		triggeringCheckBox.addActionListener(settings);
		ChangeListener values = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(showing) return;
				samplingGraph.setTriggeringLevel(((Number)triggeringLevelSpinner.getValue()).intValue());
				samplingGraph.setDesirableDataWindow(((Number)dataWindowSpinner.getValue()).doubleValue());
				samplingGraph.setAmplifier(((Number)amplifierSpinner.getValue()).floatValue());
			}
		};
		triggeringLevelSpinner.addChangeListener(values);
		dataWindowSpinner.addChangeListener(values);
		amplifierSpinner.addChangeListener(values);
		// settings given to the graph from outside (restored preferences) show in the controls
		samplingGraph.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Other property changes the graph fires, such as for enabled, also rerun
				// showSettings, which only rewrites the controls with the graph's current values.
				showSettings();
			}
		});
	}

	void showSettings()
	{
		showing = true;
		fftCheckBox.setSelected(samplingGraph.isDoFFT());
		int index = samplingGraph.getFftWindow() - 10;
		// Sizes outside 2^10 to 2^15 leave the combo box as it was.
		if(index >= 0 && index < fftWindowComboBox.getItemCount()) fftWindowComboBox.setSelectedIndex(index);
		triggeringCheckBox.setSelected(samplingGraph.isDoTriggering());
		triggeringLevelSpinner.setValue(new Integer(samplingGraph.getTriggeringLevel()));
		dataWindowSpinner.setValue(new Double(samplingGraph.getDesirableDataWindow()));
		amplifierSpinner.setValue(new Double(samplingGraph.getAmplifier()));
		showing = false;
	}

	public Dimension getPreferredSize()
	{
		if(background == null) return new Dimension(400, 300);
		// The panel passes itself as observer, so it is told as image data arrives.
		return new Dimension(background.getWidth(this), background.getHeight(this));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Children are painted after this, so the graph and the non-opaque controls appear over
		// the picture.
		if(background != null) g.drawImage(background, 0, 0, this);
	}

	SimpleSamplingGraph getSamplingGraph()
	{
		return samplingGraph;
	}

	AbstractButton getControlButton()
	{
		return controlButton;
	}

	void enableAll(boolean enable)
	{
		controlButton.setEnabled(enable);
		dataWindowSpinner.setEnabled(enable);
		amplifierSpinner.setEnabled(enable);
		// A disabled graph draws its trace in gray and shows no popup.
		samplingGraph.setEnabled(enable);
		enableFrequenciesAndTriggering(enable);
	}

	void enableFrequenciesAndTriggering(boolean enable)
	{
		for(int i = 0; i < frequenciesAndTriggering.length; i++) frequenciesAndTriggering[i].setEnabled(enable);
	}
}
