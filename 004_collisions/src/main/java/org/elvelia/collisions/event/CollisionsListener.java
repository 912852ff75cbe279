package org.elvelia.collisions.event;

/**
 * Listener interface for CollisionsEvents.
 * Here, we only define one method for this, 
 * but we could have more.
 *
 */
public interface CollisionsListener {
    
    /**
     * This method is called when a collision occurs.
     * @param evt The CollisionsEvent that occurred.
     */
    public void collisionOccured(CollisionsEvent evt);
    
}
