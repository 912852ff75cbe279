package org.elvelia.swing;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * A button group in which pressing the selected button again leaves no button selected.
 */
public class ButtonToggleGroup extends ButtonGroup
{
	public void setSelected(ButtonModel m, boolean b)
	{
		// A request to deselect the selected button empties the group, which a plain ButtonGroup
		// would ignore.
		if(!b && isSelected(m))
			clearSelection();
		else
			super.setSelected(m, b);
	}
}
