package org.elvelia.rttapplets;

import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.ui.Grid;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.Value;

/**
 * An interactive built on a graph of functions; these hooks let a host read and restore its state.
 */
public abstract class RTTInteractiveGrapherPanel extends RTTInteractivePanel {

    public RTTInteractiveGrapherPanel(String interactiveName) {
        super(interactiveName);
    }

    public abstract GraphFunctionList getGraphableList();

    public abstract void setModelIconIndex(int index);

    public abstract int getModelIconIndex();

    public abstract Value getVariable();

    protected abstract void setupNewFunctionProperties(GraphFunction f);

    public abstract Grid getGrid();

    public abstract GraphArea getGraphArea();
}
