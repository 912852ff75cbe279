/*
 * Describes an area that an element has entered: its id and its rectangle in panel coordinates.
 * Every value has a getter and a setter, so a listener can change the event after it is made.
 */
package org.elvelia.collisions.event;

import java.util.EventObject;

/**
 * Tells that an element is inside an area: the id and the rectangle (panel
 * coordinates) of the area.
 */
public class AreaEvent extends EventObject {

    protected int id;

    protected int x;

    protected int y;

    protected int width;

    protected int height;

    public AreaEvent(Object source, int x, int y, int width, int height) {
        // Without an id the event gets id 0, so a listener cannot tell it apart from an event for
        // area 0.
        this(source, 0, x, y, width, height);
    }

    public AreaEvent(Object source, int id, int x, int y, int width, int height) {
        // EventObject throws IllegalArgumentException on a null source, so every event needs a
        // source.
        super(source);
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getID() { return id; }

    public void setID(int id) { this.id = id; }

    public int getX() { return x; }

    public void setX(int x) { this.x = x; }

    public int getY() { return y; }

    public void setY(int y) { this.y = y; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }
}
