/*
 * Embeds the Faraday simulation in a view panel instead of in its own window. getComponent hands
 * out a class-wide panel sized from the model's object width and height. The panel's first resize
 * starts a background thread that builds and starts the simulation with its frame hidden. That
 * thread then queues work on the Swing event thread to move the frame's content pane into the
 * panel. Because the panel and the load flag are static, the load happens at most once per class,
 * and later views receive the same filled panel.
 */
package org.elvelia.otrunkphet.faraday;

import edu.colorado.phet.common.application.PhetApplication;
import edu.colorado.phet.common.view.JTabbedModulePane;
import edu.colorado.phet.common.view.PhetFrame;
import edu.colorado.phet.common.view.util.FrameSetup;
import edu.colorado.phet.common.view.util.SimStrings;
import edu.colorado.phet.faraday.FaradayApplication;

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

public class OTPhetFaradayModelView implements OTJComponentView, ComponentListener {
    
    /**
     * Static, so every view instance shares one panel; once the simulation has started, later
     * getComponent calls return the panel the loader fills.
     */
    static JPanel panel;
    /**
     * Class-wide load flag, set in componentResized as soon as the loader thread starts, well
     * before the panel is filled; getComponent reads it to decide whether to replace the panel.
     */
    static boolean alreadyRun = false;
    /**
     * Set true on the event thread by the loader once the content pane has been added to the
     * panel.
     */
    boolean loaded = false;
    private int width; 
    private int height;



    /**
     * Returns the panel; the simulation is loaded into it the first time it is resized.
     */
    public JComponent getComponent(OTObject otObject, boolean editable) {
        width = ((OTPhetFaradayModel)otObject).getObjectWidth();
        height = ((OTPhetFaradayModel)otObject).getObjectHeight();
        	
        // Example: the first view finds panel null and builds one, and its resize starts the
        // loader and sets alreadyRun; a second view then skips this block and gets the same panel,
        // with only its preferred size changed.
        if (panel == null || !alreadyRun) {
            panel = new JPanel();
            panel.addComponentListener(this);
        }
        panel.setPreferredSize(new Dimension(width, height));
        return panel;
    }
    
    private class startFaradayApplication implements Runnable {
		

    	/**
    	 * Shadows the outer static flag; each resize builds a fresh runnable, so this only stops
    	 * the same runnable instance from loading twice.
    	 */
    	boolean alreadyRun = false;
    	PhetFrame phetFrame;
    	OTPhetFaradayModelView parent;

    	
    	public startFaradayApplication(OTPhetFaradayModelView parent){
    		this.parent = parent;
    	}
    	public void run(){
 
    		if (!alreadyRun){
				 
				 String args[] = new String[1];
		         args[0] = "";
		                 
		         // Initialize the localization class for simulation strings
					
					SimStrings.init(args, "localization/FaradayStrings");
		
					// Create and start the simulation
					final String title = SimStrings.get("FaradayApplication.title");
					final String description = SimStrings.get("FaradayApplication.description");
					final String version = "1.04";
					// The frame is set up with the width and height read in getComponent, even
					// though the frame itself stays hidden.
					final FrameSetup frameSetup = new FrameSetup.CenteredWithSize(width, height);
					PhetApplication app = new FaradayApplication(args, title, description, version, frameSetup);
		         
		         
		         // Keep the PhET frame hidden; its content pane is embedded in the panel instead.
		         phetFrame = ((PhetApplication)app).getPhetFrame();
		         ((Component)(Object)phetFrame).setVisible(false);
		         
		         ((PhetApplication)app).startApplication();

		         ((Component)(Object)phetFrame).setVisible(false);

		         // Swing changes are queued to the event dispatch thread because this loader runs
		         // on its own thread; panel is read there, so the panel used is whichever static
		         // panel is current at that moment.
		         SwingUtilities.invokeLater(new Runnable() {
		           public void run() {
		           
		            BorderLayout layout = new BorderLayout();
		            panel.setLayout(layout);
		        	
		        	//sets contentPane to the pane
		        	panel.add((JTabbedModulePane)(Object)((JFrame)(Object)phetFrame).getContentPane(), BorderLayout.CENTER);
		            

		        	panel.setPreferredSize(new Dimension(width,height));
		        	
		        	// Component 0 is the content pane just added in CENTER, and it is given the
		        	// same preferred size as the panel.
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
    	Thread t = new Thread(new startFaradayApplication(this));

        // Only the first resize across all views of this class starts the loader; otherwise the
        // runnable built above is discarded.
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
