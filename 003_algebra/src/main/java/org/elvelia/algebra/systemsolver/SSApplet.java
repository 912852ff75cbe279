/*
 * Applet that prepares a separate 650 by 500 window holding an SSMain panel and puts one button in
 * the applet itself; pressing that button shows the window. init hands createGUI to the event
 * dispatch thread through invokeAndWait, so the frame and button are built on that thread before
 * init returns, and any failure there is only printed.
 */
package org.elvelia.algebra.systemsolver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SSApplet extends JApplet implements ActionListener {
	
	JFrame frame = new JFrame("System Objects Prototype");
	JButton button;
	public SSMain life;
	public void init() {
		 try {
		      SwingUtilities.invokeAndWait(new Runnable() {
		          public void run() {
		            createGUI();
		          }
		        });
		    } catch (Exception e) { 
		      e.printStackTrace();
		      System.err.println("createGUI didn't successfully complete");
		    }
	}
	public void createGUI() {
		try { 
			   UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName()); 
			}
			catch (Exception e) { }
		life = new SSMain();
		frame.getContentPane().add(life);
		frame.validate();
		frame.setSize(650,500);
		button = new JButton("Don't push this button!");
		button.addActionListener(this);
		// actionPerformed compares against this same string, so the two must stay identical.
		button.setActionCommand("start");
		getContentPane().add(button);
		
	}
	public void actionPerformed(ActionEvent e){
		if (e.getActionCommand().equals("start")) {
			frame.show();
		}
	}
}
