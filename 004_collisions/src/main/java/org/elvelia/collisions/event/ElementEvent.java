package org.elvelia.collisions.event;

import java.util.EventObject;

/**
 * An event of a world element, e.g. id 102 "force dragged" with the force as data.
 */
public class ElementEvent extends EventObject {

    protected int id;

    protected Object data;

    /**
     * What data holds depends on id. Nothing here checks that the two match.
     */
    public ElementEvent(Object source, int id, Object data) {
        super(source);
        this.id = id;
        this.data = data;
    }

    public int getID() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
