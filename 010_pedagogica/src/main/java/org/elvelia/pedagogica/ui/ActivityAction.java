/*
 * Wraps an ActionListener in a Swing action that can carry an icon, tooltip and label, and
 * forwards each action event to that listener with the action itself as the event source.
 */
package org.elvelia.pedagogica.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

class ActivityAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	ActionListener listener;
	/**
	 * Looked up once and cached for all instances; icon paths such as "images/x.gif" are resolved
	 * relative to this class's location.
	 */
	static Class activityViewClass;

	public ActivityAction(ActionListener handler) {
		listener = handler;
	}

	public ActivityAction(ActionListener handler, String imageName,
			String tip, String name) {
		this(handler);
		setIcon("images/" + imageName);
		setShortDescription(tip);
		setName(name);
	}

	public void setIcon(String iconName) {
		if (activityViewClass == null)
			activityViewClass = loadClass("org.elvelia.pedagogica.ui.ActivityView");
		putValue(SMALL_ICON, new ImageIcon(activityViewClass.getResource(iconName)));
	}

	public void setShortDescription(String tip) {
		putValue(SHORT_DESCRIPTION, tip);
	}

	public void setName(String name) {
		putValue(NAME, name);
	}

	public void actionPerformed(ActionEvent event) {
		// Copies the ID, command and modifiers but replaces the source with this action, so the
		// listener sees the action rather than the button.
		listener.actionPerformed(new ActionEvent(this, event.getID(), event
				.getActionCommand(), event.getModifiers()));
	}
	
	static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		// Rethrows as an Error so callers such as setIcon need no throws clause.
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
}
