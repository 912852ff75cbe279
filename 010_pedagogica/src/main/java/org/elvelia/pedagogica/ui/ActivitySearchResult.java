/*
 * Records one match, either inside an ActivityItem's TextBuffer or inside a plain string. The
 * first form is located by a text Position; the second by a fixed int offset. replaceString and
 * highlight act only on the ActivityItem form, and toString gives the label shown in the result
 * list.
 */
package org.elvelia.pedagogica.ui;

import java.util.Vector;

import javax.swing.text.Position;

public class ActivitySearchResult {
    protected ActivityItem activityItem;
    protected String stringItem;
    public String searchString;
    protected Position startPos;
    public int start;
    
    /**
     * Casts to ActivityItem, so any other non-null object throws ClassCastException.
     */
    public ActivitySearchResult(String search, Object item,Position start){
	this(search, (ActivityItem)item, start);
    }

    public ActivitySearchResult(String search, ActivityItem item,Position start){
	this.activityItem = item;
	stringItem = null;
	searchString = search;
	startPos = start;
    }
    
    public ActivitySearchResult(String search, String stringItem, int startOffset){
	activityItem = null;
	this.stringItem = stringItem;
	searchString = search;
	start = startOffset;
    }

    public ActivityItem getActivityItem(){ return activityItem; }

    public String getStringItem(){ return stringItem; }

    /**
     * Shifts the int offset of every result in the same item that starts at or after this one.
     * Start 10 with incr 3 moves a result at 15 to 18 and leaves one at 5. Items match by
     * identity, strings by equals.
     */
    public void updateOffsets(Vector searchResults,int incr){
	for(int i = 0; i < searchResults.size(); i++){
	    ActivitySearchResult  result = (ActivitySearchResult)searchResults.elementAt(i);
	    if(start <= result.start && 
	       (activityItem != null && activityItem == result.activityItem ||
		stringItem != null && stringItem.equals(result.stringItem))){
		result.start = result.start + incr;
	    }
	}
    }

    /**
     * Replaces searchString.length() characters starting at the tracked position.
     */
    public void replaceString(String newString){
	if(activityItem != null){
	    activityItem.getBuffer().replaceString(newString,startPos,searchString.length());
	}
    }

    public void highlight(){
	if(activityItem != null){
	    activityItem.getBuffer().highlight(startPos.getOffset(),startPos.getOffset()+searchString.length());
	}
    }

    /**
     * Prefers the Position's current offset over the stored int.
     */
    public String toString() {
	String name = (activityItem instanceof ActivityItem) ? activityItem.getName() : stringItem;
	int off = start;
	if(startPos != null) off=startPos.getOffset();
	return "At offset "+off+" in "+name;
    }

}
