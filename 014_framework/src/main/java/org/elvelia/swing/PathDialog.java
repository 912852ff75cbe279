/*
 * A modal dialog that shows a Java home path in a single labelled text field; the caller fills it
 * with setJavaHome.
 */
package org.elvelia.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Holds the Java home path an activity was saved with.
 */
public class PathDialog extends JDialog
{
	protected JTextField javaHomeField = new JTextField();

	public PathDialog(Frame owner)
	{
		super(owner, "Java Home", true);
		getContentPane().add(new JLabel("Java Home: "), BorderLayout.WEST);
		getContentPane().add(javaHomeField, BorderLayout.CENTER);
		// The size of 400 by 80 fits the one row holding the label and the field.
		setSize(400, 80);
	}

	public void setJavaHome(String path)
	{
		javaHomeField.setText(path);
	}
}
