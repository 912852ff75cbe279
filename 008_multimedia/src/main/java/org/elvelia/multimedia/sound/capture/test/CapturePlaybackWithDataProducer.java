/*
 * Builds a Swing panel that records sound or plays a loaded audio file through one
 * SoundDataProducer and draws the data on one of two SimpleSamplingGraph views. A pair of radio
 * buttons picks which graph is bound to the producer, and the Play, Record and Pause buttons act
 * on that bound graph. Sliders, the FFT check box and the FFT window combo push their values into
 * the producer or both graphs, and each change writes every setting to a Java Preferences node
 * keyed by the class name. Once the panel is shown, a background thread waits for WaveGenerator to
 * report MIDI ready, then restores the saved values on the event thread. Data events from the
 * producer drive a free-memory warning and an automatic capture restart when the buffer fills.
 */
package org.elvelia.multimedia.sound.capture.test;

import java.awt.BorderLayout;
import java.awt.Component;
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
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataListener;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.elvelia.framework.system.SingleProperty;
import org.elvelia.multimedia.sound.WaveGenerator;
import org.elvelia.multimedia.sound.capture.SoundDataProducer;
import org.elvelia.multimedia.sound.capture.ui.SimpleSamplingGraph;
import org.elvelia.multimedia.sound.ui.MidiChooser;
import org.elvelia.swing.util.Util;

public class CapturePlaybackWithDataProducer extends JPanel implements ActionListener, DataListener
{
	/**
	 * Root of the per-user preference tree; the class-specific node is derived from it in the
	 * static block.
	 */
	static Preferences userPref = Preferences.userRoot();
	/**
	 * Maps each preference key to its SingleProperty; shared by every instance and iterated by
	 * both the constructor and storePreferences.
	 */
	static Hashtable properties = new Hashtable();

    static final String INSTRUMENT_GROUP_KEY =	"instrument_group";
    static final String INSTRUMENT_KEY =	"instrument";
    static final String OCTAVE_KEY =		"octave";
    static final String NOTE_KEY = 			"note";
    static final String FFTWINDOW_KEY = 	"fftwindow";

    static final String DATAWINDOW_KEY = "datawindow";
    static final String DOFFT_KEY = "dofft";
    static final String AMPLIFIER_KEY = "amplifier";
	
    static final int DEFAULT_INSTRUMENT_GROUP = 0;
    static final int DEFAULT_INSTRUMENT = 0;
    static final int DEFAULT_OCTAVE = 5;
    static final int DEFAULT_NOTE = 9;
    static final int DEFAULT_FFTWINDOW = 15;
	/**
	 * Matches the data window slider's minimum of 30 ms.
	 */
	static final double DEFAULT_DATAWINDOW = 30;
	static final boolean DEFAULT_DOFFT = false;
	/**
	 * Stored as a percentage; it is divided by 100, giving 1.0, wherever it is used as a default.
	 */
	static final float DEFAULT_AMPLIFIER = 100;
    
    static Preferences preferencesNode = null;

    static Class selfClass;
	static Class waveGeneratorClass;

    /**
     * Created with the panel, so the null checks on it below guard only against a later change to
     * this line.
     */
    SoundDataProducer soundDataProducer = new SoundDataProducer();
    
    SimpleSamplingGraph simpleSamplingGraphTop;
    SimpleSamplingGraph simpleSamplingGraphBottom;
    
    /**
     * Graph currently bound to the producer; Play, Record, screenshot and the memory warning all
     * act on it.
     */
    SimpleSamplingGraph currentSamplingGraph;
    
	JButton playB, captB, pausB, loadB;
	JButton screenB;
	MidiChooser midiChooser;
	
	JSlider amplSlider, dataWindowSlider;
	JCheckBox fftCheckBox;
	JComboBox fftWindowComboBox;
	
	JLayeredPane layeredPaneTop, layeredPaneBottom;
	JRadioButton topButton, bottomButton;
 
	/**
	 * Highest free-memory figure seen since Record was last pressed; dataReceived compares current
	 * free memory against it.
	 */
	long initFreeMemory = 0;
	
	/**
	 * Pixel inset for the graphs and radio buttons inside their layered panes, and twice its half
	 * for the selection border.
	 */
	int borderInSet = 5;
	
	static {
		properties.put(INSTRUMENT_GROUP_KEY, new SingleProperty(INSTRUMENT_GROUP_KEY, DEFAULT_INSTRUMENT_GROUP));
		properties.put(INSTRUMENT_KEY, new SingleProperty(INSTRUMENT_KEY, DEFAULT_INSTRUMENT));
		properties.put(OCTAVE_KEY, new SingleProperty(OCTAVE_KEY, DEFAULT_OCTAVE));
		properties.put(NOTE_KEY, new SingleProperty(NOTE_KEY, DEFAULT_NOTE));
		properties.put(FFTWINDOW_KEY, new SingleProperty(FFTWINDOW_KEY, DEFAULT_FFTWINDOW));
		properties.put(DATAWINDOW_KEY, new SingleProperty(DATAWINDOW_KEY, DEFAULT_DATAWINDOW));
		properties.put(DOFFT_KEY, new SingleProperty(DOFFT_KEY, DEFAULT_DOFFT));
		// The amplifier is kept as a factor, so the default percentage of 100 becomes 1.0.
		properties.put(AMPLIFIER_KEY, new SingleProperty(AMPLIFIER_KEY, DEFAULT_AMPLIFIER / 100F));
            
        if(selfClass == null)
            selfClass = classForName("org.elvelia.multimedia.sound.capture.test.CapturePlaybackWithDataProducer");            
        
        String className = selfClass.getName();
        // Dots in the class name become path separators, so the node sits at
        // org/elvelia/multimedia/sound/capture/test/CapturePlaybackWithDataProducer under the user
        // root.
        preferencesNode = userPref.node(className.replace('.','/'));
	}

    public CapturePlaybackWithDataProducer()
    {
        try {
        	preferencesNode.flush();
			Enumeration e = properties.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				SingleProperty singleProperty = (SingleProperty)properties.get(key);
				// Each seeded property is synchronised with the preference node before any control
				// exists; a failure is only printed and construction continues.
				SingleProperty.updateSingleProperty(preferencesNode, key, singleProperty, true);            	
			}
		} catch(Throwable t) {
			System.out.println("Init Preferences Throwable " + t);
        }             	

        setLayout(new BorderLayout());

        EmptyBorder eb = new EmptyBorder(5, 5, 5, 5);
        BevelBorder bb = new SoftBevelBorder(BevelBorder.LOWERED);
        setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
            
        JPanel p2 = new JPanel();

        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));

        JPanel buttonsPanel = new JPanel();
        
        eb = new EmptyBorder(10, 0, 5, 0);
        buttonsPanel.setBorder(eb);

        // Play and Pause start disabled; Play is enabled by loading a file or by stopping a
        // recording.
        playB = addButton("Play", buttonsPanel, false);
        captB = addButton("Record", buttonsPanel, true);
        pausB = addButton("Pause", buttonsPanel, false);
        loadB = addButton("Load...", buttonsPanel, true);
		screenB = addButton("Make screenshot...", buttonsPanel, true);            	

        p2.add(buttonsPanel);

        // P3 for the samplingPanel
        JPanel samplingPanel = new JPanel(new BorderLayout());
        eb = new EmptyBorder(10, 20, 20, 20);
        
        Box boxPanel = Box.createHorizontalBox();

        samplingPanel.add(boxPanel, BorderLayout.CENTER);

        JPanel graphPanel = new JPanel(new GridLayout(2, 1));

        layeredPaneTop = new JLayeredPane();
        // Each graph sits in its own JLayeredPane so a radio button can be drawn over it; layered
        // panes have no layout manager, so position here and size in the resize listener are set
        // by hand.
        layeredPaneTop.add(simpleSamplingGraphTop = new SimpleSamplingGraph());
        ((Component)simpleSamplingGraphTop).setLocation(borderInSet, borderInSet);
        
        graphPanel.add(layeredPaneTop);

        layeredPaneBottom = new JLayeredPane();
        layeredPaneBottom.add(simpleSamplingGraphBottom = new SimpleSamplingGraph());
        ((Component)simpleSamplingGraphBottom).setLocation(borderInSet, borderInSet);
        
        graphPanel.add(layeredPaneBottom);

        boxPanel.add(graphPanel);

        midiChooser = new MidiChooser();
        midiChooser.setMinimumSize(midiChooser.getPreferredSize());
        Dimension d = midiChooser.getPreferredSize();
        // An unbounded maximum height lets the chooser stretch vertically in the horizontal box
        // while its width stays fixed.
        d.height = Integer.MAX_VALUE;
        midiChooser.setMaximumSize(d);

		topButton = new JRadioButton();
		bottomButton = new JRadioButton();

		// Explicit sizes are needed because the layered panes do not lay out their children.
		topButton.setSize(topButton.getPreferredSize());
		bottomButton.setSize(bottomButton.getPreferredSize());
		
		topButton.setLocation(borderInSet, borderInSet);
		bottomButton.setLocation(borderInSet, borderInSet);
		
		topButton.setOpaque(false);
		bottomButton.setOpaque(false);

		layeredPaneTop.add(topButton);
		layeredPaneBottom.add(bottomButton);

		// Graph to the back and button to the front keeps the button visible and clickable over
		// the graph.
		layeredPaneTop.moveToBack(simpleSamplingGraphTop);
		layeredPaneTop.moveToFront(topButton);
		layeredPaneBottom.moveToBack(simpleSamplingGraphBottom);
		layeredPaneBottom.moveToFront(bottomButton);
		
		ButtonGroup bg = new ButtonGroup();

		bg.add(topButton);
		bg.add(bottomButton);

		// Selecting the top graph gives it the lowered bevel, binds the producer to it alone, and
		// copies that graph's data window and amplifier into the producer before saving
		// preferences.
		topButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				EmptyBorder eb = new EmptyBorder(borderInSet / 2, borderInSet / 2, borderInSet / 2, borderInSet / 2);
				layeredPaneTop.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
				layeredPaneBottom.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.RAISED)));
				currentSamplingGraph = simpleSamplingGraphTop;
				
				if(soundDataProducer != null){
					simpleSamplingGraphTop.setSoundDataProducer(soundDataProducer);
					simpleSamplingGraphBottom.setSoundDataProducer(null);

					soundDataProducer.setDesirableDataWindow(currentSamplingGraph.getDesirableDataWindow());
					soundDataProducer.setAmplifier(currentSamplingGraph.getAmplifier());
				}
				
				storePreferences();
			}
		});

		// Mirror of the top handler: the bottom graph gets the lowered bevel and the producer
		// binding.
		bottomButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				EmptyBorder eb = new EmptyBorder(borderInSet / 2, borderInSet / 2, borderInSet / 2, borderInSet / 2);
				layeredPaneTop.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.RAISED)));
				layeredPaneBottom.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
				currentSamplingGraph = simpleSamplingGraphBottom;

				if(soundDataProducer != null){
					simpleSamplingGraphTop.setSoundDataProducer(null);
					simpleSamplingGraphBottom.setSoundDataProducer(soundDataProducer);

					soundDataProducer.setDesirableDataWindow(currentSamplingGraph.getDesirableDataWindow());
					soundDataProducer.setAmplifier(currentSamplingGraph.getAmplifier());
				}

				storePreferences();
			}
		});
		
		// setSelected fires no ActionEvent, so the borders are drawn later by the resize listener,
		// which checks currentSamplingGraph.
		topButton.setSelected(true);
		currentSamplingGraph = simpleSamplingGraphTop;

		// Each graph fills half the grid height minus the inset on both sides; a 700 by 400 panel
		// gives two graphs of 690 by 190.
		graphPanel.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				Component c = e.getComponent();
				Dimension d = c.getSize();
				d.height /= 2;
				d.height -= 2 * borderInSet;
				d.width -= 2 * borderInSet;

				if(simpleSamplingGraphTop != null){
					((Component)simpleSamplingGraphTop).setLocation(borderInSet, borderInSet);
					((Component)simpleSamplingGraphTop).setSize(d);
				}
				if(simpleSamplingGraphBottom != null){
					((Component)simpleSamplingGraphBottom).setLocation(borderInSet, borderInSet);
					((Component)simpleSamplingGraphBottom).setSize(d);
				}

				EmptyBorder eb = new EmptyBorder(borderInSet / 2, borderInSet / 2, borderInSet / 2, borderInSet / 2);
				// The selection borders are reapplied on every resize, which also sets them for
				// the first time after construction.
				if(currentSamplingGraph == simpleSamplingGraphTop){
					layeredPaneTop.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
					layeredPaneBottom.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.RAISED)));
				} else {
					layeredPaneTop.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.RAISED)));
					layeredPaneBottom.setBorder(BorderFactory.createCompoundBorder(eb, BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
				}
			}
		});

        boxPanel.add(midiChooser);
            	
        // Initial binding follows currentSamplingGraph, without copying the graph's settings into
        // the producer as the radio handlers do.
        if(soundDataProducer != null){
	        if(currentSamplingGraph == simpleSamplingGraphTop){
				simpleSamplingGraphTop.setSoundDataProducer(soundDataProducer);
				simpleSamplingGraphBottom.setSoundDataProducer(null);
        	} else {
				simpleSamplingGraphTop.setSoundDataProducer(null);
				simpleSamplingGraphBottom.setSoundDataProducer(soundDataProducer);
        	}        		
        }            	

        p2.add(samplingPanel);

        // Registers this panel so dataReceived and dataStreamEvent are called for producer events.
        if(soundDataProducer != null)
        	soundDataProducer.addDataListener(this);

        Box controlPanel = Box.createHorizontalBox();

        // Range 0 to 300 percent, sent to the producer divided by 100; 150 gives an amplifier of
        // 1.5.
        amplSlider = new JSlider(JSlider.HORIZONTAL, 0, 300, 100);
        amplSlider.setPaintLabels(true);
        amplSlider.setPaintTicks(true);
        amplSlider.setMajorTickSpacing(50);
        amplSlider.setMinorTickSpacing(10);
        amplSlider.setBorder(new TitledBorder("Amplifier"));
        amplSlider.addChangeListener(new ChangeListener(){
            public void stateChanged (ChangeEvent evt)
            {
                JSlider source = (JSlider)evt.getSource();
                if(soundDataProducer != null)
                	soundDataProducer.setAmplifier(source.getValue() / 100f);

                storePreferences();
            }
        });
        
        // Range 30 to 200 ms, starting from the current graph's data window; the cast drops any
        // fraction.
        dataWindowSlider = new JSlider(JSlider.HORIZONTAL, 30, 200, (int)currentSamplingGraph.getDesirableDataWindow());
        dataWindowSlider.setPaintLabels(true);
        dataWindowSlider.setPaintTicks(true);
        dataWindowSlider.setMajorTickSpacing(20);
        dataWindowSlider.setMinorTickSpacing(5);
        dataWindowSlider.setBorder(new TitledBorder("Data Window (ms)"));
        dataWindowSlider.addChangeListener(new ChangeListener(){
            public void stateChanged (ChangeEvent evt)
            {
                JSlider source = (JSlider)evt.getSource();

                if(soundDataProducer != null)
                	soundDataProducer.setDesirableDataWindow(source.getValue());

                storePreferences();
            }
        });
        
        Box fftBox = Box.createVerticalBox();
        fftBox.setBorder(new TitledBorder("FFT"));

        fftCheckBox = new JCheckBox("On", false);
        // The FFT switch applies to both graphs, so toggling the active graph later keeps the same
        // FFT state.
        fftCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt)
            {
				simpleSamplingGraphTop.setDoFFT(fftCheckBox.isSelected());
				simpleSamplingGraphBottom.setDoFFT(fftCheckBox.isSelected());

				storePreferences();
            }
        });
        fftCheckBox.setAlignmentX(JCheckBox.LEFT);
        
        fftWindowComboBox = new JComboBox();
        int comboValue = 1024;
        // Six entries for powers of two 10 through 15, from "1024 dots" to "32768 dots"; an
        // entry's index is its power minus 10.
        for(int i = 10; i <= 15; i++){
        	fftWindowComboBox.addItem((int)Math.pow(2, i) + " dots");
            comboValue *= 2;
        }
        // Caps the combo at its preferred size so the vertical box does not stretch it.
        fftWindowComboBox.setMaximumSize(fftWindowComboBox.getPreferredSize());
		
        fftBox.add(fftCheckBox);
        fftBox.add(fftWindowComboBox);
        
        Dimension d1 = fftBox.getMaximumSize();
        Dimension d2 = amplSlider.getPreferredSize();
        // When the amplifier slider is taller than the FFT box's maximum height, the combo's
        // maximum height is raised to the slider's height.
        if(d2.height > d1.height){
            d1.height = d2.height;
            fftWindowComboBox.setMaximumSize(d1);
        }
        
        controlPanel.add(amplSlider);
        controlPanel.add(dataWindowSlider);
        controlPanel.add(fftBox);

        p2.add(controlPanel);
        p1.add(p2);
        add(p1);
            	
		// Set before the item listener is attached, so this initial selection neither writes back
		// to the producer nor saves preferences; a power of 12 selects index 2, "4096 dots".
		if(soundDataProducer != null)
			fftWindowComboBox.setSelectedIndex(soundDataProducer.getPowerOf2ForDataWindow() - 10);
		
		fftWindowComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				Object source = e.getSource();
				// A selection change fires a DESELECTED and a SELECTED event; acting only on
				// SELECTED applies the new power once, index 3 giving 13.
				if(source instanceof JComboBox && e.getStateChange() == ItemEvent.SELECTED){
					if(soundDataProducer != null)
						soundDataProducer.setPowerOf2ForDataWindow(((JComboBox)source).getSelectedIndex() + 10);

					storePreferences();
				}
			}
		});
    }
    
    /**
     * Runs once the panel gains a native peer, and starts a thread that waits until the MIDI
     * system is ready before restoring saved values.
     */
    public void addNotify()
    {
    	super.addNotify();

        Thread thread = new Thread(new Runnable(){
	        public void run()
	        {
				boolean midiSystemInited = false;
				while(!midiSystemInited){
					try {
						// Sleeps 500 ms before every check, so restoring takes at least half a
						// second even when MIDI is ready at once.
						Thread.sleep(500);
					} catch(Throwable t){}
		            Class c;
		            if(waveGeneratorClass == null){
		                c = classForName("org.elvelia.multimedia.sound.WaveGenerator");            
		                waveGeneratorClass = c;
		            } else
		            	c = waveGeneratorClass;

			        // The flag is read while holding the WaveGenerator class lock, found by name
			        // once and cached.
			        synchronized(c){
						midiSystemInited = WaveGenerator.midiSystemInited;					
					}
				}
				
			    // Restoring touches Swing components, so it is handed to the event thread instead
			    // of running on this polling thread.
			    SwingUtilities.invokeLater(new Runnable(){
			        public void run()
			        {
						restoreValuesFromPreferences();
			        }
			    });
	        }
        });
        thread.start();
    }
    
    /**
     * Saves the current control values to the preference node.
     */
    public void doShutdown()
    {
    	storePreferences();
    }
    
    /**
     * Climbs parent links to the root thread group so the printout covers every group reachable
     * from it.
     */
    public static void printThreads()
    {
	    ThreadGroup tg = Thread.currentThread().getThreadGroup();
	    ThreadGroup mainGroup = tg;
		while(tg != null){
			tg = tg.getParent();
			if(tg != null)
		    	mainGroup = tg;
		}
	    printThreadGroup(mainGroup, "");
    }

    /**
     * Prints a group, its direct threads and then each subgroup recursively, indenting four more
     * spaces per level. Active counts are estimates, so the loops run only to the counts that
     * enumerate actually filled.
     */
    public static void printThreadGroup(ThreadGroup tg, String prefix)
    {
    	if(tg == null)
    		return;
    	
        int ngroups = tg.activeGroupCount();
        int nthreads = tg.activeCount();
        
        System.out.println(prefix + "ThreadGroup " + tg);
        
        prefix += "    ";
        
        if(nthreads > 0){
            Thread tlist[] = new Thread[nthreads];
            int realnthreads = tg.enumerate(tlist, false);
            for(int t = 0; t < realnthreads; t++)
        		System.out.println(prefix + "Thread " + tlist[t]);
        }

        if(ngroups > 0){
            ThreadGroup tglist[] = new ThreadGroup[ngroups];
            int realngroups = tg.enumerate(tglist, false);
            for(int g = 0; g < realngroups; g++)
            	printThreadGroup(tglist[g], prefix);
        }
    }
    
    /**
     * Every button shares this panel as listener, and actionPerformed tells them apart by event
     * source.
     */
    private JButton addButton(String name, JPanel p, boolean state)
    {
		JButton b = new JButton(name);
		b.addActionListener(this);
		b.setEnabled(state);
		p.add(b);
		return b;
    }
    
    /**
     * Button labels hold the run state: "Play" or "Record" means idle, "Stop" means running, and
     * "Pause" or "Resume" says which way the pause button toggles.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

		if (obj.equals(playB)) {
            if (playB.getText().startsWith("Play")) {
                currentSamplingGraph.setPlayBackMode(true);
            	if(soundDataProducer != null){
					soundDataProducer.setPlaybackMode();
					soundDataProducer.start();
            	}
                currentSamplingGraph.start();
                captB.setEnabled(false);
                pausB.setEnabled(true);
                playB.setText("Stop");
                // Radio buttons are disabled while running so the producer cannot be rebound to
                // the other graph mid-stream.
                topButton.setEnabled(false);
                bottomButton.setEnabled(false);
			} else {
				if(soundDataProducer != null){
					soundDataProducer.setPlaybackMode();
					soundDataProducer.stop();
            	}
                currentSamplingGraph.stop();
                currentSamplingGraph.setPlayBackMode(false);
                captB.setEnabled(true);
                pausB.setEnabled(false);
                playB.setText("Play");
                topButton.setEnabled(true);
                bottomButton.setEnabled(true);
			}
		} 
        else if (obj.equals(captB)) {
            // Both Record and Stop leave the graph out of playback mode.
            currentSamplingGraph.setPlayBackMode(false);
            if (captB.getText().startsWith("Record")) {
            	// A new recording starts from an empty graph.
            	currentSamplingGraph.clearGraph();
            	if(soundDataProducer != null){
					soundDataProducer.setCaptureMode();
					soundDataProducer.start();
            	}
                currentSamplingGraph.start();
                playB.setEnabled(false);
                pausB.setEnabled(true);
                captB.setText("Stop");
                // Current free memory becomes the baseline for the low-memory checks in
                // dataReceived.
                initFreeMemory = Runtime.getRuntime().freeMemory();
                topButton.setEnabled(false);
                bottomButton.setEnabled(false);
			} else {
            	if(soundDataProducer != null){
					// Stopping a capture puts the producer into playback mode before stopping it,
					// and Play is enabled so the recording can be played back.
					soundDataProducer.setPlaybackMode();
					soundDataProducer.stop();
            	}
                currentSamplingGraph.stop();
                playB.setEnabled(true);
                pausB.setEnabled(false);
                captB.setText("Record");
                topButton.setEnabled(true);
                bottomButton.setEnabled(true);
			}
		} 
        else if (obj.equals(pausB)) {
            // Pause applies only when the producer is running and Resume only when it is not,
            // while the label flips either way.
            if (pausB.getText().startsWith("Pause")) {
                if(soundDataProducer != null && soundDataProducer.isRunning())
                	soundDataProducer.pause();
                pausB.setText("Resume");
			} else {
                if(soundDataProducer != null && !soundDataProducer.isRunning())
                	soundDataProducer.resume();
                pausB.setText("Pause");
            }
		} 
        else if (obj.equals(loadB)) {
            try {
				// The chooser opens in the working directory. Directories pass the filter so the
				// user can navigate, and files pass only on a case-sensitive suffix match, so
				// "song.wav" is listed and "SONG.WAV" is not.
				File file = new File(System.getProperty("user.dir"));
				JFileChooser fc = new JFileChooser(file);
				fc.setFileFilter(new FileFilter() {
					public boolean accept(File f) {
						if (f.isDirectory())
							return true;
						String name = f.getName();
						if (name.endsWith(".au") ||
							name.endsWith(".wav") ||
							name.endsWith(".aiff") ||
							name.endsWith(".aif"))
							return true;
						return false;
					}
					public String getDescription() {
						return ".au, .wav, .aif";
					}
				});
				int rv = fc.showOpenDialog(null);

				// An approved file is handed to the producer in playback mode, and Play is enabled
				// for it.
				if (rv == JFileChooser.APPROVE_OPTION) {
					if(soundDataProducer != null)
						soundDataProducer.setPlaybackMode(fc.getSelectedFile());
					playB.setEnabled(true);
				}
			} catch (SecurityException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
        else if (obj.equals(screenB)) {
        	// If the producer is running, the screenshot is bracketed by two Pause clicks, pausing
        	// then resuming, so the graph is captured while still.
        	SwingUtilities.invokeLater(new Runnable(){
    			public void run() {
                	boolean soundDataProducerWasRunning = soundDataProducer != null ? soundDataProducer.isRunning() : false;
                	
                	if(soundDataProducerWasRunning)
                		pausB.doClick();
                	
            		Util.makeScreenShot(currentSamplingGraph);

            		if(soundDataProducerWasRunning)
                		pausB.doClick();
    			}
        	});
        }
    }
    
    /**
     * Flushes the node, refreshes each property from the live controls through
     * checkSingleProperty, writes it, and flushes again; any failure is printed and the remaining
     * keys are skipped.
     */
    void storePreferences()
    {
		try {
        	preferencesNode.flush();
			Enumeration e = properties.keys();
			while(e.hasMoreElements()){
				String key = (String)e.nextElement();
				SingleProperty singleProperty = (SingleProperty)properties.get(key);
				
				checkSingleProperty(singleProperty);
				
				SingleProperty.updateSingleProperty(preferencesNode, key, singleProperty);            	
			}

        	preferencesNode.flush();
		} catch(Throwable t){
			System.out.println("storePreferences Throwable " + t);
		}
    }
    
    /**
     * Applies saved MIDI choices to the chooser, and saved amplifier and data window to both
     * graphs. FFT state comes from the check box as it stands, not from the node.
     */
    void restoreValuesFromPreferences()
    {
		try {
			preferencesNode.flush();
		} catch (BackingStoreException bse){}
			
        int itemNumber = 0;

		if(midiChooser != null){
			itemNumber = preferencesNode.getInt(INSTRUMENT_GROUP_KEY, DEFAULT_INSTRUMENT_GROUP);
			midiChooser.setCurrentInstrumentGroup(itemNumber);
			itemNumber = preferencesNode.getInt(INSTRUMENT_KEY, DEFAULT_INSTRUMENT);
			midiChooser.setCurrentInstrumentInGroup(itemNumber);
            itemNumber = preferencesNode.getInt(OCTAVE_KEY, DEFAULT_OCTAVE);
            midiChooser.setCurrentOctave(itemNumber);
			itemNumber = preferencesNode.getInt(NOTE_KEY, DEFAULT_NOTE);
			midiChooser.setCurrentNote(itemNumber);            	
		}            	
		
		// The amplifier goes to the graphs only; the producer receives it when a radio button is
		// next selected.
		float amplifierValue = preferencesNode.getFloat(AMPLIFIER_KEY, DEFAULT_AMPLIFIER / 100F);
		simpleSamplingGraphTop.setAmplifier(amplifierValue);            	
		simpleSamplingGraphBottom.setAmplifier(amplifierValue);            	

		boolean booleanValue = fftCheckBox.isSelected();
		simpleSamplingGraphTop.setDoFFT(booleanValue);            	
		simpleSamplingGraphBottom.setDoFFT(booleanValue);            	

		double doubleValue = preferencesNode.getDouble(DATAWINDOW_KEY, DEFAULT_DATAWINDOW);
		simpleSamplingGraphTop.setDesirableDataWindow(doubleValue);            	
		simpleSamplingGraphBottom.setDesirableDataWindow(doubleValue);            	
		
		// The synthesizer is closed once the chooser holds its restored choices.
		if(midiChooser != null)
			midiChooser.closeSynthesizer();
    }
    
	public void open()
	{
		
	}
	
	/**
	 * Stops a running producer by clicking the matching Stop button, so the button and radio
	 * states are reset as in a manual stop; doClick(0) skips the pressed-look delay.
	 */
	public void close()
	{	
		if(soundDataProducer != null && soundDataProducer.isRunning()){
			if(soundDataProducer.isInPlaybackMode())
				playB.doClick(0);
			else if(soundDataProducer.isInCaptureMode())
				captB.doClick(0);
		}
			
		if(midiChooser != null){
			midiChooser.closeSynthesizer();
			System.gc();
		}
	}
	
	/**
	 * Copies the live value for the property's key. The four MIDI keys are skipped when there is
	 * no chooser. FFT state and data window are read from the top graph only. Unmatched names are
	 * left unchanged.
	 */
	void checkSingleProperty(SingleProperty property)
	{
        if(midiChooser != null && property.getName().equals(INSTRUMENT_GROUP_KEY))
            property.setValue(new Integer(midiChooser.getCurrentInstrumentGroup()));
        else if(midiChooser != null && property.getName().equals(INSTRUMENT_KEY))
            property.setValue(new Integer(midiChooser.getCurrentInstrumentInGroup()));
        else if(midiChooser != null && property.getName().equals(OCTAVE_KEY))
            property.setValue(new Integer(midiChooser.getCurrentOctave()));
        else if(midiChooser != null && property.getName().equals(NOTE_KEY))
            property.setValue(new Integer(midiChooser.getCurrentNote()));
		else if(property.getName().equals(DOFFT_KEY))
			property.setValue(new Boolean(simpleSamplingGraphTop.isDoFFT()));            	
		else if(soundDataProducer != null && property.getName().equals(AMPLIFIER_KEY))
			property.setValue(new Float(soundDataProducer.getAmplifier()));            	
		else if(property.getName().equals(DATAWINDOW_KEY))
			property.setValue(new Double(simpleSamplingGraphTop.getDesirableDataWindow()));            	
		else if(soundDataProducer != null && property.getName().equals(FFTWINDOW_KEY))
			property.setValue(new Integer(soundDataProducer.getPowerOf2ForDataWindow()));
	}

    /**
     * Shows the panel in a 760 by 600 frame centred on screen, a 1920 by 1080 screen placing it at
     * 580, 240. pack lays out the children before setSize overrides its size.
     */
    public static void main(String[] args)
    {
        CapturePlaybackWithDataProducer capturePlayback = new CapturePlaybackWithDataProducer();

		capturePlayback.open();
	
        JFrame f = new JFrame("Capture/Playback");
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
            
        f.getContentPane().add("Center", capturePlayback);
        f.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();   
		int w = 760;
		int h = 600;
		f.setLocation(screenSize.width/2-w/2, screenSize.height/2-h/2);   
        f.setSize(w, h);
        f.show();
    }
    
    /**
     * Keeps the highest free memory seen, then compares it to the current value. With a peak of
     * 100 MB, 20 MB free triggers garbage collection, 30 MB shows the warning, and 40 MB clears
     * it.
     */
    public void dataReceived(DataStreamEvent dataEvent)
    {
    	long memory = Runtime.getRuntime().freeMemory();

    	if(memory > initFreeMemory)
    		initFreeMemory = memory;
    	
    	if(memory * 4 < initFreeMemory)
    		System.gc();
    	else if(memory * 3 < initFreeMemory)
    		currentSamplingGraph.setWarningStr("Memory is getting low");
    	else if(memory * 3 > initFreeMemory)
    		currentSamplingGraph.setWarningStr(null);
    }

    public void dataStreamEvent(DataStreamEvent dataEvent)
    {
		// DATA_BUFFER_FULL is treated as the signal to restart capture; only while the producer is
		// capturing, two clicks on the Record/Stop button stop and then restart recording, with a
		// 300 ms pause between them on the event thread.
		if(((DataEvent)dataEvent).getType() == DataStreamEvent.DATA_BUFFER_FULL && soundDataProducer != null && soundDataProducer.isCapturing()){
			SwingUtilities.invokeLater(new Runnable(){
		        public void run()
		        {
					captB.doClick();
					try {
						Thread.sleep(300);
					} catch(Throwable t){}
					captB.doClick();
		        }
			});
		}
    }
    
    /**
     * Turns the checked ClassNotFoundException into an Error, so the static initializer and the
     * polling thread can call it without a try block.
     */
    static Class classForName(String className)
    {
    	try {
	        return Class.forName(className);
    	} catch(ClassNotFoundException e){
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
    
}
