/*
 * Holds what is needed to draw one bar or one tick line. The constructor used decides the form:
 * the rectangle form stores a rectangle, a raised flag, a color, a label and a label position,
 * while the tick form stores two end points with a label and color. The tick form leaves rect
 * null, and the rectangle form leaves the tick coordinates at -1.
 */
package org.peltara.data;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

public class BarLocationData {

	private Rectangle rect = null;
	private boolean isRaised = false;
	private Color rectColor;
	private String barLabel;
	private int xlabelpos = -1, ylabelpos = -1;
	/**
	 * Tick end points (x1,y1) to (x2,y2); they stay -1 for bars built from a rectangle.
	 */
	private int linex1 = -1, liney1 = -1, linex2 = -1, liney2 = -1;
	
	public BarLocationData(int lx1, int ly1, int lx2, int ly2, 
			String s, int xlab, int ylab, Color c ) {
		rectColor = c;
		barLabel = s;
		xlabelpos = xlab;
		ylabelpos = ylab;
		linex1 = lx1;
		liney1 = ly1;
		linex2 = lx2;
		liney2 = ly2;
	}

	public BarLocationData(int x, int y, int w, int h, boolean raised, Color c,
		String l, int xlab, int ylab ) {
		rect = new Rectangle(x,y,w,h);
		isRaised = raised;
		rectColor = c;
		barLabel = l;
		xlabelpos = xlab;
		ylabelpos = ylab;
	}

	public BarLocationData(int x, int y, int w, int h) {
		this(x,y,w,h,true,Color.black,"",0,0);
	}

	public BarLocationData(int x, int y, int w, int h, Color c) {
		this(x,y,w,h,true,c,"",0,0);
	}

	public void setCoords(int x, int y, int w, int h) {
		rect = new Rectangle(x,y,w,h);
	}

	public Rectangle getRectangle(){
		return rect;
	}

	public void setRaised(boolean raised){
		isRaised = raised;
	}

	public boolean getIsRaised(){
		return isRaised;
	}
    
    public void setColor(Color c){
    rectColor = c;
    }
    
    public Color getColor(){
    return rectColor;
    }
    
    public void setLabel(String s) { barLabel = s; }
    public String getLabel() { return barLabel; }
    /**
     * Needs a non-null label; the empty string stored by the short constructors counts as no
     * label.
     */
    public boolean containsLabel() { return !(barLabel.equals("")); }
    public void setLabelPosition(Point p) { 
    	xlabelpos= p.x;
    	ylabelpos = p.y;
    }
    public Point getLabelPosition() {return new Point(xlabelpos,ylabelpos); }
    /**
     * Expects at least four entries in the order x1, y1, x2, y2; getTickPosition returns a new
     * array in the same order.
     */
    public void setTickPosition(int[] pos) {
    	linex1 = pos[0];
    	liney1 = pos[1];
    	linex2 = pos[2];
    	liney2 = pos[3];
    }
    public int[] getTickPosition() {
    	int [] retValue = new int[4];
    	retValue[0] = linex1;
    	retValue[1] = liney1;
    	retValue[2] = linex2;
    	retValue[3] = liney2;
    	return retValue;
    }
}
