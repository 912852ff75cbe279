/*
 * A Swing panel that loads an audio file, plays it back through a SoundDataProducer, and draws the
 * stream in a SimpleSamplingGraph beside a MidiChooser, with controls for amplification, data
 * window length and FFT. Every button routes into one actionPerformed dispatcher, and each control
 * listener pushes its value to the producer or graph and then calls storePreferences. Settings
 * live in a static table of SingleProperty entries mirrored into a user preferences node named
 * after the class. storePreferences refreshes each entry from the live widgets before writing it.
 * Restoring waits in addNotify until WaveGenerator reports the MIDI system ready, then runs on the
 * event thread.
 */
package org.elvelia.multimedia.sound.capture.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import org.elvelia.framework.data.stream.DataListener;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.elvelia.framework.system.SingleProperty;
import org.elvelia.multimedia.sound.WaveGenerator;
import org.elvelia.multimedia.sound.capture.SoundDataProducer;
import org.elvelia.multimedia.sound.ui.MidiChooser;
import org.elvelia.swing.CCJFileChooser;
import org.elvelia.swing.util.Util;

public class SoundPlayer extends JPanel
implements ActionListener, DataListener
{
	/**
	 * Root of the per-user preferences tree; the node for this class is derived from it in the
	 * static block.
	 */
	static java.util.prefs.Preferences userPref = java.util.prefs.Preferences.userRoot();
	/**
	 * Maps each *_KEY string to its SingleProperty and is shared by every instance, so two panels
	 * read and write the same entries.
	 */
	static Hashtable properties = new Hashtable();
	static java.util.prefs.Preferences preferencesNode = null;
	
	/**
	 * Created with each panel; the constructor hands it to the graph and registers this panel as
	 * its data listener.
	 */
	SoundDataProducer soundDataProducer = new SoundDataProducer();
	
	SimpleSamplingGraph simpleSamplingGraphTop;
	/**
	 * Points at the same graph as simpleSamplingGraphTop; the play, load and screenshot actions go
	 * through this reference.
	 */
	SimpleSamplingGraph currentSamplingGraph;
	
	JButton playB;
	JButton pausB;
	JButton loadB;
	JButton screenB;
	
	MidiChooser midiChooser;
	
	JSlider amplSlider;
	JSlider dataWindowSlider;
	JCheckBox fftCheckBox;
	JComboBox fftWindowComboBox;
	
	JLayeredPane layeredPaneTop;
	
	/**
	 * Highest free heap figure seen so far by dataReceived, used as the baseline for the
	 * low-memory checks; it starts at 0 so the first sample becomes the baseline.
	 */
	long initFreeMemory = 0;
	/**
	 * Margin in pixels between the layered pane's edge and the graph, applied on both sides by the
	 * resize listener.
	 */
	int borderInSet = 5;
	
	final static String INSTRUMENT_GROUP_KEY = "instrument_group";
	final static String INSTRUMENT_KEY = "instrument";
	final static String OCTAVE_KEY = "octave";
	final static String NOTE_KEY = "note";
	final static String FFTWINDOW_KEY = "fftwindow";
	final static String DATAWINDOW_KEY = "datawindow";
	final static String DOFFT_KEY = "dofft";
	final static String AMPLIFIER_KEY = "amplifier";
	
	final static int DEFAULT_INSTRUMENT_GROUP = 0;
	final static int DEFAULT_INSTRUMENT = 0;
	final static int DEFAULT_OCTAVE = 5;
	final static int DEFAULT_NOTE = 9;
    /**
     * Stored as a power-of-two exponent: 15 means 2^15 = 32768 dots, which is combo index 15 - 10
     * = 5.
     */
    final static int DEFAULT_FFTWINDOW = 15;
    final static double DEFAULT_DATAWINDOW = 100;
    final static boolean DEFAULT_DOFFT = false;
    /**
     * Slider scale in percent; the stored preference is this divided by 100, so 100 becomes a
     * factor of 1.0.
     */
    final static float DEFAULT_AMPLIFIER = 100F;
	
	static {
		// Seeds every key with its default; the amplifier entry is kept as a factor, not a
		// percentage.
		properties.put(INSTRUMENT_GROUP_KEY,
				new SingleProperty(INSTRUMENT_GROUP_KEY, DEFAULT_INSTRUMENT_GROUP));
		properties.put(INSTRUMENT_KEY,
				new SingleProperty(INSTRUMENT_KEY, DEFAULT_INSTRUMENT));
		properties.put(OCTAVE_KEY,
				new SingleProperty(OCTAVE_KEY, DEFAULT_OCTAVE));
		properties.put(NOTE_KEY,
				new SingleProperty(NOTE_KEY, DEFAULT_NOTE));
		properties.put(FFTWINDOW_KEY,
				new SingleProperty(FFTWINDOW_KEY, DEFAULT_FFTWINDOW));
		properties.put(DATAWINDOW_KEY,
				new SingleProperty(DATAWINDOW_KEY, DEFAULT_DATAWINDOW));
		properties.put(DOFFT_KEY,
				new SingleProperty(DOFFT_KEY, DEFAULT_DOFFT));
		properties.put(AMPLIFIER_KEY,
				new SingleProperty(AMPLIFIER_KEY, DEFAULT_AMPLIFIER / 100F));
		// The read is qualified with the class name because a plain-name read of a static field
		// declared further down would be an illegal forward reference, while a plain assignment is
		// allowed. The value survives because the declaration below has no initializer; adding "=
		// null" there would reset it after this block runs.
		String className = ((SoundPlayer.soundPlayerClass == null) ?
				(soundPlayerClass = classForName("org.elvelia.multimedia.sound.capture.ui.SoundPlayer")) :
					SoundPlayer.soundPlayerClass).getName();
		// Turns the class name into a node path by replacing dots with slashes, giving one node
		// per fully qualified class name under the user root.
		preferencesNode = userPref.node(className.replace('.', '/'));
	}
	
	/**
	 * Passes each default entry through SingleProperty.updateSingleProperty with the extra true
	 * flag, unlike storePreferences. Any failure is only printed, and the UI is built anyway. The
	 * widgets are built with fixed or producer-supplied values; stored values are applied later,
	 * in addNotify.
	 */
	public SoundPlayer()
	{
		try {
			preferencesNode.flush();
			for(Enumeration e = properties.keys(); e.hasMoreElements(); ){
				final String key = (String)e.nextElement();
				final SingleProperty singleProperty = (SingleProperty)properties.get(key);
				SingleProperty.updateSingleProperty(preferencesNode, key, singleProperty, true);
			}
		} catch (Throwable t){
			System.out.println("Init Preferences Throwable "+t);
		}
		
		setLayout(new BorderLayout());
		
		EmptyBorder eb = new EmptyBorder(5, 5, 5, 5);
		SoftBevelBorder bb = new SoftBevelBorder(SoftBevelBorder.LOWERED);
		
		setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel p1 = new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
		JPanel p2 = new JPanel();
		p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
		
		// Play and Pause start disabled: Play is enabled after a file is chosen in the Load
		// dialog, and Pause when playback starts.
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setBorder(new EmptyBorder(10, 0, 5, 0));
		//Create the buttons.
		playB = addButton("Play", buttonsPanel, false);
		pausB = addButton("Pause", buttonsPanel, false);
		loadB = addButton("Load...", buttonsPanel, true);
		screenB = addButton("Make screenshot...", buttonsPanel, true);
		p2.add(buttonsPanel);
		
		JPanel samplingPanel = new JPanel(new BorderLayout());
		eb = new EmptyBorder(10, 20, 20, 20);
		Container boxPanel = Box.createHorizontalBox();
		samplingPanel.add(boxPanel, BorderLayout.CENTER);
		JPanel graphPanel = new JPanel(new GridLayout(1,1));
		// A JLayeredPane has no layout manager, so the graph's location and size are set by hand
		// here and in the resize listener.
		layeredPaneTop = new JLayeredPane();
		layeredPaneTop.add(simpleSamplingGraphTop = new SimpleSamplingGraph());
		simpleSamplingGraphTop.setLocation(borderInSet, borderInSet);
		graphPanel.add(layeredPaneTop);
		simpleSamplingGraphTop.setProcessAllData(true);
		simpleSamplingGraphTop.setPreferencesEnabled(false);
		boxPanel.add(graphPanel);
		
		midiChooser = new MidiChooser();
		midiChooser.setMinimumSize(midiChooser.getPreferredSize());
		// Minimum width equals preferred width, and the maximum height is unbounded, so in the
		// horizontal box the chooser keeps its width but stretches vertically.
		Dimension d = midiChooser.getPreferredSize();
		d.height = Integer.MAX_VALUE;
		midiChooser.setMaximumSize(d);
		
		currentSamplingGraph = simpleSamplingGraphTop;

		graphPanel.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				Component owner = e.getComponent();
				Dimension componentSize = owner.getSize();
				// Shrinks by the inset on both sides; a 600x400 graphPanel gives a 590x390 graph
				// placed at (5, 5).
				componentSize.height -= 2 * borderInSet;
				componentSize.width -= 2 * borderInSet;
				if (simpleSamplingGraphTop != null){
					simpleSamplingGraphTop.setLocation(borderInSet, borderInSet);
					simpleSamplingGraphTop.setSize(componentSize);
				}
			}
		});
		
		boxPanel.add(midiChooser);
		
		if (soundDataProducer != null) simpleSamplingGraphTop.setSoundDataProducer(soundDataProducer);
		
		p2.add(samplingPanel);
		
		// Registers the panel as the producer's data listener, so dataReceived runs its memory
		// check as data arrives.
		if (soundDataProducer != null) soundDataProducer.addDataListener(this);
		
		Box controlPanel = Box.createHorizontalBox();

		// The range is 0 to 300 percent; the listener divides by 100, so a position of 150 sets a
		// factor of 1.5.
		amplSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 300, (int)(DEFAULT_AMPLIFIER));
        amplSlider.setPaintLabels(true);
        amplSlider.setPaintTicks(true);
        amplSlider.setMajorTickSpacing(50);
        amplSlider.setMinorTickSpacing(10);
        amplSlider.setBorder(new TitledBorder("Amplifier"));
        // Runs on every value change, including while dragging, and each call rewrites and flushes
        // all preferences.
        amplSlider.addChangeListener(new ChangeListener(){
        	public void stateChanged(ChangeEvent evt){
        		JSlider source = (JSlider)evt.getSource();
    			if (soundDataProducer != null){
    				soundDataProducer.setAmplifier(source.getValue() / 100F);
    			}
        		storePreferences();
            }
        });
        
        // The start value is the graph's current window cast to int; JSlider throws
        // IllegalArgumentException if it falls outside 30 to 200.
        dataWindowSlider = new JSlider(SwingConstants.HORIZONTAL, 30, 200,
        		(int)(currentSamplingGraph.getDesirableDataWindow()));
        dataWindowSlider.setPaintLabels(true);
        dataWindowSlider.setPaintTicks(true);
        dataWindowSlider.setMajorTickSpacing(20);
        dataWindowSlider.setMinorTickSpacing(5);
        dataWindowSlider.setBorder(new TitledBorder("Data Window (ms)"));
        dataWindowSlider.addChangeListener(new ChangeListener(){
        	public void stateChanged(ChangeEvent evt){
        		JSlider source = (JSlider)evt.getSource();
        		if (soundDataProducer != null){
        			soundDataProducer.setDesirableDataWindow(source.getValue());
        		}
        		storePreferences();
        	}
        });
        
        Box fftBox = Box.createVerticalBox();
        fftBox.setBorder(new TitledBorder("FFT"));
        fftCheckBox = new JCheckBox("On", false);
        fftCheckBox.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent evt){
        		// FFT on or off is set on the graph, not on the producer; checkSingleProperty
        		// reads the stored flag back from the graph.
        		simpleSamplingGraphTop.setDoFFT(fftCheckBox.isSelected());
        		storePreferences();
        	}
        });
        // JComponent clamps alignment values into 0 to 1, so 2.0 acts as 1.0.
        fftCheckBox.setAlignmentX(2.0F);
        fftWindowComboBox = new JComboBox();
        // Adds six entries for exponents 10 through 15 (1024 up to 32768 dots), so a combo index
        // is always the exponent minus 10.
        int comboValue = 1024;
        for(int i = 10; i <= 15; i++){
        	fftWindowComboBox.addItem(""+(int)Math.pow(2.0, i)+" dots");
        	comboValue *= 2;
        }
        fftWindowComboBox.setMaximumSize(fftWindowComboBox.getPreferredSize());
        fftBox.add(fftCheckBox);
        fftBox.add(fftWindowComboBox);
        // When the amplifier slider is taller than the FFT box's maximum, the combo's maximum
        // takes the box's maximum size with the slider's height.
        Dimension d1 = fftBox.getMaximumSize();
        Dimension d2 = amplSlider.getPreferredSize();
        if (d2.height > d1.height){
        	d1.height = d2.height;
        	fftWindowComboBox.setMaximumSize(d1);
        }
        controlPanel.add(amplSlider);
        controlPanel.add(dataWindowSlider);
        controlPanel.add(fftBox);
        p2.add(controlPanel);
        
        p1.add(p2);
        
        add(p1);
		
        // The producer's exponent picks the entry, e.g. 12 selects index 2, "4096 dots". An
        // exponent outside 10 to 15 makes setSelectedIndex throw. The item listener is attached
        // only afterwards, so this first selection does not trigger a store.
        if (soundDataProducer != null){
        	fftWindowComboBox.setSelectedIndex(soundDataProducer.getPowerOf2ForDataWindow()-10);
        }
        fftWindowComboBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
        		Object source = e.getSource();
        		if (!(source instanceof JComboBox)) return;
        		// A selection change also fires DESELECTED for the previous item; handling only
        		// SELECTED applies and stores each change once.
        		if (e.getStateChange() != ItemEvent.SELECTED) return;
    			if (soundDataProducer != null){
					soundDataProducer.setPowerOf2ForDataWindow(
							((JComboBox)source).getSelectedIndex()+10);
    			}
    			storePreferences();
        	}
        });

	}
	
	/**
	 * Runs when the panel joins a displayable hierarchy; each call starts a new polling thread.
	 */
	public void addNotify(){
		super.addNotify();
		Thread thread = new Thread(new Runnable(){
			public void run(){
				for( boolean midiSystemInited = false; ! midiSystemInited; ){

					// poll until the Midi system is initialized
					// before we restore previous values (instrument
					// group, etc)
					try {
						Thread.sleep(500);
					} catch (Throwable t){}
					
					// The WaveGenerator Class object is looked up once and cached; the flag is
					// read while holding that object's lock.
					final Class c = (waveGeneratorClass == null) ?
							(waveGeneratorClass = classForName("org.elvelia.multimedia.sound.WaveGenerator")) :
								waveGeneratorClass;
					synchronized(c){
						midiSystemInited = WaveGenerator.midiSystemInited;
					}

				}
				// The restore touches Swing components, so it is queued on the event dispatch
				// thread rather than run on this polling thread.
				SwingUtilities.invokeLater(new Runnable(){
				    public void run(){
				    	restoreValuesFromPreferences();
				    }
				});

			}
		});
		thread.start();
	}

	/**
	 * Persists the current widget state.
	 */
	public void doShutdown(){
		
		storePreferences();
		
	}
	
	/**
	 * Each entry is first refreshed from the live widgets by checkSingleProperty and then written;
	 * the node is flushed before and after the loop. Hashtable enumeration order is unspecified,
	 * so no write may depend on another. Errors are printed and the remaining entries are skipped.
	 */
	void storePreferences()
	{
		try {
			preferencesNode.flush();
			for(Enumeration e = properties.keys(); e.hasMoreElements(); ){
				final String key = (String)e.nextElement();
				final SingleProperty singleProperty = (SingleProperty)properties.get(key);
				checkSingleProperty(singleProperty);
				SingleProperty.updateSingleProperty(preferencesNode, key, singleProperty);
			}
			preferencesNode.flush();
		} catch (Throwable t){
			System.out.println("storePreferences Throwable "+t);
		}
		
	}

	void restoreValuesFromPreferences()
	{
		try {
			preferencesNode.flush();
		} catch(java.util.prefs.BackingStoreException e){}
		
		// The instrument group is applied first, then the instrument index within it, then octave
		// and note.
		if (midiChooser != null){
			midiChooser.setCurrentInstrumentGroup(
					preferencesNode.getInt(INSTRUMENT_GROUP_KEY, DEFAULT_INSTRUMENT_GROUP));
			midiChooser.setCurrentInstrumentInGroup(
					preferencesNode.getInt(INSTRUMENT_KEY, DEFAULT_INSTRUMENT));
			midiChooser.setCurrentOctave(
					preferencesNode.getInt(OCTAVE_KEY, DEFAULT_OCTAVE));
			midiChooser.setCurrentNote(
					preferencesNode.getInt(NOTE_KEY, DEFAULT_NOTE));
		}
		// The stored amplifier factor and data window are applied to the graph only; the FFT flag
		// comes from the checkbox as it currently stands, not from the stored value.
		float amplifierValue =
			preferencesNode.getFloat(AMPLIFIER_KEY, DEFAULT_AMPLIFIER / 100F);
		simpleSamplingGraphTop.setAmplifier(amplifierValue);
		simpleSamplingGraphTop.setDoFFT(fftCheckBox.isSelected());
        double dataWindowValue =
        	preferencesNode.getDouble(DATAWINDOW_KEY, DEFAULT_DATAWINDOW);
        simpleSamplingGraphTop.setDesirableDataWindow(dataWindowValue);
        
        // Closes the chooser's synthesizer after its values have been restored.
        if (midiChooser != null){
        	midiChooser.closeSynthesizer();
        }
	}
	
	/**
	 * Maps a property name to the live value it should hold. MIDI keys need the chooser, and the
	 * amplifier and FFT window keys need the producer. A name that matches no branch, or whose
	 * source is null, keeps its previous value. The FFT window is stored as the exponent, e.g. 13
	 * for "8192 dots".
	 */
	void checkSingleProperty(SingleProperty property)
	{
		if (midiChooser != null && property.getName().equals(INSTRUMENT_GROUP_KEY)){
			property.setValue(new Integer(midiChooser.getCurrentInstrumentGroup()));
		} else if (midiChooser != null && property.getName().equals(INSTRUMENT_KEY)){
			property.setValue(new Integer(midiChooser.getCurrentInstrumentInGroup()));
		} else if (midiChooser != null && property.getName().equals(OCTAVE_KEY)){
			property.setValue(new Integer(midiChooser.getCurrentOctave()));
		} else if (midiChooser != null && property.getName().equals(NOTE_KEY)){
			property.setValue(new Integer(midiChooser.getCurrentNote()));
		} else if (property.getName().equals(DOFFT_KEY)){
			property.setValue(new Boolean(simpleSamplingGraphTop.isDoFFT()));
		} else if (soundDataProducer != null &&
					property.getName().equals(AMPLIFIER_KEY)){
			property.setValue(new Float(soundDataProducer.getAmplifier()));
		} else if (property.getName().equals(DATAWINDOW_KEY)){
			property.setValue(new Double(simpleSamplingGraphTop.getDesirableDataWindow()));
		} else if (soundDataProducer != null &&
				property.getName().equals(FFTWINDOW_KEY)){
			property.setValue(new Integer(soundDataProducer.getPowerOf2ForDataWindow()));
		}
	}

	public void open()
	{
	}
	
	/**
	 * If the producer is running in playback mode, clicking Play with zero press time goes through
	 * actionPerformed's stop branch, which also resets the graph and button labels; then the
	 * synthesizer is closed and a garbage collection requested.
	 */
	public void close()
	{
		if (soundDataProducer != null &&
				soundDataProducer.isRunning() &&
				soundDataProducer.isInPlaybackMode())
        	playB.doClick(0);
		if (midiChooser != null){
			midiChooser.closeSynthesizer();
			System.gc();
		}
	}
	
	/**
	 * Climbs parent links from the current thread's group to the topmost group, then prints the
	 * whole tree from there.
	 */
	public static void printThreads(){
		// Find the root thread group
	    ThreadGroup tg = Thread.currentThread().getThreadGroup();
	    ThreadGroup mainGroup = tg;
	    while (tg != null) { 
	        tg = tg.getParent(); 
	        if (tg != null) mainGroup = tg; 
	    }
	    printThreadGroup(mainGroup, "");
	}

	public static void printThreadGroup(ThreadGroup tg, String prefix)
	{
	    if (tg == null) return;
	    // activeCount and activeGroupCount are only estimates; enumerate returns how many entries
	    // it actually filled, and members beyond the array length are dropped.
	    int ngroups = tg.activeGroupCount();
	    int nthreads = tg.activeCount();
	    System.out.println(prefix+"ThreadGroup "+tg);
	    prefix += "    ";
	    // print threads
	    if (nthreads > 0) {

	        Thread[] tlist = new Thread[nthreads];
	        // Non-recursive enumeration; subgroups are walked by the recursive call below, each
	        // level indented four more spaces.
	        int realnthreads = tg.enumerate(tlist, false);
	        for (int t = 0; t < realnthreads; t++) System.out.println(prefix+"Thread "+tlist[t]);
	    }
	    // print groups
	    if (ngroups > 0) {
	        ThreadGroup[] tglist = new ThreadGroup[ngroups];
	        int realngroups = tg.enumerate(tglist, false);
	        for (int g = 0; g < realngroups; g++)
	            printThreadGroup(tglist[g], prefix);
	    }
	}
	
	/**
	 * Every button gets this panel as its listener, so all clicks arrive in actionPerformed, which
	 * tells them apart by source.
	 */
	private JButton addButton(String name,
							JPanel p,
							boolean state){
		JButton b = new JButton(name);
		b.addActionListener(this);
		b.setEnabled(state);
		p.add(b);
		return b;
	}

	public void actionPerformed(ActionEvent e){
		Object obj = e.getSource();
		if (obj.equals(playB)) {
			// The button's label is the toggle state: "Play" starts playback and relabels it
			// "Stop"; any other label runs the stop branch.
			if(playB.getText().startsWith("Play")){
				currentSamplingGraph.setPlayBackMode(true);
				if (soundDataProducer != null){
					soundDataProducer.setPlaybackMode();
					soundDataProducer.start();
				}
				currentSamplingGraph.start();
				pausB.setEnabled(true);
				playB.setText("Stop");
			} else {
				if (soundDataProducer != null){
					soundDataProducer.setPlaybackMode();
					soundDataProducer.stop();
				}
				currentSamplingGraph.stop();
				currentSamplingGraph.setPlayBackMode(false);
				pausB.setEnabled(false);
				playB.setText("Play");
			}
		} else if(obj.equals(pausB)) {
			// The label flips even when the producer's running state makes the pause or resume
			// call a no-op.
			if (pausB.getText().startsWith("Pause")){
				if (soundDataProducer != null && soundDataProducer.isRunning()) {
					soundDataProducer.pause();
				}
				pausB.setText("Resume");
			} else {
				if (soundDataProducer != null && !soundDataProducer.isRunning()) {
					soundDataProducer.resume();
				}
				pausB.setText("Pause");
			}
		} else if(obj.equals(loadB)) {
			try {
				// The chooser is keyed by the class name plus ".load", i.e.
				// "org.elvelia.multimedia.sound.capture.ui.SoundPlayer.load".
				CCJFileChooser fc =
					new CCJFileChooser(((soundPlayerClass == null) ?
							(soundPlayerClass = classForName("org.elvelia.multimedia.sound.capture.ui.SoundPlayer")) :
								soundPlayerClass).getName() + ".load");
				fc.setFileFilter(new FileFilter(){
					public boolean accept(File f){
						if (f.isDirectory()) return true;
						String name = f.getName();
						// The suffix match is case-sensitive, so "clip.WAV" is hidden while
						// "clip.wav" is shown; directories always pass so the user can browse.
						if (!name.endsWith(".au") &&
							!name.endsWith(".wav") &&
							!name.endsWith(".aiff") &&
							!name.endsWith(".aif")) return false;
						return true;
					}
					public String getDescription(){
						return ".au, .wav, .aif";
					}
				});
		        // The graph switches to playback mode and is cleared before the dialog opens, even
		        // if the user cancels.
		        currentSamplingGraph.setPlayBackMode(true);
				currentSamplingGraph.clearGraph();
				if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
					if (soundDataProducer != null){
						soundDataProducer.setPlaybackMode(fc.getSelectedFile());
					}
					playB.setEnabled(true);
				}
			} catch (java.lang.SecurityException ex) {
				ex.printStackTrace();
		    } catch (Exception ex) {
		    	ex.printStackTrace();
		    }
		} else if(obj.equals(screenB)) {
			// Pause is clicked before the screenshot and again after it; doClick runs the handler
			// synchronously, so playback is halted while the graph is captured.
			SwingUtilities.invokeLater(new Runnable(){
			    public void run(){
					boolean soundDataProducerWasRunning =
						soundDataProducer != null ? soundDataProducer.isRunning() : false;
					if (soundDataProducerWasRunning) pausB.doClick();
					Util.makeScreenShot(currentSamplingGraph);
					if (soundDataProducerWasRunning) pausB.doClick();
			    }
			});
		}
	}


/**
 * Builds a frame, adds the panel, and centers a 760x600 window; setSize after pack replaces the
 * packed size.
 */
static public void main(String[] args){
	
	SoundPlayer capturePlayback = new SoundPlayer();
	capturePlayback.open();
	
	JFrame f = new JFrame("Capture/Playback");
	f.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {System.exit(0);}
	});
	
	f.getContentPane().add("Center", capturePlayback);
	
	f.pack();
	
		
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	int w = 760;
	int h = 600;
	// For a 1920x1080 screen this places the frame at (960 - 380, 540 - 300) = (580, 240).
	f.setLocation(screenSize.width/2 - w/2, screenSize.height/2 - h/2);
	f.setSize(w, h);
	f.show();
}

/**
 * Compares the current free heap with the highest seen. With a peak of 120 MB, 25 MB free (100 <
 * 120) requests a garbage collection, 35 MB free (140 >= 120 but 105 < 120) shows the warning, and
 * 50 MB free (150 > 120) clears it. When memory*3 equals the peak exactly, or in the collection
 * branch, the warning is left as it was.
 */
public void dataReceived(DataStreamEvent dataEvent){
	long memory = Runtime.getRuntime().freeMemory();
	if (memory > initFreeMemory) initFreeMemory = memory;
	if (memory*4 < initFreeMemory){
		System.gc();
	} else if (memory*3 < initFreeMemory){
		currentSamplingGraph.setWarningStr("Memory is getting low");
	} else if (memory*3 > initFreeMemory){
		currentSamplingGraph.setWarningStr(null);
	}
}

public void dataStreamEvent(DataStreamEvent dataEvent){
	if (dataEvent.getType() == DataStreamEvent.DATA_BUFFER_FULL){}
}
/**
 * Both Class fields are filled on first use through classForName and reused afterwards.
 */
static Class soundPlayerClass;
static Class waveGeneratorClass;


/**
 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
 * the static block and listeners can call it without try blocks.
 */
static Class classForName(String className)
{
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e){
		throw new NoClassDefFoundError(e.getMessage());
	}
}


}
