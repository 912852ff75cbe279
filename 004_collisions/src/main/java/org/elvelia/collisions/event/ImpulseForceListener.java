package org.elvelia.collisions.event;

/**
 * Listener interface for ImpulseForceEvents.
 *
 */
public interface ImpulseForceListener {
    
    /**
     * This method is called when an ImpulseForce element is activated.
     * @param evt The ImpulseForceEvent describing the activation
     */
    public void impulseActivated( ImpulseForceEvent evt );

    /**
     * This method is called when an ImpulseForce element is deactivated.
     * @param evt The ImpulseForceEvent describing the deactivation
     */
    public void impulseDeactivated( ImpulseForceEvent evt );
    
}
