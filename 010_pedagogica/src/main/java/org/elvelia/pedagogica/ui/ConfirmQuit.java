/*
 * Asks the user, in a modal dialog, whether to save and quit, quit without saving, or cancel.
 * showDialog blocks until a button sets result and hides the dialog, then returns one of the three
 * codes.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmQuit extends JDialog implements ActionListener
	{
	public static final int SAVE_QUIT = 0;
	public static final int CANCEL_QUIT = 1;
	public static final int ONLY_QUIT = 2;
	
	protected int result;
	protected JLabel label;
	protected JButton saveButton;
	protected JButton cancelButton;
	protected JButton quitButton;
	protected JPanel buttonPanel;
	protected JPanel labelPanel;

	public ConfirmQuit()
		{
		this(null);
		}

	public ConfirmQuit(Frame f)
		{
		super(f, "Confirm Quit", true);
		// result is never reset by showDialog, so it keeps the last pressed button's code. Closing
		// the window hides the dialog, since that is JDialog's default, and returns that code:
		// SAVE_QUIT if no button was ever pressed.
		result = SAVE_QUIT;
		label = new JLabel("You have asked to quit. How do you want to save this activity?");
		buttonPanel = new JPanel();
		labelPanel = new JPanel();
		saveButton = new JButton("Save and Quit");
		quitButton = new JButton("Quit Without Saving");
		cancelButton = new JButton("Cancel Quit");
		getContentPane().setLayout(new BorderLayout());
		buttonPanel.setLayout(new FlowLayout());
		labelPanel.setLayout(new FlowLayout());
		buttonPanel.add(saveButton);
		buttonPanel.add(quitButton);
		buttonPanel.add(cancelButton);
		labelPanel.add(label);
		getContentPane().add(labelPanel, "Center");
		getContentPane().add(buttonPanel, "South");
		
		saveButton.addActionListener(this);
		quitButton.addActionListener(this);
		cancelButton.addActionListener(this);
		setSize(400, 100);
		setResizable(false);
		}

	/**
	 * Fixed answers that do not depend on which button was pressed.
	 */
	public boolean isSaving() { return true; }

	public boolean isUploading() { return false; }

	public int showDialog(boolean cancelButtonEnabled)
		{
		// Lets callers force a choice by disabling Cancel Quit.
		cancelButton.setEnabled(cancelButtonEnabled);
		// Blocks here because the dialog is modal, until actionPerformed or the window close hides
		// it.
		setVisible(true);
		return result;
		}

	public void actionPerformed(ActionEvent e)
		{
		if (e.getSource() == cancelButton) result = CANCEL_QUIT;
		else if (e.getSource() == quitButton) result = ONLY_QUIT;
		else if (e.getSource() == saveButton) result = SAVE_QUIT;
		setVisible(false);
		}
	}
