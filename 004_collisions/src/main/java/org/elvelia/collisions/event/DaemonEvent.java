package org.elvelia.collisions.event;

import java.util.EventObject;

/**
 * This is the DaemonEvent. 
 * This defines an event that occurs during engine simulation.
 * DaemonEvents mark the events which are iniciated by the status of the simulation
 * (especially, by the collision events of the element).
 */
public class DaemonEvent extends EventObject {
    
    /**
     * The id is never assigned here, so it stays 0 unless a subclass sets it.
     */
    protected int id;
    
    /**
     * Constructor for the DaemonEvent.
     * @param source The report source.
     */
    public DaemonEvent(Object source) {
        super(source);
    }
    
}
