package org.elvelia.collisions.event;

/*
 * Listener interface for daemon events which are tied to a collision.
 */
public interface DaemonCollListener extends DaemonListener
{    
    /**
     * This method is called when the collision ends
     */
    void daemonEndCollision(DaemonCollEvent evt);
    
}
