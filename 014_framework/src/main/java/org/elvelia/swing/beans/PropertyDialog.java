/*
 * A modal dialog that wraps an editable PropertySheet for a bean. OK writes the changed values and
 * closes, Apply writes them and stays open, and Cancel closes without writing.
 */
package org.elvelia.swing.beans;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog with the PropertySheet of a bean; OK and Apply write the edited values.
 */
public class PropertyDialog extends JDialog implements ActionListener
{
	protected PropertySheet sheet;
	protected JButton okButton = new JButton("OK");
	protected JButton applyButton = new JButton("Apply");
	protected JButton cancelButton = new JButton("Cancel");

	public PropertyDialog(Frame owner, Object bean, String title)
	{
		super(owner, title, true);
		sheet = new PropertySheet(bean, title, true);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(sheet, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(350, 300);
	}

	public void actionPerformed(ActionEvent event)
	{
		// Both OK and Apply write the values.
		if (event.getSource() != cancelButton) {
			sheet.writeNewValues();
		}
		// Both OK and Cancel hide the dialog, while Apply keeps it open for further edits.
		if (event.getSource() != applyButton) {
			setVisible(false);
		}
	}
}
