package org.elvelia.algebra.systemsolver.evaluation;

import java.util.EventObject;

/**
 * Event from an evaluation context. The code tells what changed: 0 equation, 1 selection, 2
 * visible range, 3 start, 4 increment.
 */
public class EvalContextEvent extends EventObject {
    private int code;

    public EvalContextEvent(Object source, int code) {
        super(source);
        // The code is stored as given; nothing here checks that it lies between 0 and 4.
        this.code = code;
    }
}
