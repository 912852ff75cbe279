package org.elvelia.otrunkphet.dischargelamps;

import edu.colorado.phet.common.application.PhetApplication;
import edu.colorado.phet.common.view.JTabbedModulePane;
import edu.colorado.phet.common.view.PhetFrame;
import edu.colorado.phet.common.view.util.SimStrings;
import edu.colorado.phet.dischargelamps.DischargeLampsApp;
import edu.colorado.phet.dischargelamps.control.ElectronProductionControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.elvelia.framework.otrunk.OTObject;
import org.elvelia.framework.otrunk.view.OTJComponentView;

public class OTPhetDischargeLampsModelView implements OTJComponentView, ComponentListener {
    
    /**
     * The panel of this view instance; the loader fills the panel returned by the latest getComponent call.
     */
    JPanel panel;
    /**
     * Whether the simulation has been started for the current panel of this view.
     */
    boolean alreadyRun = false;
    boolean loaded = false;
    private int width; 
    private int height;



    /**
     * Returns an empty panel; the simulation is loaded into it the first time it is resized.
     */
    public JComponent getComponent(OTObject otObject, boolean editable) {
        // Fixed to the interface defaults; the authored object size is not read here, unlike the
        // other PhET views.
        width = 770;
        height = 550;
        	
        panel = new JPanel();
        alreadyRun = false;
        panel.setPreferredSize(new Dimension(width, height));
        panel.addComponentListener(this);
        return panel;
    }
    
    private class startDischargeLampsApplication implements Runnable {
    	/**
    	 * Separate from the outer flag; since each resize builds a new runnable, this
    	 * guards only against the same runnable being run twice.
    	 */
    	boolean alreadyRun = false;
    	PhetFrame phetFrame;
    	OTPhetDischargeLampsModelView parent;
    	private JPanel buttonPanel;

    	
    	public startDischargeLampsApplication(OTPhetDischargeLampsModelView parent){
    		this.parent = parent;
    	}
    	public void run(){
    		 if (!alreadyRun){
				 
				 String args[] = new String[1];
		         args[0]="";
		                 
		         // Initialize the localization class for simulation strings

		         
		         SimStrings.init(args, "localization/DischargeLampsStrings");

		         // Replaces the strings loaded by init with the lasers bundle, so lookups after
		         // this point go to that bundle.
		         SimStrings.setStrings("localization/LasersStrings");
		         
		         System.out.println("loading app");
		         // Create and start the simulation
		         DischargeLampsApp app = new DischargeLampsApp(args);
		         
		         System.out.println(" ...app loaded");
		         
		         // Keep the PhET frame hidden; its content pane is embedded in the panel instead.
		         phetFrame = ((PhetApplication)app).getPhetFrame();
		         ((Component)(Object)phetFrame).setVisible(false);
		         
		         System.out.println("starting app");
		         ((PhetApplication)app).startApplication();

		         System.out.println(" ...app started");

		         ((Component)(Object)phetFrame).setVisible(false);

				// Collects the electron production controls so they can sit under the embedded
				// simulation.
				buttonPanel = new JPanel(); 
		         // Move the electron production controls into the button panel
		         for (int i = 0; i < ((Container)(Object)((Container)(Object)((Container)(Object)phetFrame).getComponent(0)).getComponent(1)).getComponentCount(); i++){
		        	 System.out.println(((Container)(Object)((Container)(Object)((Container)(Object)phetFrame).getComponent(0)).getComponent(1)).getComponent(i));
		        	 if(((Container)(Object)((Container)(Object)((Container)(Object)phetFrame).getComponent(0)).getComponent(1)).getComponent(i)instanceof ElectronProductionControl){
		        		 System.out.println("setting visible");
		                 ((Container)(Object)((Container)(Object)((Container)(Object)phetFrame).getComponent(0)).getComponent(1)).getComponent(i).setVisible(true);
		                 // Adding a component to a new parent removes it from the old one, so the
		                 // next sibling shifts into index i and is looked at again.
		                 buttonPanel.add(((Container)(Object)((Container)(Object)((Container)(Object)phetFrame).getComponent(0)).getComponent(1)).getComponent(i));         
		                 i--;
		        	 }
		         }
		         System.out.println("");
		         
		         // Swing components must be changed on the event dispatch thread; this loader runs
		         // on its own thread.
		         SwingUtilities.invokeLater(new Runnable() {
		           public void run() {
		           
		            BorderLayout layout = new BorderLayout();
		            panel.setLayout(layout);
		        	
		        	//sets contentPane to the pane
		        	panel.add((JTabbedModulePane)(Object)((JFrame)(Object)phetFrame).getContentPane(), BorderLayout.CENTER);
		            

		        	// The simulation starts at its own size, so the preferred size is set again
		        	// after embedding.
		        	panel.setPreferredSize(new Dimension(width,height));
		        	
		        	panel.getComponent(0).setPreferredSize(new Dimension(width,height));
		        	        
		        	panel.add(buttonPanel, BorderLayout.SOUTH);
		        	
		            panel.revalidate();
		            panel.repaint();
		            // Set only after the content is attached, so a true value means the panel is
		            // populated.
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
    	// A thread is created on every resize but started only on the first one, so the slow
    	// simulation startup stays off the event thread.
    	Thread t = new Thread(new startDischargeLampsApplication(this));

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
