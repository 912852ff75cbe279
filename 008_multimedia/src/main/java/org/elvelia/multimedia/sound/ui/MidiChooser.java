/*
 * Holds the choice in four combo boxes whose selected indexes are what the getters return, so a
 * getter reads -1 while its box has nothing selected. Choosing a group rebuilds the instrument
 * list with that group's eight names from WaveGenerator. Play reads the current indexes and plays
 * the note on a new thread. The setters ignore out-of-range values, and
 * setCurrentInstrumentInGroup checks against the current list, so the group must be set first.
 */
package org.elvelia.multimedia.sound.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.elvelia.multimedia.sound.WaveGenerator;

/**
 * Chooses a General MIDI instrument (by group of eight, then within the group), an octave and a
 * note, and plays that note on Play. The key is 12 * octave + note, so octave 5 note 9 is A 440 Hz.
 */
public class MidiChooser extends JPanel
	implements ActionListener
{
	/**
	 * 16 groups of 8 cover General MIDI programs 0 to 127.
	 */
	static final String[] GROUPS = {"Piano", "Chromatic Percussion", "Organ", "Guitar", "Bass",
		"Strings", "Ensemble", "Brass", "Reed", "Pipe", "Synth Lead", "Synth Pad", "Synth Effects",
		"Ethnic", "Percussive", "Sound Effects"};
	static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
	/**
	 * Octaves 0 to 9, so keys run from 0 to 119.
	 */
	static final int OCTAVES = 10;
	/**
	 * Note length handed to playNote.
	 */
	static final int NOTE_MILLIS = 1000;

	JComboBox groupComboBox = new JComboBox(GROUPS);
	JComboBox instrumentComboBox = new JComboBox();
	JComboBox octaveComboBox = new JComboBox();
	JComboBox noteComboBox = new JComboBox(NOTES);
	JButton playButton = new JButton("Play");

	public MidiChooser()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new TitledBorder("MIDI"));
		// Each item's index equals its octave number.
		for(int i = 0; i < OCTAVES; i++) octaveComboBox.addItem("" + i);
		groupComboBox.addActionListener(this);
		playButton.addActionListener(this);
		JComponent[] all = {new JLabel("Instrument group"), groupComboBox, new JLabel("Instrument"), instrumentComboBox,
			new JLabel("Octave"), octaveComboBox, new JLabel("Note"), noteComboBox, playButton};
		for(int i = 0; i < all.length; i++) {
			all[i].setAlignmentX(LEFT_ALIGNMENT);
			all[i].setMaximumSize(new Dimension(Integer.MAX_VALUE, all[i].getPreferredSize().height));
			if(all[i] == playButton) add(Box.createVerticalStrut(10));
			add(all[i]);
		}
		add(Box.createVerticalGlue());
		// The starting choice is a piano, octave 5, note A.
		setCurrentInstrumentGroup(0);
		setCurrentOctave(5);
		setCurrentNote(9);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == groupComboBox) {
			int group = getCurrentInstrumentGroup();
			instrumentComboBox.removeAllItems();
			// Group g lists programs 8g to 8g + 7, so group 3 gives 24 to 31; the first name added
			// becomes the selection.
			for(int i = 0; i < 8; i++) instrumentComboBox.addItem(WaveGenerator.getInstrumentName(8 * group + i));
		}
		else if(e.getSource() == playButton) {
			// The indexes are read here on the clicking thread; group 3, instrument 3, octave 4
			// and note C give program 27 and key 48.
			final int program = 8 * getCurrentInstrumentGroup() + getCurrentInstrumentInGroup();
			final int key = 12 * getCurrentOctave() + getCurrentNote();
			// A new thread per click lets the click handler return at once, and several notes can
			// overlap.
			new Thread(new Runnable() {
				public void run() {
					WaveGenerator.playNote(program, key, NOTE_MILLIS);
				}
			}).start();
		}
	}

	public void setCurrentInstrumentGroup(int group)
	{
		if(group >= 0 && group < GROUPS.length) {
			groupComboBox.setSelectedIndex(group);
			// If selecting the group did not already fill the instrument list, a synthetic event
			// from the group box fills it.
			if(instrumentComboBox.getItemCount() == 0) actionPerformed(new ActionEvent(groupComboBox, 0, null));
		}
	}

	public int getCurrentInstrumentGroup()
	{
		return groupComboBox.getSelectedIndex();
	}

	public void setCurrentInstrumentInGroup(int instrument)
	{
		// Bounded by the current group's list, which holds at most 8.
		if(instrument >= 0 && instrument < instrumentComboBox.getItemCount()) instrumentComboBox.setSelectedIndex(instrument);
	}

	public int getCurrentInstrumentInGroup()
	{
		return instrumentComboBox.getSelectedIndex();
	}

	public void setCurrentOctave(int octave)
	{
		if(octave >= 0 && octave < OCTAVES) octaveComboBox.setSelectedIndex(octave);
	}

	public int getCurrentOctave()
	{
		return octaveComboBox.getSelectedIndex();
	}

	public void setCurrentNote(int note)
	{
		if(note >= 0 && note < NOTES.length) noteComboBox.setSelectedIndex(note);
	}

	public int getCurrentNote()
	{
		return noteComboBox.getSelectedIndex();
	}

	public void closeSynthesizer()
	{
		WaveGenerator.closeSynthesizer();
	}
}
