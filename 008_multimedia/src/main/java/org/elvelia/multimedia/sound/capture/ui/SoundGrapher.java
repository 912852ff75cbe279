/*
 * Builds a Swing panel that stacks two sampling-graph panels, top and bottom, each with its own
 * sound data producer, and treats one of them as the current graph. Mouse releases, ignored while
 * the current producer runs, and Record-button actions switch the current panel by swapping
 * borders, enabled state and focus. Twelve per-panel settings live in a static table of
 * SingleProperty entries backed by a user Preferences node: the constructor seeds the node,
 * addNotify loads the values into the graphs once WaveGenerator reports ready, and doShutdown
 * writes the live graph values back. It also saves the current producer's audio to a WAV, AU or
 * AIFF file, and queues a short pause on the event thread when a buffer fills during capture.
 */
package org.elvelia.multimedia.sound.capture.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataListener;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.elvelia.framework.system.SingleProperty;
import org.elvelia.multimedia.sound.WaveGenerator;
import org.elvelia.multimedia.sound.capture.SoundDataProducer;
import org.elvelia.swing.CCJFileChooser;

/**
 * Lays out its two panels by absolute bounds. It acts as a DataListener for the producer chosen at
 * construction, and as an ActionListener whose own handler does nothing with the event.
 */
public class SoundGrapher extends JPanel
	implements ActionListener, DataListener
{
	/**
	 * Set by the static block when the name of the class loader's class contains "jnlp"; here it
	 * is only printed by the constructor.
	 */
	static boolean fromWebStart = false;
	/**
	 * Root of the user preference tree, or null when Preferences.userRoot() throws, in which case
	 * the property table and node are never set up.
	 */
	static Preferences userPref = null;
	/**
	 * Maps each of the twelve *_KEY_* strings to a SingleProperty holding its default value;
	 * filled only when userPref is not null.
	 */
	static Hashtable properties = new Hashtable();

	/**
	 * Node under which every setting is read and written; null disables storePreferences and
	 * restoreValuesFromPreferences, which return at once.
	 */
	static Preferences preferencesNode = null;

	/**
	 * Producer of the current graph; reassigned whenever the current panel changes, and used by
	 * saving, restoring and the event handler.
	 */
	SoundDataProducer soundDataProducer;
	/**
	 * Preferred size of this panel, taken from the two images and falling back to 800 by 600 when
	 * either stays zero.
	 */
	int width, height;
	long initFreeMemory = 0;

	/**
	 * Thickness of the coloured selection borders; halved with integer division (5 / 2 = 2), it
	 * also gives the empty margin around each graph's bevel.
	 */
	int borderInSet = 5;

	/**
	 * Preference keys come in top/bottom pairs, one per setting, so the two panels keep
	 * independent values under one node.
	 */
	static final String FFTWINDOW_KEY_TOP = "fftwindowtop";
	static final String DATAWINDOW_KEY_TOP = "datawindowtop";
	static final String DOFFT_KEY_TOP = "doffttop";
	static final String AMPLIFIER_KEY_TOP = "amplifiertop";
	static final String DOTRIGGERING_KEY_TOP = "dotriggeringtop";
	static final String TRIGGERING_LEVEL_KEY_TOP = "triggeringleveltop";
	
	static final String FFTWINDOW_KEY_BOTTOM = "fftwindowbottom";
	static final String DATAWINDOW_KEY_BOTTOM = "datawindowbottom";
	static final String DOFFT_KEY_BOTTOM = "dofftbottom";
	static final String AMPLIFIER_KEY_BOTTOM = "amplifierbottom";
	static final String DOTRIGGERING_KEY_BOTTOM = "dotriggeringbottom";
	static final String TRIGGERING_LEVEL_KEY_BOTTOM = "triggeringlevelbottom";

	/**
	 * Defaults are used both to seed the property table and as the fallback in every get call made
	 * while restoring.
	 */
	static final int DEFAULT_FFTWINDOW = 13;
	static final double DEFAULT_DATAWINDOW = 30.0;
	static final boolean DEFAULT_DOFFT = false;
	static final float DEFAULT_AMPLIFIER = 2.00f;
	static final boolean DEFAULT_DOTRIGGERING = true;
	static final int DEFAULT_TRIGGERING_LEVEL = 24320;

	/**
	 * Graph of the panel currently selected; its settings are the ones pushed into the producer
	 * during restore.
	 */
	SimpleSamplingGraph currentSamplingGraph;
	
	private Image topSamplingImage;
	private Image bottomSamplingImage;
	
	SimpleSamplingGraphPanel topSSGP;
	SimpleSamplingGraphPanel bottomSSGP;
	
	/**
	 * Only the selected panel wears its coloured LineBorder; every switch sets the other panel's
	 * border to null.
	 */
	LineBorder topBorder = new LineBorder(new Color(143, 64, 0), borderInSet);
	LineBorder bottomBorder = new LineBorder(new Color(1, 86, 11), borderInSet);

	/**
	 * Class objects cached on first use; each lookup uses a ternary that assigns the field when it
	 * is still null.
	 */
	static Class teemssClass = null;
	static Class waveGeneratorClass = null;

	static
	{
		// detect a Java Web Start launch by the name of the class loader
		try {
			// If the class cannot be loaded, classForName throws NoClassDefFoundError, which the
			// Throwable catch turns into fromWebStart = false.
			ClassLoader cl = 
				(teemssClass == null ? 
						(teemssClass = classForName("org.elvelia.multimedia.sound.capture.ui.SoundGrapherTeemss")) : teemssClass)
				.getClassLoader();
			Class realClClass = cl.getClass();
			String clString = realClClass.getName().toLowerCase();
			fromWebStart = clString.indexOf("jnlp") >= 0;
		} catch (Throwable t) {
			fromWebStart = false;
		}
		
		
		try {
			// userRoot() can throw, for example under a security manager; the catch leaves
			// userPref null so all preference work is skipped.
			userPref = Preferences.userRoot();
		} catch (Throwable e) {
			userPref = null;
		}
		
		if (userPref != null) {
			properties.put(FFTWINDOW_KEY_TOP, new SingleProperty(FFTWINDOW_KEY_TOP, DEFAULT_FFTWINDOW));
			properties.put(FFTWINDOW_KEY_BOTTOM, new SingleProperty(FFTWINDOW_KEY_BOTTOM, DEFAULT_FFTWINDOW));
			properties.put(DATAWINDOW_KEY_TOP, new SingleProperty(DATAWINDOW_KEY_TOP, DEFAULT_DATAWINDOW));
			properties.put(DATAWINDOW_KEY_BOTTOM, new SingleProperty(DATAWINDOW_KEY_BOTTOM, DEFAULT_DATAWINDOW));
			properties.put(DOFFT_KEY_TOP, new SingleProperty(DOFFT_KEY_TOP, DEFAULT_DOFFT));
			properties.put(DOFFT_KEY_BOTTOM, new SingleProperty(DOFFT_KEY_BOTTOM, DEFAULT_DOFFT));
			properties.put(AMPLIFIER_KEY_TOP, new SingleProperty(AMPLIFIER_KEY_TOP, DEFAULT_AMPLIFIER));
			properties.put(AMPLIFIER_KEY_BOTTOM, new SingleProperty(AMPLIFIER_KEY_BOTTOM, DEFAULT_AMPLIFIER));
			properties.put(DOTRIGGERING_KEY_TOP, new SingleProperty(DOTRIGGERING_KEY_TOP, DEFAULT_DOTRIGGERING));
			properties.put(DOTRIGGERING_KEY_BOTTOM, new SingleProperty(DOTRIGGERING_KEY_BOTTOM, DEFAULT_DOTRIGGERING));
			properties.put(TRIGGERING_LEVEL_KEY_TOP, new SingleProperty(TRIGGERING_LEVEL_KEY_TOP, DEFAULT_TRIGGERING_LEVEL));
			properties.put(TRIGGERING_LEVEL_KEY_BOTTOM, new SingleProperty(TRIGGERING_LEVEL_KEY_BOTTOM, DEFAULT_TRIGGERING_LEVEL));
			// The node path is the class name with dots replaced by slashes, so "a.b.C" becomes
			// the node "a/b/C" under the user root.
			String className = 
				(teemssClass == null ? 
						(teemssClass = classForName("org.elvelia.multimedia.sound.capture.ui.SoundGrapherTeemss")) : teemssClass)
				.getName();
			preferencesNode = userPref.node(className.replace('.', '/'));
		}
	}

	public SoundGrapher()
	{
		System.out.println("fromWebStart "+fromWebStart);
		// Flushes the node, then passes every table entry to updateSingleProperty with the flag
		// set to true; any failure is only printed and construction continues.
		if(preferencesNode != null) {
			try {
				preferencesNode.flush();
				Enumeration e = properties.keys();
				while(e.hasMoreElements()) {
					String key = (String)e.nextElement();
					SingleProperty singleProperty = (SingleProperty)properties.get(key);
					SingleProperty.updateSingleProperty(preferencesNode, key, singleProperty, true);
				}
			} catch (Throwable t) {
				System.out.println("Init Preferences Throwable "+t);
			}
		}
		
		// A null layout means each child keeps exactly the bounds set on it below.
		this.setLayout(null);

		try {
			// Each URL resolves the plain image name against the located resource URL; a failure
			// is only printed and leaves that image null.
			topSamplingImage = ImageIO.read(new URL(this.getClass().getResource("images/teemss_orange.png"), "teemss_orange.png"));
			bottomSamplingImage = ImageIO.read(new URL(this.getClass().getResource("images/teemss_green.png"), "teemss_green.png"));
			// The panels are stacked vertically, so the width is the wider image and the height is
			// the sum, e.g. 700x300 and 650x280 give 700x580.
			if(topSamplingImage != null && bottomSamplingImage != null){
				width = Math.max(topSamplingImage.getWidth(this), bottomSamplingImage.getWidth(this));
				height = topSamplingImage.getHeight(this) + bottomSamplingImage.getHeight(this);
			}
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// Blocks until both images have finished loading; an interrupt is printed and the
		// constructor carries on.
		MediaTracker t = new MediaTracker(this);
		t.addImage(topSamplingImage, 0);
		t.addImage(bottomSamplingImage, 1);
		try {
			t.waitForAll();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.setBorder(new EmptyBorder(5,5,5,5));
		
		// The top panel sits at the origin at its preferred size, starts out selected, and
		// supplies the initial current graph and producer.
		topSSGP = new SimpleSamplingGraphPanel(topSamplingImage);
		this.add(topSSGP);
		topSSGP.setBounds(0, 0, topSSGP.getPreferredSize().width, topSSGP.getPreferredSize().height);
		topSSGP.setBorder(topBorder);
		topSSGP.enableAll(true);
		currentSamplingGraph = topSSGP.getSamplingGraph();
		soundDataProducer = currentSamplingGraph.getSoundDataProducer();
		
		// the top control button is the default and first focus target
		this.setFocusCycleRoot(true);
		this.setFocusTraversalPolicy(new DefaultFocusTraversalPolicy(){
			public Component getDefaultComponent(Container focusCycleRoot) {
				return topSSGP.getControlButton();
			}
			public Component getFirstComponent(Container focusCycleRoot) {
				return topSSGP.getControlButton();
			}			
		});
		
		// The bottom panel is placed directly below the top one, at y equal to the top panel's
		// preferred height.
		bottomSSGP = new SimpleSamplingGraphPanel(bottomSamplingImage);
		this.add(bottomSSGP);
		topSSGP.getControlButton().grabFocus();
		bottomSSGP.setBounds(0, topSSGP.getPreferredSize().height, bottomSSGP.getPreferredSize().width, bottomSSGP.getPreferredSize().height);
		bottomSSGP.enableAll(true);
		
		// The listener is registered only on the producer picked here; later switches reassign the
		// field but do not register again.
		if(soundDataProducer != null){
			soundDataProducer.addDataListener(this);
		}
									
		topSSGP.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            	// While the current producer is running, a click cannot change the selection, so a
            	// capture in progress keeps its panel.
            	if(soundDataProducer != null && soundDataProducer.isRunning()){
            		return;
            	}
            	currentSamplingGraph = topSSGP.getSamplingGraph();
            	soundDataProducer = currentSamplingGraph.getSoundDataProducer();
            	
            	topSSGP.setBorder(topBorder);
            	bottomSSGP.setBorder(null);

            	// The selected graph is enabled with a lowered bevel, and the other is disabled
            	// with a raised bevel, both inside a 2-pixel empty margin.
            	topSSGP.getSamplingGraph().setEnabled(true);
				EmptyBorder eb1 = new EmptyBorder(borderInSet/2,borderInSet/2,borderInSet/2,borderInSet/2);
            	topSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
            	bottomSSGP.getSamplingGraph().setEnabled(false);
            	bottomSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.RAISED)));
            	// Focus is requested later so that it is applied after the current mouse event has
            	// been handled.
            	SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						topSSGP.getControlButton().grabFocus();
					}
				});
            }
         });

		topSSGP.getControlButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
            	// When the button reads "Record" (in any case), the top panel becomes current and
            	// the bottom panel's main controls are disabled. Any other text re-enables the
            	// bottom panel and the top panel's frequency and triggering controls.
            	if(topSSGP.getControlButton().getText().equalsIgnoreCase("Record")){
            		currentSamplingGraph = topSSGP.getSamplingGraph();
            		soundDataProducer = currentSamplingGraph.getSoundDataProducer();
            		topSSGP.enableAll(true);
            		// Each panel's frequency and triggering controls are set opposite to its role,
            		// false on the selected top and true on the bottom.
            		topSSGP.enableFrequenciesAndTriggering(false);
            		
            		topSSGP.setBorder(topBorder);
            		bottomSSGP.setBorder(null);
            		bottomSSGP.enableAll(false);
            		bottomSSGP.enableFrequenciesAndTriggering(true);

            		topSSGP.getSamplingGraph().setEnabled(true);
    				EmptyBorder eb1 = new EmptyBorder(borderInSet/2,borderInSet/2,borderInSet/2,borderInSet/2);
    				topSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
            		bottomSSGP.getSamplingGraph().setEnabled(false);
            		bottomSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.RAISED)));
            	}
            	else {
            		bottomSSGP.enableAll(true);
            		topSSGP.enableFrequenciesAndTriggering(true);
            	}
			}
		});

		// Mirrors the top panel's click handler with the roles swapped, and adds a repaint.
		bottomSSGP.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
            	if(soundDataProducer != null && soundDataProducer.isRunning()){
            		return;
            	}
            	currentSamplingGraph = bottomSSGP.getSamplingGraph();
            	soundDataProducer = currentSamplingGraph.getSoundDataProducer();
            	
        		topSSGP.setBorder(null);
        		bottomSSGP.setBorder(bottomBorder);

        		bottomSSGP.getSamplingGraph().setEnabled(true);
				EmptyBorder eb1 = new EmptyBorder(borderInSet/2,borderInSet/2,borderInSet/2,borderInSet/2);
        		bottomSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        		topSSGP.getSamplingGraph().setEnabled(false);
        		topSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.RAISED)));
            	SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						bottomSSGP.getControlButton().grabFocus();
					}
				});
            	repaint();
            }
         });

		bottomSSGP.getControlButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
            	// Mirrors the top button's handler: on "Record" the bottom panel becomes current
            	// and the top panel's main controls are disabled; otherwise the top panel and the
            	// bottom panel's frequency and triggering controls are re-enabled.
            	if(bottomSSGP.getControlButton().getText().equalsIgnoreCase("Record")){
            		currentSamplingGraph = bottomSSGP.getSamplingGraph();
            		soundDataProducer = currentSamplingGraph.getSoundDataProducer();
            		topSSGP.enableAll(false);
            		topSSGP.enableFrequenciesAndTriggering(true);
            		bottomSSGP.enableAll(true);
            		bottomSSGP.enableFrequenciesAndTriggering(false);

            		topSSGP.setBorder(null);
            		bottomSSGP.setBorder(bottomBorder);

            		bottomSSGP.getSamplingGraph().setEnabled(true);
    				EmptyBorder eb1 = new EmptyBorder(borderInSet/2,borderInSet/2,borderInSet/2,borderInSet/2);
            		bottomSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
            		topSSGP.getSamplingGraph().setEnabled(false);
            		topSSGP.getSamplingGraph().setBorder(BorderFactory.createCompoundBorder(eb1,BorderFactory.createBevelBorder(BevelBorder.RAISED)));
            	}
            	else {
            		topSSGP.enableAll(true);
            		bottomSSGP.enableFrequenciesAndTriggering(true);
            	}
			}
		});

		// Width and height stay at their int default of zero when either image failed to load, so
		// a fixed size is used instead.
		if(width <= 0){
			width = 800;
		}
		if(height <= 0){
			height = 600;
		}
		
		this.setPreferredSize(new Dimension(width, height));
		
		// A final focus request is queued so it lands after construction and the first layout.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				topSSGP.getControlButton().grabFocus();
			}
		});				
	}

	/**
	 * After the peer is created, a background thread polls WaveGenerator.midiSystemInited every
	 * 500 ms and, once it reads true, restores the stored settings on the event thread. It keeps
	 * polling as long as the flag stays false, and each call of addNotify starts another thread.
	 */
	public void addNotify()
	{
		super.addNotify();
		
		// wait for the MIDI system before restoring the stored settings
		Thread t = new Thread(new Runnable() {

			public void run() {
				boolean midiSystemInited = false;
				while(!midiSystemInited){
					try {
						Thread.sleep(500);
					}
					catch (Throwable e) {}

					Class c = (waveGeneratorClass == null ? 
							(waveGeneratorClass = classForName("org.elvelia.multimedia.sound.WaveGenerator")) : waveGeneratorClass);
					// The flag is read while holding the lock on the WaveGenerator class object.
					synchronized(c){
						midiSystemInited = WaveGenerator.midiSystemInited;
					}
				}
				// Restoring changes Swing components, so it is handed to the event dispatch
				// thread; revalidate then lets both graphs lay out again with the new values.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						restoreValuesFromPreferences();
						topSSGP.getSamplingGraph().revalidate();
						bottomSSGP.getSamplingGraph().revalidate();
					}
				});				
			}
			
		});
		
		t.start();
		
	}

	/**
	 * Saves the current graph settings into the preference node.
	 */
	public void doShutdown() {
		storePreferences();
	}

	/**
	 * Copies each graph's live value into its table entry through checkSingleProperty, writes it
	 * to the node, then flushes. The first Throwable stops the remaining entries and is only
	 * printed.
	 */
	void storePreferences()
	{
		if(preferencesNode == null){
			return;
		}

		try {
			preferencesNode.flush();
			Enumeration e = properties.keys();
			while(e.hasMoreElements()) {
				String key = (String)e.nextElement();
				SingleProperty singleProperty = (SingleProperty)properties.get(key);
				checkSingleProperty(singleProperty);
				SingleProperty.updateSingleProperty(preferencesNode, key, singleProperty);
			}
			preferencesNode.flush();
		} catch (Throwable t) {
			System.out.println("storePreferences Throwable "+t);
		}
	}

	/**
	 * Reads each top/bottom pair from the node, using the defaults when a key is absent, and
	 * applies it to the matching graph. After the FFT window, the triggering level and the
	 * triggering flag, the current graph's value is also pushed into the current producer so it
	 * matches the selected panel.
	 */
	void restoreValuesFromPreferences()
	{
		if(preferencesNode == null){
			return;
		}
		try {
			// A failed flush is ignored; the get calls below still work from the node's in-memory
			// values.
			preferencesNode.flush();
		} catch (BackingStoreException e) {}

		float amplifier = preferencesNode.getFloat(AMPLIFIER_KEY_TOP, DEFAULT_AMPLIFIER);

		topSSGP.getSamplingGraph().setAmplifier(amplifier);
		amplifier = preferencesNode.getFloat(AMPLIFIER_KEY_BOTTOM, DEFAULT_AMPLIFIER);
		bottomSSGP.getSamplingGraph().setAmplifier(amplifier);
		
		boolean doFFT = preferencesNode.getBoolean(DOFFT_KEY_TOP, DEFAULT_DOFFT);
		topSSGP.getSamplingGraph().setDoFFT(doFFT);
		doFFT = preferencesNode.getBoolean(DOFFT_KEY_BOTTOM, DEFAULT_DOFFT);
		bottomSSGP.getSamplingGraph().setDoFFT(doFFT);

		double dataWindow = preferencesNode.getDouble(DATAWINDOW_KEY_TOP, DEFAULT_DATAWINDOW);
		topSSGP.getSamplingGraph().setDesirableDataWindow(dataWindow);
		dataWindow = preferencesNode.getDouble(DATAWINDOW_KEY_BOTTOM, DEFAULT_DATAWINDOW);
		bottomSSGP.getSamplingGraph().setDesirableDataWindow(dataWindow);

		// Subtracting 10 and adding it back cancels out, so the stored value is applied unchanged:
		// the default 13 becomes 3, then 13 again.
		int fftWindow = preferencesNode.getInt(FFTWINDOW_KEY_TOP, DEFAULT_FFTWINDOW) - 10;
		topSSGP.getSamplingGraph().setFftWindow(fftWindow+10);
		fftWindow = preferencesNode.getInt(FFTWINDOW_KEY_BOTTOM, DEFAULT_FFTWINDOW) - 10;
		bottomSSGP.getSamplingGraph().setFftWindow(fftWindow+10);
		if(soundDataProducer != null){
			soundDataProducer.setPowerOf2ForDataWindow(currentSamplingGraph.getFftWindow());
		}

		int triggeringLevel = preferencesNode.getInt(TRIGGERING_LEVEL_KEY_TOP, DEFAULT_TRIGGERING_LEVEL);
		topSSGP.getSamplingGraph().setTriggeringLevel(triggeringLevel);
		triggeringLevel = preferencesNode.getInt(TRIGGERING_LEVEL_KEY_BOTTOM, DEFAULT_TRIGGERING_LEVEL);
		bottomSSGP.getSamplingGraph().setTriggeringLevel(triggeringLevel);
		if(soundDataProducer != null){
			soundDataProducer.setTriggerLevel(currentSamplingGraph.getTriggeringLevel());
		}

		boolean doTriggering = preferencesNode.getBoolean(DOTRIGGERING_KEY_TOP, DEFAULT_DOTRIGGERING);
		topSSGP.getSamplingGraph().setDoTriggering(doTriggering);
		doTriggering = preferencesNode.getBoolean(DOTRIGGERING_KEY_BOTTOM, DEFAULT_DOTRIGGERING);
		bottomSSGP.getSamplingGraph().setDoTriggering(doTriggering);
		if(soundDataProducer != null){
			soundDataProducer.setDoTriggering(currentSamplingGraph.isDoTriggering());
		}

	}

	/**
	 * Matches the property name against the twelve keys and replaces its value with the live
	 * setting of the matching graph. The value is boxed as Boolean, Float, Double or Integer,
	 * matching the getter used for that key when restoring; a name that matches no key leaves the
	 * property unchanged.
	 */
	void checkSingleProperty(SingleProperty property)
	{			
		if(property.getName().equals(DOFFT_KEY_TOP)){
			property.setValue(new Boolean(topSSGP.getSamplingGraph().isDoFFT()));
		}
		else if(property.getName().equals(DOFFT_KEY_BOTTOM)){
			property.setValue(new Boolean(bottomSSGP.getSamplingGraph().isDoFFT()));
		}
		else if(property.getName().equals(AMPLIFIER_KEY_TOP)){
			property.setValue(new Float(topSSGP.getSamplingGraph().getAmplifier()));
		}
		else if(property.getName().equals(AMPLIFIER_KEY_BOTTOM)){
			property.setValue(new Float(bottomSSGP.getSamplingGraph().getAmplifier()));
		}
		else if(property.getName().equals(DATAWINDOW_KEY_TOP)){
			property.setValue(new Double(topSSGP.getSamplingGraph().getDesirableDataWindow()));
		}
		else if(property.getName().equals(DATAWINDOW_KEY_BOTTOM)){
			property.setValue(new Double(bottomSSGP.getSamplingGraph().getDesirableDataWindow()));
		}
		else if(property.getName().equals(FFTWINDOW_KEY_TOP)){
			property.setValue(new Integer(topSSGP.getSamplingGraph().getFftWindow()));
		}
		else if(property.getName().equals(FFTWINDOW_KEY_BOTTOM)){
			property.setValue(new Integer(bottomSSGP.getSamplingGraph().getFftWindow()));
		}
		else if(property.getName().equals(DOTRIGGERING_KEY_TOP)){
			property.setValue(new Boolean(topSSGP.getSamplingGraph().isDoTriggering()));
		}
		else if(property.getName().equals(DOTRIGGERING_KEY_BOTTOM)){
			property.setValue(new Boolean(bottomSSGP.getSamplingGraph().isDoTriggering()));
		}
		else if(property.getName().equals(TRIGGERING_LEVEL_KEY_TOP)){
			property.setValue(new Integer(topSSGP.getSamplingGraph().getTriggeringLevel()));
		}
		else if(property.getName().equals(TRIGGERING_LEVEL_KEY_BOTTOM)){
			property.setValue(new Integer(bottomSSGP.getSamplingGraph().getTriggeringLevel()));
		}
	}

	public void open() {
	}

	public void close()
	{
		if(soundDataProducer != null &&
		   soundDataProducer.isRunning() &&
		   soundDataProducer.isInCaptureMode()){
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
	}

	/**
	 * Saves the current producer's audio stream to a user-chosen file. The work runs at once on
	 * the event dispatch thread, or is queued there from any other thread, because it shows
	 * dialogs.
	 */
	public void saveCurrentAudioData() {
		boolean dispatch = SwingUtilities.isEventDispatchThread();
		Runnable r = new Runnable() {
			public void run() {
				if(soundDataProducer == null){
					return;
				}
				
		    	// The chooser is built with the class name plus ".save".
		    	CCJFileChooser fc = new CCJFileChooser(
		    			(teemssClass == null ? 
								(teemssClass = classForName("org.elvelia.multimedia.sound.capture.ui.SoundGrapherTeemss")) : teemssClass)
		    			.getName()
		    			+".save");
			  fc.setMultiSelectionEnabled(false);
			  fc.setFileFilter(new AudioFileFilter());

			  int retValue = fc.showSaveDialog(SwingUtilities.getRoot(SoundGrapher.this));
                        if (retValue == JFileChooser.APPROVE_OPTION) {
                                // Picks the type from the extension: ".au" gives AU, ".aiff" gives
                                // AIFF, and ".wav" keeps WAVE. Any other name gets ".wav"
                                // appended, so "take1" becomes "take1.wav" and "take1.mp3" becomes
                                // "take1.mp3.wav".
                                AudioFileFormat.Type fileType = AudioFileFormat.Type.WAVE;
                                File fileToSave = fc.getSelectedFile();
                                if(fileToSave.getName().toLowerCase().endsWith(".au")){
                                        fileType = AudioFileFormat.Type.AU;
                                }
                                else if(fileToSave.getName().toLowerCase().endsWith(".aiff")){
                                        fileType = AudioFileFormat.Type.AIFF;
                                }
                                else if(!fileToSave.getName().toLowerCase().endsWith(".wav")){
					// default to a .wav file
					fileToSave = new File(fileToSave.getAbsolutePath() + ".wav");
                                }

				// An existing file is overwritten only after confirmation; answering No or closing
				// the dialog returns without writing.
				if(fileToSave.exists() && !checkForReplace(fileToSave)){
					return;
				}

                                try {
                                        // AudioSystem.write returns the number of bytes written,
                                        // and -1 is turned into an IOException. Every Throwable is
                                        // printed and shown to the user in an error dialog.
                                        if(AudioSystem.write(soundDataProducer.getAudioInputStream(), fileType, fileToSave) == -1){
                                                throw new IOException("Problems writing to file");
                                        }
                                }
                                catch(Throwable t){
                                        System.out.println("saveCurrentAudioData(1) Throwable "+t);
                                        JOptionPane.showMessageDialog(SwingUtilities.getRoot(SoundGrapher.this),
                                                        "The audio data could not be saved: " + t,
                                                        "Error", JOptionPane.ERROR_MESSAGE);
                                }
			  }
			}
			
			// Returns true only when the file exists and the user picks "Yes", option index 0.
			// "No" is the preselected option, and closing the dialog returns -1, which counts as
			// no.
			boolean checkForReplace(File file){
				if(file != null && file.exists()){
					Object options[] = new Object[] {"Yes", "No"};
					int answer = JOptionPane.showOptionDialog(null,
							"The file '" + file.getName() + "' already exists.  "
							+ "Replace existing file?",
							"Warning", JOptionPane.YES_NO_OPTION, 
							JOptionPane.WARNING_MESSAGE,
							null, options, options[1]);

					if(answer == 0)  // yes
						return(true);
				}
				return(false);
			}
		};
			
		if(dispatch){
			r.run();
		}
		else {
	  		try {
	  			SwingUtilities.invokeLater(r);
			}
	  		catch(Throwable tr){
	  			System.out.println("saveCurrentAudioData(2) throwable "+tr);
	  		}
    	}
	}

	public void dataReceived(DataStreamEvent dataEvent)
	{
	}

	public void dataStreamEvent(DataStreamEvent dataEvent) {
		// The cast assumes every event delivered here is a DataEvent; any other DataStreamEvent
		// subtype would throw ClassCastException.
		DataEvent event = (DataEvent)dataEvent;
		int id = event.getType();
		// When DATA_BUFFER_FULL arrives while the producer is capturing, a task that sleeps for
		// 300 ms is queued on the event dispatch thread, so every Swing event queued behind it
		// waits that long.
		if(id == DataStreamEvent.DATA_BUFFER_FULL &&
		   soundDataProducer != null &&
		   soundDataProducer.isCapturing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						// briefly hold up the event queue
						Thread.sleep(300);
					}
					catch (Throwable e) {}
				}
			});		
		}
	}
			  
    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so lookups
     * can sit inside expressions in the static block and in the inner classes without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
