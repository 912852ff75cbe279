package org.elvelia.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Control window of running views: Run and Edit choose the mode; in Edit mode the view editor
 * moves and resizes the components of the views. Neither mode is chosen at first.
 */
public class EditControl extends JFrame
	implements ActionListener
{
	private static final long serialVersionUID = 1L;

	protected Container buttonPanel = new JPanel();
	protected AbstractButton run = new JRadioButton("Run");
	protected AbstractButton edit = new JRadioButton("Edit");
	protected ButtonGroup modeGroup = new ButtonGroup();
	protected ViewEditor editor;

	public EditControl()
	{
		super("Edit Control");
		// One group makes Run and Edit exclusive; until the user picks one, edit.isSelected() is
		// false.
		modeGroup.add(run);
		modeGroup.add(edit);
		buttonPanel.add(run);
		buttonPanel.add(edit);
		run.addActionListener(this);
		edit.addActionListener(this);
		getContentPane().add(buttonPanel, BorderLayout.NORTH);
	}

	/**
	 * The old editor stops editing before the new one takes the current mode. The editor must not
	 * be null.
	 */
	public void setEditor(ViewEditor editor)
	{
		if (this.editor != null) {
			this.editor.setEditing(false);
		}
		this.editor = editor;
		editor.setEditing(edit.isSelected());
	}

	public void actionPerformed(ActionEvent event)
	{
		// The mode buttons may be pressed before any editor is set.
		if (editor != null) {
			editor.setEditing(edit.isSelected());
		}
	}
}
