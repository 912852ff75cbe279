package org.elvelia.swing;

import java.awt.KeyboardFocusManager;

/**
 * Registers key event dispatchers with the current keyboard focus manager.
 */
public class KeyEventManager
{
	public static void addKeyEventDispatcher(SwingKeyEventDispatcher dispatcher)
	{
		// The dispatcher goes to the focus manager current now; one installed later won't have it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
	}
}
