package org.elvelia.collisions.event;

import java.util.EventObject;

/**
 * This is the ElemMouseEvent. 
 * This defines an event that occurs during engine simulation.
 * ElemMouseEvents mark the events which are iniciated by the mouse-driven actions of the user.
 */
public class ElemMouseEvent extends EventObject {
    
    protected int id;
    
    protected float x;
    
    protected float y;

    protected boolean dragged;
    
    public ElemMouseEvent(Object source, float x, float y, boolean drag)
    {
        super(source);
        this.x = x;
        this.y = y;
        this.dragged = drag;
    }    
    
    /**
     * This constructor always marks the element as dragged.
     */
    public ElemMouseEvent(Object source, float x, float y)
    {
        super(source);
        this.x = x;
        this.y = y;
        this.dragged = true;
    }    

    /**
     * A listener can change the dragged flag, and later readers of the same event will see the new
     * value.
     */
    public void setElementDragged(boolean d) { this.dragged = d; }
    public float getX(){ return x;}    
    public float getY(){ return y;}
    public boolean isElementDragged(){ return dragged;}
    
}
