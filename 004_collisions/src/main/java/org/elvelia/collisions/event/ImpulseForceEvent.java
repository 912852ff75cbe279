package org.elvelia.collisions.event;

import java.util.EventObject;

/**
 * This Event is used by ImpulseForce elements
 * notofy listeners of the status/types/etc. of the 
 * element currently colliding with this ImpulseForce element
 *  
 */
public class ImpulseForceEvent extends EventObject {
    
    /**
     * The id is never set by the constructor and stays 0.
     */
    protected int id;
    
    protected Object element;
    
    protected Object impulseForce;
    
    /**
     * Constructor for the ImpulseForceEvent.
     * @param source The report source.
     * @param elem The affected element.
     * @param impForce The ImpulseForce.
     */
    public ImpulseForceEvent( Object source, Object elem, Object impForce ) {
        super( source );
        this.element = elem;
        this.impulseForce = impForce;
    }
    
    /**
     * Returns the element which is involved in the processed ImpulseForce.
     * @return the element which is involved in the processed ImpulseForce.
     */
    public Object getElement() {
        return this.element;
    }
    
    /**
     * Returns the impulse force which is processed.
     * @return the impulse force which is processed.
     */
    public Object getImpulseForce() {
        return this.impulseForce;
    }
}
