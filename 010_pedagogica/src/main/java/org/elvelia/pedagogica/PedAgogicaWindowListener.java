/*
 * Sends frame closing requests to handleQuit.
 */
package org.elvelia.pedagogica;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PedAgogicaWindowListener extends WindowAdapter {
    private final PedAgogica pedagogica;

    PedAgogicaWindowListener(PedAgogica apedagogica) {
        pedagogica = apedagogica;
    }

    @Override
    public void windowClosing(WindowEvent aevt) {
        // The quit dialog shares this listener; closing it must not quit.
        if (aevt.getSource() == pedagogica.closeDialog) {
            return;
        }
        pedagogica.handleQuit();
    }
}
