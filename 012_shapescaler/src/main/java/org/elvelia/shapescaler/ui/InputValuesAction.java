package org.elvelia.shapescaler.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Opens a menu of values (such as square roots) under the button pressed; the value chosen is
 * written into the target field.
 */
public class InputValuesAction extends AbstractAction
{
	protected JTextField target;
	protected JPopupMenu menu = new JPopupMenu();

	public InputValuesAction(JTextField target)
	{
		this.target = target;
	}

	/**
	 * Each item writes its own value with String.valueOf, e.g. 2.0 for 2.
	 */
	public void addValueOption(Icon icon, String label, final double value)
	{
		JMenuItem item = new JMenuItem(label, icon);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				target.setText(String.valueOf(value));
			}
		});
		menu.add(item);
	}

	public void actionPerformed(ActionEvent e)
	{
		Component c = (Component)e.getSource();
		// The menu opens just below the pressed component, left edges aligned. The event source
		// must be a Component.
		menu.show(c, 0, c.getHeight());
	}
}
