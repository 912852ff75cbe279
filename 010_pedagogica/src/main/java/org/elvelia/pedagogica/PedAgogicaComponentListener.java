/*
 * Sets the frame's split pane dividers back to 0.3 and 0.8 of their size whenever the watched
 * panel is resized.
 */
package org.elvelia.pedagogica;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PedAgogicaComponentListener extends ComponentAdapter {
    private final PedAgogica pedagogica;

    PedAgogicaComponentListener(PedAgogica apedagogica) {
        pedagogica = apedagogica;
    }

    @Override
    public void componentResized(ComponentEvent aevt) {
        // Skipped while hidden, since proportional locations need an on-screen size.
        if (pedagogica.isVisible()) {
            pedagogica.editPanel.setDividerLocation(0.3);
            pedagogica.mainPanel.setDividerLocation(0.8);
        }
    }
}
