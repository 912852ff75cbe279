package org.elvelia.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * An action with a selected state, which the toggle buttons built on it show (SELECTED_KEY).
 */
public abstract class SelectableAction extends AbstractAction
{
	public SelectableAction()
	{
		super();
		// Set at once so buttons built on the action start unselected rather than with no state.
		putValue(SELECTED_KEY, Boolean.FALSE);
	}

	/**
	 * Takes the selected state of the button that was pressed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Events from sources other than buttons leave the state as it is.
		if(e.getSource() instanceof AbstractButton)
			setSelected(((AbstractButton)e.getSource()).isSelected());
	}

	public boolean isSelected()
	{
		// Any value other than Boolean.TRUE, null included, reads as not selected.
		return Boolean.TRUE.equals(getValue(SELECTED_KEY));
	}

	public void setSelected(boolean selected)
	{
		putValue(SELECTED_KEY, Boolean.valueOf(selected));
	}
}
