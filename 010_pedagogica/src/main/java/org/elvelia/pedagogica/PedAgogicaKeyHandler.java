/*
 * Gives the script text area Ctrl+Z undo and Ctrl+Y redo through the frame's shared UndoManager,
 * which updateActivityItem keeps attached to the current document.
 */
package org.elvelia.pedagogica;

import java.awt.Event;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PedAgogicaKeyHandler extends KeyAdapter {
    private final PedAgogica pedagogica;

    PedAgogicaKeyHandler(PedAgogica apedagogica) {
        pedagogica = apedagogica;
    }

    @Override
    public void keyPressed(KeyEvent aevt) {
        final int code = aevt.getKeyCode();
        final int modifiers = aevt.getModifiers();

        // The mask test also passes when other modifiers come with Ctrl; canUndo and canRedo guard
        // against the exceptions UndoManager throws once its history runs out.
        if ((modifiers & Event.CTRL_MASK) == Event.CTRL_MASK) {
            switch (code) {
            case KeyEvent.VK_Z:
                if (pedagogica.undoManager.canUndo()) {
                    pedagogica.undoManager.undo();
                }
                break;
            case KeyEvent.VK_Y:
                if (pedagogica.undoManager.canRedo()) {
                    pedagogica.undoManager.redo();
                }
                break;
            }
        }
    }
}
