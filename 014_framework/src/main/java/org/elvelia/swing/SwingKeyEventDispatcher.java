package org.elvelia.swing;

import java.awt.KeyEventDispatcher;

/**
 * A key event dispatcher registered through KeyEventManager.
 */
public interface SwingKeyEventDispatcher extends KeyEventDispatcher
{
}
