/*
 * Frame that wraps a component in the same title banner and bottom bar layout as the applet
 * content, at 700 by 450 pixels and with no save-image control. The boolean chooses whether
 * closing disposes or only hides the window; the two-argument constructor disposes.
 */
package org.elvelia.rttapplets.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.rttapplets.aboutbox.AboutButton;

public class RTTFrame extends JFrame {
	/*
	 * A single panel with a single component, alternate constructor 
	 */
	public RTTFrame(JComponent pane, String title){
		this(pane,title,true);
	}
	
	public RTTFrame(JComponent pane, String title, boolean dispose){
		super(title);
		
		// Disposing releases the frame on close, while hiding keeps it so setVisible can show it
		// again.
		if (dispose){
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		else {
			setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		}
		
		Container contentPane = getContentPane();
		
		contentPane.setLayout(new BorderLayout());
		
		JPanel topPane = new AppletTitlePanel(title);
		topPane.setBackground(new Color(3428320));
	
		contentPane.add(topPane, BorderLayout.NORTH);
		contentPane.add(pane, BorderLayout.CENTER);
	
		JPanel bottomPane = new JPanel();
		bottomPane.setLayout(new BoxLayout(bottomPane,BoxLayout.X_AXIS));

		JLabel copyright =
	            new JLabel("Copyright (C) 2004 Example Organization." );

	    copyright.setFont(new Font("Serif", Font.ITALIC, 10));
		bottomPane.add(copyright);
		
		bottomPane.add(Box.createHorizontalGlue());
		
		bottomPane.add(new AboutButton(title));

		contentPane.add(bottomPane, BorderLayout.SOUTH);
	
		setSize(700,450);
	}

}
