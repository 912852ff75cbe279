package org.elvelia.rttapplets;

import org.elvelia.graphfunction.engine.GraphFunctionList;

/**
 * An interactive built on a graph of functions.
 */
public abstract class RTTInteractiveGrapherPanel extends RTTInteractivePanel {

    public RTTInteractiveGrapherPanel(String interactiveName) {
        super(interactiveName);
    }

    /**
     * The functions this interactive graphs.
     */
    public abstract GraphFunctionList getGraphableList();
}
