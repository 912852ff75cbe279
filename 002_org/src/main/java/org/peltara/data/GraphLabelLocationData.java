/*
 * Describes a text label placed at a double-valued x, y location, with its own color and font; the
 * three-argument constructor defaults to black, bold, 12-point Dialog.
 */
package org.peltara.data;

import java.awt.Color;
import java.awt.Font;

public class GraphLabelLocationData {
    
	private String text;
	private double xlocation, ylocation;
    private Color labelColor;
    private Font labelFont;
	
    /**
     * Stores the color and font as passed without checks, so a null argument stays null.
     */
    public GraphLabelLocationData(String t, double xloc, double yloc, Color c, Font f){
    	text = t;
        xlocation=xloc;
        ylocation=yloc;
        labelColor = c;
        labelFont = f;
    }
    
    public GraphLabelLocationData(String t, double xloc, double yloc){
    	text = t;
    	xlocation=xloc;
        ylocation=yloc;
        labelColor = Color.black;
        labelFont = new Font("Dialog", Font.BOLD, 12);
    }
    public void setText(String t) { text = t; }
    public String getText() { return text; }
    public void setXLocation(double xloc){
        xlocation=xloc;
    }
        
    public double getXLocation(){
        return xlocation;
    }
    public void setYLocation(double yloc){
        ylocation=yloc;
    }
    
    public double getYLocation(){
        return ylocation;
    }
    public void setColor(Color c){
    	labelColor = c;
    }
    
    public Color getColor(){
        return labelColor;
    }
    public void setFont(Font f){
    	labelFont = f;
    }
    
    public Font getFont(){
        return labelFont;
    }
    
}
