package org.elvelia.collisions.event;

import java.util.EventObject;

/**
 * This is the CollisionsEvent. This defines an event that occurs
 * during collisions.
 * 
 */
public class CollisionsEvent extends EventObject {
    
    protected Object collidedObject;
    
    protected int id;
    
    protected long when;
    
    protected int x;
    
    protected int y;
    
    /**
     * Suggested time for collision processing
     */
    protected float suggestedCollisionTime = -1;
    
    /**
     * Constructor for the CollisionsEvent.
     * @param source The report source.
     * @param collidedObject The colliding object.
     * @param id A user-defined id for the event.
     * @param when The time of the collision.
     * @param x X component of location.
     * @param y Y component of location.
     */
    public CollisionsEvent(Object source, Object collidedObject, int id, long when, int x, int y) {
        // The source is the object that reports the event; collidedObject is the other party in
        // the collision.
        super(source);
        this.collidedObject = collidedObject;
        this.id = id;
        this.when = when;
        this.x = x;
        // The location is in integer coordinates; the id is defined by the caller and is not
        // checked here.
        this.y = y;
    }
    
    /**
     * Returns the object that is involved in the collision.
     * @return the object that is involved in the collision.
     */
    public Object getCollidedObject() {
        return this.collidedObject;
    }
    
    /**
     * Returns the id of this CollisionsEvent.
     * @return the id of this CollisionsEvent.
     */
    public int getID() {
        return this.id;
    }
    
    /**
     * Returns the time of the collision.
     * @return the time of the collision.
     */
    public long getWhen() {
        return this.when;
    }
    
    /**
     * Returns the X component of the location of the collision.
     * @return the X component of the location of the collision.
     */
    public int getX() {
        return this.x;
    }
    
    /**
     * Returns the Y component of the location of the collision.
     * @return the Y component of the location of the collision.
     */
    public int getY() {
        return this.y;
    }
    
    /**
     * Returns -1 unless a handler has set a value, so readers should treat a negative result as
     * unset.
     */
    public float getSuggestedCollisionTime()
    {
        return suggestedCollisionTime;
    }
    
    public void setSuggestedCollisionTime( float suggestedCollisionTime )
    {
        this.suggestedCollisionTime = suggestedCollisionTime;
    }
}
