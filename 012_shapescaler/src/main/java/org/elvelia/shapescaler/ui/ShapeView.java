/*
 * Defines the integer codes that name each kind of shape view, and the contract every view of a
 * shape model fulfils: it attaches to a rectangle view, reports its type code, makes a copy of
 * itself and removes itself.
 */
package org.elvelia.shapescaler.ui;

/**
 * This interface should be implemented if you want to build views for ShapeModels.
 */

public interface ShapeView 
{
    // view types
    static final int VIEW_METER_WIDTH = 1;
    static final int VIEW_METER_HEIGHT = 2;
    static final int VIEW_METER_AREA = 3;
    static final int VIEW_METER_SIMILARITY = 4;    
    static final int VIEW_METER_RATIO = 5;
    static final int VIEW_RESIZE_ARROWS = 6;
    static final int VIEW_NAME = 8;
    static final int VIEW_METER_WIDTHHEIGHT = 9;
    /**
     * The codes are not declared in numeric order; 7 is listed after 9, but each value is
     * distinct.
     */
    static final int VIEW_RESTORESIZE = 7;
    static final int VIEW_DUPLICATE = 10;
    static final int VIEW_RENAME = 11;
    static final int VIEW_COMPARE = 12;
    static final int VIEW_RESIZE = 13;
    static final int VIEW_RESIZE_VALUES = 14;
    static final int VIEW_RESIZE_BY_FACTOR = 15;
    static final int VIEW_SELECT = 16;
    
    void setRectangleView(ShapeRectangleView rectangleView);
    ShapeRectangleView getRectangleView();
    
    int getType();
    ShapeView getShapeViewCopy();
    
    void remove();
}
