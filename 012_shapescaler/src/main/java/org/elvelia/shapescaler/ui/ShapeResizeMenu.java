/*
 * Builds the Resize menu from four items, one for each resize view type. Each item gets its own
 * ShapeViewMeterAction, which acts at once on the given space and lists. The name given to each
 * action is the text the menu item shows, and the tests find the items by it.
 */
package org.elvelia.shapescaler.ui;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.elvelia.graph.engine.SelectableList;

/**
 * The ways to resize the selected shape: with arrows, to values, by a factor, or back to its
 * original size.
 */
public class ShapeResizeMenu extends JMenu
{
	public ShapeResizeMenu(DefaultSpace space, SelectableList mainList, SelectableList objList)
	{
		super("Resize");
		// Only the arrows item is a check box, since the arrows stay on the shape until they are
		// taken off again; the other three act once.
		add(new JCheckBoxMenuItem(createAction(space, mainList, objList, ShapeView.VIEW_RESIZE_ARROWS, "Resize with arrows")));
		add(new JMenuItem(createAction(space, mainList, objList, ShapeView.VIEW_RESIZE_VALUES, "Resize to specific value")));
		add(new JMenuItem(createAction(space, mainList, objList, ShapeView.VIEW_RESIZE_BY_FACTOR, "Resize by factor")));
		add(new JMenuItem(createAction(space, mainList, objList, ShapeView.VIEW_RESTORESIZE, "Restore original size")));
	}

	private ShapeViewMeterAction createAction(DefaultSpace space, SelectableList mainList,
		SelectableList objList, int type, String name)
	{
		// mainList goes to the constructor and objList to setSelectableList, so each action gets
		// both lists.
		ShapeViewMeterAction action = new ShapeViewMeterAction(mainList, type, ShapeViewMeterAction.ACTION_SET_INMEDIATE);
		action.setSelectableList(objList);
		action.setSpaceToApply(space);
		action.setName(name);
		return action;
	}
}
