/*
 * Callbacks a SystemList sends after its selection changes, a system is added or one is removed.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.EventListener;

public interface SystemListListener extends EventListener {
        
    public void selectionChanged(SystemListEvent e);
        public void systemAdded(SystemListEvent e);
    public void systemRemoved(SystemListEvent e);
    
        
}
