package org.elvelia.algebra.systemsolver.engine;

import java.util.EventObject;

/**
 * Event from a SystemList with the index of the system concerned, or -1 when the selection is
 * cleared.
 */
public class SystemListEvent extends EventObject {
    private int index;

    public SystemListEvent(SystemList source, int index) {
        super(source);
        this.index = index;
    }

    public int getIndex() {
        // Check for -1 before using this as a list position.
        return index;
    }
}
