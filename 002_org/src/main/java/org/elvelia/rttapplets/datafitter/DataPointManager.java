/*
 * An invisible graph element that turns mouse presses into edits of a data set. In ADD_POINT mode
 * a press adds a point at the clicked world position, in DELETE_POINT mode it removes the point
 * near the click, and in DISABLED mode it ignores presses. draw paints nothing.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.MouseControllable;

public class DataPointManager extends DefaultGraphable
    implements MouseControllable
{
    /**
     * Mode values compared by mousePressed and isPointInProximity; they are static but not final.
     */
    public static int DISABLED = 0;
    public static int ADD_POINT = 1;
    public static int DELETE_POINT = 2;

    int mode = DISABLED;

    GraphArea ga;
    DataSet dataset;

    public DataPointManager(){
    }

    public DataPointManager(DataSet dataset, GraphArea ga){
	this();
	this.ga = ga;
	this.dataset = dataset;
    }

    public DataSet getDataset() {
        return dataset;
    }

    public void setDataset(DataSet dataset) {
        this.dataset = dataset;
    }

    public boolean mousePressed(Point p) {
        boolean retval = false;

        if(mode == DELETE_POINT){
            if(dataset != null) 
                dataset.removePoint(p);
            // The press counts as handled in either editing mode, even when no data set is
            // attached.
            retval = true;
        } else if (mode == ADD_POINT){
            if(dataset != null){
                // Uses the graph area this element is attached to, not the ga field.
                CoordinateSystem cs = (getGraphArea().getCoordinateSystem());
                Point2D.Double tpoint = new Point2D.Double();
                cs.transformToWorld(p, tpoint);
                dataset.addPoint(tpoint.x, tpoint.y);
            }
            retval = true;
        }
        return retval;
    }

    public boolean mouseDragged(Point p) {
        return true;
    }

    public boolean mouseReleased(Point p) {
        return true;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isMouseControlled(){
        return false;
    }

    public boolean isPointInProximity(Point p){
        // Outside DISABLED every location counts as near, so the manager answers true for a press
        // anywhere on the graph.
        if(mode == DISABLED) return false;
        return true;
    }

    public Graphable getCopy(){
        return null;
    }

    public void draw(Graphics2D g){
    }

    public String handleToolTip(Point pt){
	return null;
    }
}
