/*
 * Builds a dialog with the wrapped message on top, the throwable's stack trace in a scrolling text
 * area below and an OK button that closes it. Neither text area can be edited, but their text can
 * still be selected and copied.
 */
package org.elvelia.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message with the details (stack trace) of a throwable, so the user can copy them.
 */
public class ErrorDialog extends JDialog implements ActionListener
{
	protected JTextArea details = new JTextArea();
	protected JButton okButton = new JButton("OK");

	public ErrorDialog(Frame owner, String message, Throwable throwable, boolean modal)
	{
		super(owner, "Error", modal);
		JTextArea messageArea = new JTextArea(message);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setEditable(false);
		// The trace is printed into a string buffer; with a null throwable nothing is printed, so
		// the details area stays empty.
		StringWriter trace = new StringWriter();
		if (throwable != null) {
			throwable.printStackTrace(new PrintWriter(trace));
		}
		details.setText(trace.toString());
		details.setEditable(false);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		okButton.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messageArea, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(details), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent event)
	{
		// Hiding and then disposing releases the dialog's native resources, so each dialog serves
		// only one showing.
		setVisible(false);
		dispose();
	}
}
