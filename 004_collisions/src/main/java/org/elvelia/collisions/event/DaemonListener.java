package org.elvelia.collisions.event;

/**
 * Listener interface for DaemonEvents.
 * The following sequence of events is expected:
 * daemonStarted,
 * daemonActivated (in a moment when DaemonCollDetector is set to active state, e.g. in collision)  
 * daemonDeactivated - Daemon is deactivated
 * daemonActivated (in other moment when DaemonCollDetector is set to active state, e.g. in other collision) 
 * daemonDeactivated
 * daemonActivated
 * daemonDeactivated - time for current activity is finished
 * daemonStarted - started action in (daemonStarted ... daemonFinished) sequence
 * daemonActivated (in a moment when DaemonCollDetector is set to active state, e.g. in collision)  
 * daemonDeactivated
 * daemonActivated
 * daemonDeactivated
 * daemonFinished - finished action in (daemonStarted ... daemonFinished) sequence
 */
public interface DaemonListener
{
    /**
     * This method is called when daemon starts to perform its action    
     * It is called prior to first call to {@link #daemonActivated}
     */
    void daemonStarted(DaemonEvent evt);

    /**
     * This method is called when daemon is activated, 
     * that is it should perform its action on elements.
     */
    void daemonActivated(DaemonEvent evt);
    
    /**
     * This method is called when daemon is deactivated, 
     * that is it should not perform its action on elements.
     */
    void daemonDeactivated(DaemonEvent evt);

    /**
     * This method is called when daemon finishes to perform its action.
     * It is called after the last call to {@link #daemonDeactivated} 
     */
    void daemonFinished(DaemonEvent evt);
    
}
