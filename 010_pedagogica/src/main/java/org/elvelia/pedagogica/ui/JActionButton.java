package org.elvelia.pedagogica.ui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Tool bar button of an ActivityAction.
 */
public class JActionButton extends JButton
{
	/**
	 * The button takes its text, icon, enabled state and listener from the action.
	 */
	public JActionButton(Action action)
	{
		super(action);
	}
}
