/*
 * Callbacks SystemEvalContext sends each registered listener when its system or selected row
 * changes.
 */
package org.elvelia.algebra.systemsolver.evaluation;

import java.util.EventListener;

public interface SystemContextListener extends EventListener 
{
    public void systemChanged(SystemContextEvent e);
    
    public void selectionChanged(SystemContextEvent e);
}
