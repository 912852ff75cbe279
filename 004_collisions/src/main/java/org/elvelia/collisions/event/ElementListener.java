package org.elvelia.collisions.event;

/**
 * Listener interface for ElementEvents.
 * Here, we only define one method for this, 
 * but we could have more.
 *
 */
public interface ElementListener {
    
    /**
     * This method is called when an ElementEvent occurs.
     * @param evt The ElementEvent that occurred.
     */
    public void elementEventOccured( ElementEvent evt );
    
}
