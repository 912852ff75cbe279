package org.elvelia.rttapplets.piecewise;

import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearPiecewise;
import org.elvelia.graphfunction.engine.Value;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

/**
 * Follows the variable: in each piecewise function of the list it selects the segment whose
 * domain holds x, so the symbolic views and the input window show that piece.
 */
class SegmentAutoSelect implements ValueListener {

    GraphFunctionList list;
    Value variable;

    public SegmentAutoSelect(GraphFunctionList list, Value variable) {
        this.list = list;
        this.variable = variable;
        // Registers itself, so every later change of the variable reselects segments.
        variable.addValueListener(this);
    }

    public void valueChanged(ValueEvent e) {
        for (int i = 0; i < list.size(); i++) {
            // Other functions are left alone; the list is read anew on each change, so functions
            // added later are followed too.
            if (list.elementAt(i) instanceof LinearPiecewise) {
                ((LinearPiecewise) list.elementAt(i)).selectSegmentAt(variable.getValue());
            }
        }
    }
}
