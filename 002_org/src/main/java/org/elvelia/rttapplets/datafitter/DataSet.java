/*
 * An ordered list of DataPoint objects with row-based editing, where a point's row is its index in
 * the list. Adding a point, editing one by row, or removing one that is found sends a DataSetEvent
 * naming the affected row to each registered DataSetListener. Points are looked up by index or by
 * a hit test at a display location. The list-level Graphable methods are empty, and isVisible
 * always returns true.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.Color;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.event.GraphableListener;

public class DataSet extends SelectableList {
    private static int XPOINTSIZE = 11;
    private static int YPOINTSIZE = 11;
    private static int HORIZONTAL = 0;
    private static int VERTICAL = 1;
    
    /**
     * Listeners in registration order; addDataSetListener skips duplicates, so each listener gets
     * an event once.
     */
    private Vector listeners = new Vector();
    
    private Color onColor = Color.red;
    private Color offColor = Color.lightGray;
	
    public DataPoint addPoint(DataPoint newPoint) {
        int row;
        
        // The size is read before adding, so it is the index the appended point takes: with 3
        // points, the new one is row 3.
        row = size();
        // Setting the parent lets the point find its list later, as DataSetTable does through
        // getParent.
        newPoint.parent = this;
        add(newPoint);
        notifyListeners(new DataSetEvent(this, row, DataSetEvent.INSERT));
        return newPoint;
    }

    public DataPoint addPoint(double x, double y){
        DataPoint newPoint = new DataPoint(x, y);
        return addPoint(newPoint);
    }
    
    public void removePoint(int row) {
        remove(row);
        notifyListeners(new DataSetEvent(this, row, DataSetEvent.DELETE));
    }
    
    /**
     * Removes only the first point in list order within hit range of the display location; a miss
     * leaves the set unchanged and sends no event.
     */
    public void removePoint(Point location){
        DataPoint found = findPoint(location);
        if(found != null){
            int row = indexOf(found);
            removePoint(row);
        }
    }
    
    public int getSize() {
        return size();
    }
    
    public void addDataSetListener(DataSetListener list) {
        if(listeners.contains(list) != true) {
            listeners.add(list);
        }
    }

    public DataPoint findPoint(Point location){
        DataPoint retval = null;

        Enumeration selectables = elements();

        // Stops at the first match, so where points overlap, the earliest one in the list wins;
        // elements that are not DataPoint objects are skipped.
        while(selectables.hasMoreElements()){
            Object each = selectables.nextElement();
            if(each instanceof DataPoint){
                if(((DataPoint) each).isPointInProximity(location)){
                    System.out.println("DateSet: found point " + location);
                    retval = (DataPoint) each;
                    break;
                }
            }
        }
        return retval;
    }

    public int findIndex(DataPoint point){
	return indexOf(point);
    }

    public void removeDataSetListener(DataSetListener list) {
        if(listeners.contains(list)) {
            listeners.remove(list);
        }
    }
    
    public void notifyListeners(DataSetEvent e) {
        Enumeration dsenum = listeners.elements();
        
        while(dsenum.hasMoreElements()) {
            DataSetListener eachlist = (DataSetListener) dsenum.nextElement();
            eachlist.dataSetChanged(e);
        }
    }
    
    
    /**
     * The row must be an existing index, since the element is cast and used straight away.
     */
    public void setOn(int row, boolean isOn) {
        DataPoint point;
        
        point = (DataPoint) elementAt(row);
        point.isOn = isOn;
        // the fit and the best-fit line listen to point changes
        point.notifyChange();
        notifyListeners(new DataSetEvent(this, row, row, DataSetEvent.UPDATE));
    }
    
    public boolean getOn(int row) {
        DataPoint point;
        
        point = (DataPoint) elementAt(row);
        return point.isOn;
    }
    
    /**
     * The stored x is the value DataPoint.setX rounds, which may differ from newX; the UPDATE
     * event names just this row.
     */
    public void setX(int row, double newX) {
        DataPoint point;
        
        point = (DataPoint) elementAt(row);
        point.setX(newX);
        notifyListeners(new DataSetEvent(this, row, row, DataSetEvent.UPDATE));
    }
    
    public void setY(int row, double newY) {
        DataPoint point;
        
        point = (DataPoint) elementAt(row);
        point.setY(newY);
        notifyListeners(new DataSetEvent(this, row, row, DataSetEvent.UPDATE));
    }

    public Enumeration listPoints(){
	return elements();
    }
    
    public DataPoint getPoint(int index){
	// Returns null for an index at or past the end; a negative index is not checked here.
	if(index < size()) {
	    return (DataPoint) elementAt(index);
        }
	return null;
	
    }
    
    public void readFile(String filename){
    }

    public Graphable getCopy(){
	return null;
    }

    public void addGraphableListener(GraphableListener gl){
    }
    
    public void removeGraphableListener(GraphableListener gl){
    }

    public void update(){
    }

    public void remove(){
    }
	
    public void setVisible(boolean visible){
    }

    public boolean isVisible(){
	return true;
    }	
}
