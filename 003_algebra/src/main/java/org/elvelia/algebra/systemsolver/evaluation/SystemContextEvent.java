/*
 * An event carrying only its source, sent by SystemEvalContext to its listeners.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.util.EventObject;

public class SystemContextEvent extends EventObject
{
    public
    SystemContextEvent(Object source)
    {
        super(source);
    }
}
