/*
 * Base applet that checks the Java version in init and then builds its content in run. On versions
 * judged too old, run is called directly and shows a text explanation; otherwise run executes on
 * the Swing event thread through invokeAndWait and installs an AppletContentPane. Subclasses must
 * set interactivePanel before run executes, because getTitle and getComponent read it on both
 * paths.
 */
package org.elvelia.rttapplets.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

import org.elvelia.rttapplets.RTTInteractivePanel;

public abstract class RTTApplet extends JApplet implements RTTAppletAdapter, Runnable {
    
    protected RTTInteractivePanel interactivePanel;
    /**
     * Decided once in init; run reads it to choose between the explanation text and the full
     * content.
     */
    boolean goodJava = true;
    /*
     * if java version < 1.3.1 then dont do createGUI
     */
    private String javaVersion;
	
    /**
     * Java versions that report an empty string or start with 1.0, 1.1 or 1.2 are marked as
     * unsuitable, and only an explanatory message is shown for them.
     */
    public void init(){
        
        javaVersion = System.getProperty("java.version",
        "").trim();
        if (javaVersion.equals("") 
        		|| javaVersion.startsWith("1.0.")
				|| javaVersion.startsWith("1.1.")
				|| javaVersion.startsWith("1.2.")
		) {
        	// On this path run is called on the current thread, not through invokeAndWait.
        	goodJava = false;
        	run();
        }
        else {
        	
        	try {
        		// invokeAndWait blocks init until run finishes on the event dispatch thread; any
        		// exception, including one thrown inside run, is only reported to stderr.
        		SwingUtilities.invokeAndWait(this);
        	} catch (Exception e) {
        		System.err.println("createGUI didn't successfully complete");
        	}
        }
    }

    public void start(){}

    public void run(){
        Container contentPane = getContentPane();
        getContentPane().setLayout(new BorderLayout());
        
        if (!goodJava){
            
            // The lowercased OS name selects extra advice: names starting with mac get one
            // paragraph and names containing win get another, with the two checks made
            // independently.
            String os = (System.getProperty("os.name", "")).toLowerCase().trim();
            StringBuffer messageString = new StringBuffer();
            
            messageString.append("The "+getTitle()+
             " requires Java version 1.3.1 or later. \u00a0Your\n");
            messageString.append("browser reports that you are running Java version "+
            		javaVersion+".\n\n");
            messageString.append("Please install the most recent version of Java for your operating system\n");
            messageString.append("and try loading this applet again.\n\n");
            
            if (os.startsWith("mac")){
        	    messageString.append("Newer versions of Java are not available for MacOS Classic. \u00a0Please try\n");
        	    messageString.append("this applet on a newer operating system.\n\n");
            }
            
            if (os.indexOf("win")>=0){
        	    messageString.append("Please try a different browser or select the \"Troubleshoot Loading\n");
        	    messageString.append("Problems\" link below to resolve potential conflicts between Microsoft\n");
        	    messageString.append("Internet Explorer and Sun Java.\n\n");
            }
            
            messageString.append("(os ="+os+")");
            
            TextArea message = new TextArea(messageString.toString());
            contentPane.add(message,BorderLayout.CENTER);
        }
        else {
            contentPane.add(new AppletContentPane(this),BorderLayout.CENTER);
        }
	
        validate();
    }

    public String getCopyrightString(){
        return "<html><i>Copyright (C) 2005 Example Organization.</i></html>" ;
    }
    public String getTitle(){
        return interactivePanel.getInteractiveName();
    }

    public Component getComponent(){
        return interactivePanel;
    }
    
}
