/*
 * Separate window that stacks the intro lines as labels above a read-only text area holding the
 * message, with an OK button below. The window is made visible while it is still being built, and
 * both OK and the close box only hide it. Each step is also printed to standard output.
 */
package org.elvelia.rttapplets.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageDialog extends JFrame implements ActionListener  {

	public MessageDialog(String title, String [] intro, String message){

		super(title);
		System.out.println("MessageDialog Constructor");
		
		JPanel titlePanel = new JPanel();
		
		Container contentPane = getContentPane();
		
		contentPane.setLayout(new BorderLayout());
		titlePanel.setLayout(new BoxLayout(titlePanel,BoxLayout.Y_AXIS));
		
		// One label per intro entry, from top to bottom; an empty array leaves the top panel
		// empty.
		for(int i=0;i<intro.length;i++){
			System.out.println("MessageDialog adding label " + intro[i]);
			titlePanel.add(new JLabel(intro[i]));
		}

		TextArea imageIdLabel = new TextArea();
		imageIdLabel.setEditable(false);
		imageIdLabel.setBackground(Color.white);
		imageIdLabel.setText(message);
		System.out.println("MessageDialog adding message " + message);

		JButton okButton = new JButton("OK");
		// The command string is not checked, since actionPerformed hides the window for any action
		// event.
		okButton.setActionCommand("cancel");
		okButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);

		contentPane.add(titlePanel,BorderLayout.NORTH);
		contentPane.add(imageIdLabel,BorderLayout.CENTER);
		contentPane.add(buttonPanel,BorderLayout.SOUTH);

		setVisible(true);
		validate();

		setSize(480,300);
		// Closing the window only hides it, as the OK button does, so the frame is not disposed.
		addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e){
					hide();
				}
		});

	}

	public void actionPerformed(ActionEvent e){
		hide();
	}
}
