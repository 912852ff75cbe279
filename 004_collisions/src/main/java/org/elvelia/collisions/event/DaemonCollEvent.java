package org.elvelia.collisions.event;

/**
 * Collision event for daemons
 */
public class DaemonCollEvent extends DaemonEvent {

    /**
     * This is the element that collided with the source; it may be null if the caller passes null.
     */
    protected Object collidedObject;
    
    /**
     * Constructor
     * @param source The report source.
     * @param collidedObject The object which collided to source
     */
    public DaemonCollEvent(Object source, Object collidedObject) {
        super(source);
        this.collidedObject = collidedObject;
    }
    
    /**
     * Returns the object that is involved in the collision.
     * @return the object that is involved in the collision.
     */
    public Object getCollidedObject() {
        return this.collidedObject;
    }
    
}
