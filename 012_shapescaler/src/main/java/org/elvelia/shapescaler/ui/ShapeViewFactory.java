/*
 * Maps a view type code to a new view instance; the width and height codes share one class and are
 * told apart by the code passed in.
 */
package org.elvelia.shapescaler.ui;

public class ShapeViewFactory
{
    public static ShapeView createShapeView(int type) {
        ShapeView v = null;
        
        // Only the meter, arrow resizer and name codes create a view. VIEW_RESTORESIZE and every
        // other code, such as VIEW_RESIZE or VIEW_SELECT, return null, so callers must check for
        // null.
        if(type == ShapeView.VIEW_METER_WIDTH)
            v = new LengthMeter(ShapeView.VIEW_METER_WIDTH);
        else if(type == ShapeView.VIEW_METER_HEIGHT)
            v = new LengthMeter(ShapeView.VIEW_METER_HEIGHT);
        else if(type == ShapeView.VIEW_METER_WIDTHHEIGHT)
        	v = new DimensionsMeter();
        else if(type == ShapeView.VIEW_METER_AREA)
            v = new AreaMeter();
        else if(type == ShapeView.VIEW_METER_SIMILARITY)
            v = new SimilarityMeter();
        else if(type == ShapeView.VIEW_METER_RATIO)
            v = new RatioMeter();
        else if(type == ShapeView.VIEW_RESIZE_ARROWS)
            v = new ArrowResizer();
        else if(type == ShapeView.VIEW_RESTORESIZE)
        	v = null;
        else if(type == ShapeView.VIEW_NAME)
        	v= new ShapeNameView();
        
        return v;
    }
}
