/*
 * Embeds the Sound simulation in a view panel instead of in its own window. getComponent sizes a
 * single class-wide panel from the model's object width and height. The panel's first resize
 * starts a thread that builds the application and removes each module whose name contains
 * "Measure". The thread then starts the application with its frame hidden and, on the Swing event
 * thread, moves the frame's content pane into the panel. The static panel is created only once, so
 * every view shares it.
 */
package org.elvelia.otrunkphet.sound;

import edu.colorado.phet.common_sound.application.Module;
import edu.colorado.phet.common_sound.application.PhetApplication;
import edu.colorado.phet.common_sound.view.PhetFrame;
import edu.colorado.phet.common_sound.view.util.SimStrings;
import edu.colorado.phet.sound.SoundApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.elvelia.framework.otrunk.OTObject;
import org.elvelia.framework.otrunk.view.OTJComponentView;

public class OTPhetSoundModelView implements OTJComponentView, ComponentListener {
    
    /**
     * Static, so every view instance shares one panel, which the loader fills once.
     */
    static JPanel panel;
    /**
     * Set in componentResized once the loader thread has started, so later resizes of the shared
     * panel start nothing.
     */
    static boolean alreadyRun = false;
    boolean loaded = false;
    private int width; 
    private int height;



    /**
     * Returns the panel; the simulation is loaded into it the first time it is resized.
     */
    public JComponent getComponent(OTObject otObject, boolean editable) {
        width = ((OTPhetSoundModel)otObject).getObjectWidth();
        height = ((OTPhetSoundModel)otObject).getObjectHeight();
        	
        // The panel is built only while it is null, so its listener is the first view instance;
        // later views only reset its preferred size, and the most recent call's size is the one
        // applied.
        if (panel == null) {
            panel = new JPanel();
            panel.addComponentListener(this);
        }
        panel.setPreferredSize(new Dimension(width, height));
        return panel;
    }
    
    private class startSoundApplication implements Runnable {
		

    	/**
    	 * Shadows the static flag and guards only this runnable instance.
    	 */
    	boolean alreadyRun = false;
    	OTPhetSoundModelView parent;
    	private PhetFrame phetFrame;

    	
    	public startSoundApplication(OTPhetSoundModelView parent){
    		this.parent = parent;
    	}
    	public void run(){
 
    		if (!alreadyRun){
				 
				 String args[] = new String[1];
		         args[0] = "";
					
		         // Initialize the localization class for simulation strings
					
					SimStrings.init(args, "localization/SoundStrings");
					
					// Create and start the simulation
					
					SoundApplication sound = new SoundApplication(args);
					
					// Drop the "Measure" modules
					Module[] modules = ((PhetApplication)sound).getModuleManager().getModules();
					// The array is fetched once before the loop, so removing a module does not
					// shift the entries still to be checked; the substring can match at any
					// position, since indexOf returns its start index (0 or more) and -1 only when
					// it is absent.
					for (int i = 0; i < modules.length; i++){
					    if (modules[i].getName().indexOf("Measure") >= 0){
					        ((PhetApplication)sound).getModuleManager().removeModule(modules[i]);
					    }
					}
		         
		         // Keep the PhET frame hidden; its content pane is embedded in the panel instead.
		         phetFrame = ((PhetApplication)sound).getPhetFrame();
		         ((Component)(Object)phetFrame).setVisible(false);   

		         ((PhetApplication)sound).startApplication();

		         ((Component)(Object)phetFrame).setVisible(false);
		         
		         // Panel changes are queued to the event dispatch thread because the loader runs
		         // on its own thread.
		         SwingUtilities.invokeLater(new Runnable() {
		           public void run() {
		           
		            BorderLayout layout = new BorderLayout();
		            panel.setLayout(layout);

		        	//sets contentPane to the pane
		        	panel.add((JPanel)((JFrame)(Object)phetFrame).getContentPane(), BorderLayout.CENTER);
		            
		        	panel.setPreferredSize(new Dimension(width,height));
		        	
		        	// Component 0 is the content pane just added, and it is given the same
		        	// preferred size as the panel.
		        	panel.getComponent(0).setPreferredSize(new Dimension(width,height));
		        	        
		            panel.revalidate();
		            panel.repaint();
		            parent.loaded = true;
		           }
		         });
		         alreadyRun = true;
    		 }
    	}
    }
    /* (non-Javadoc)
     * @see org.elvelia.framework.otrunk.view.OTJComponentView#viewClosed()
     */
    public void viewClosed() {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    public void componentHidden(ComponentEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
     */
    public void componentMoved(ComponentEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    public void componentResized(ComponentEvent e) {
    	Thread t = new Thread(new startSoundApplication(this));

        // Only the first resize across every view of this class starts the loader; otherwise the
        // runnable built above goes unused.
        if (!alreadyRun){
                t.start();
        	alreadyRun = true;
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    public void componentShown(ComponentEvent e) {
    }
}
