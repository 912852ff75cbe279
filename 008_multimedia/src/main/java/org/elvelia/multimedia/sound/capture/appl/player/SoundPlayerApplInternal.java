/*
 * Builds the player window around a SoundPlayer panel and ties the panel to the window's
 * lifecycle. Main exits with status 1 when no default audio mixer exists. Otherwise it frames the
 * panel, registers a shutdown hook that calls doShutdown, then sizes and centers the frame at a
 * fixed 760x400. Minimizing the window closes the player, restoring reopens it, and quitting exits
 * through the hook.
 */
package org.elvelia.multimedia.sound.capture.appl.player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.framework.abouthelper.ApplAboutHandler;
import org.elvelia.framework.abouthelper.ApplAboutHandlerFactory;
import org.elvelia.framework.abouthelper.ApplAboutHandlerListener;
import org.elvelia.framework.closehelper.ApplCloseHandler;
import org.elvelia.framework.closehelper.ApplCloseHandlerFactory;
import org.elvelia.framework.closehelper.ApplCloseHandlerListener;
import org.elvelia.multimedia.sound.capture.appl.SoundAboutBox;
import org.elvelia.multimedia.sound.capture.ui.SoundPlayer;

class SoundPlayerApplInternal extends JPanel 
	implements ApplAboutHandlerListener, ApplCloseHandlerListener
{
    /**
     * Fixed size: getPreferredSize always returns it, and main also uses it to size and center the
     * frame.
     */
    int width = 760;
    int height = 400;
    
    SoundPlayer capturePlayback;
	protected SoundAboutBox aboutBox;

    public SoundPlayerApplInternal()
    {
        this.setLayout(new BorderLayout());
        capturePlayback = new SoundPlayer();
        add(capturePlayback, BorderLayout.CENTER);
    }

	/**
	 * Runs when the panel gets a native peer; each factory may return null, so the panel registers
	 * for about and quit only where a handler exists.
	 */
	public void addNotify()
	{
	    super.addNotify();
	    ApplAboutHandler appAboutHandler = ApplAboutHandlerFactory.getApplAboutHandler();
	    if(appAboutHandler != null) {
	        appAboutHandler.registerHandlers(this);
	    }
	    
	    ApplCloseHandler appCloseHandler = ApplCloseHandlerFactory.getApplCloseHandler();
	    if(appCloseHandler != null) {
	        appCloseHandler.registerHandlers(this); 	    
	    }
	}

	/**
	 * Built on the first request and reused; the bundle is null if version.properties failed to
	 * load.
	 */
	public void handleAbout()
	{
	    if(aboutBox == null) {
	        aboutBox = new SoundAboutBox(SoundPlayerAppl.versionBundle);
	    }
		aboutBox.setResizable(false);
	    aboutBox.setVisible(true);
	    aboutBox.show();
	}

	public void handleQuit()
	{
		System.exit(0);		
	}
	
	
	public void close()
	{
		capturePlayback.close();
	}

	public void open()
	{
		capturePlayback.open();	
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	static boolean checkResources()
	{
			// fails when no default audio mixer is available
			boolean retValue = true;
			try{
			    if(AudioSystem.getMixer(null) == null) {	        
			        System.err.println("AudioSystem Unavailable, exiting!");
			        retValue = false;
				}
			}
			catch(Exception ex)
			{
				// Any exception while querying the audio system also counts as unavailable.
				ex.printStackTrace();
				retValue = false;
			}
		return retValue;
	}


	public void doShutdown()
	{
		if (capturePlayback != null)
			capturePlayback.doShutdown();
	}	    
    
    public static void main(String [] argv) 
    {
		if(! SoundPlayerApplInternal.checkResources()) {
			System.exit(1);
		}        
        final SoundPlayerApplInternal demo = new SoundPlayerApplInternal();
        JFrame f = new JFrame("Sound Player");
        // Iconifying releases the player through close, restoring reacquires it through open, and
        // closing the window ends the process.
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {System.exit(0);}
            public void windowClosed(WindowEvent e) {windowClosing(e);}
            public void windowDeiconified(WindowEvent e) {demo.open();}
            public void windowIconified(WindowEvent e) {demo.close();}
        });
        f.getContentPane().add("Center", demo);

        // Errors inside the hook are swallowed so shutdown goes on.
        Runtime.getRuntime().
	        addShutdownHook(new Thread(new Runnable() {
				public void run()
				{
					if (demo != null)
					{
						try
						{
							System.out.println("SHUTDOWNHOOK");
							demo.doShutdown();
						}
						catch (Throwable t)
						{					        
						}
					}
				}
	        }));		    
        
        
        // Pack runs first, but setSize then replaces the packed size with 760x400; on a 1920x1080
        // screen the frame sits at (580, 340).
        f.pack();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        f.setLocation(d.width/2 - demo.width/2, d.height/2 - demo.height/2);
        f.setSize(new Dimension(demo.width, demo.height));

        f.setVisible(true);
    }


	/**
	 * Opens the default MIDI synthesizer, prints each instrument of its default soundbank and each
	 * channel, then closes it; any failure, such as a null soundbank, is printed instead.
	 */
	public static void instrumentsTest()
	{
		try
		{
			Synthesizer synt = MidiSystem.getSynthesizer();
			synt.open();
			Soundbank sb = synt.getDefaultSoundbank();
			Instrument []instr = sb.getInstruments();
			for (int i = 0; i < instr.length; i++)
			{
				System.out.println("["+i + "] "+instr[i].getName());
			}
			MidiChannel []midiChannels = synt.getChannels();
			for (int i = 0; i < midiChannels.length; i++)
			{
				System.out.println("midiChannels["+i + "] "+midiChannels[i]);
			}
			synt.close();			
		}
		catch (Throwable t)
		{
			System.out.println("Throwable " + t);
		}
	}
}
