package org.elvelia.swing;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A toggle button that shows, and sets, the selected state of its action.
 */
public class SelectableToggleButton extends JToggleButton
{
	public SelectableToggleButton(Action a)
	{
		// JToggleButton follows the action's SELECTED_KEY, so the button and the action stay in
		// step.
		super(a);
	}
}
