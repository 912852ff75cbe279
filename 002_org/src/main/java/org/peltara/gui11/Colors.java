/*
 * Shared AWT color constants plus a lookup that turns a string prefix into one of them. getColor
 * keeps everything before the first "graph" in its argument and compares that prefix with a fixed
 * list of names, so "redgraph" gives red.
 */
package org.peltara.gui11;

import java.awt.Color;

public class Colors {
	
	public static final Color blue = Color.blue;
	public static final Color darkBlue = new Color(0,0,102);
	public static final Color lightBlue = new Color(153,255,255);

	public static final Color brown = new Color(102,51,51);
	public static final Color crimson = new Color(102,0,0);
	
	public static final Color cyan = Color.cyan;

	public static final Color green = new Color(0,153,51);
	public static final Color darkGreen = new Color(0,102,0);
	public static final Color forrestGreen = new Color(0, 128, 0);
	public static final Color lightGreen = new Color(153,255,153);
		
	public static final Color magenta = Color.magenta;
	
	public static final Color orange = new Color(255,102,0);
		
	public static final Color pink = Color.pink;
	
	public static final Color purple = new Color(153,0,204);
	
	public static final Color red = Color.red;
		
	public static final Color yellow = Color.yellow;
	public static final Color lightYellow = new Color(255,255,153);
	
	public static final Color white = Color.white;
	public static final Color black = Color.black;
    public static final Color lightGray = Color.lightGray;
    public static final Color gray = Color.gray;
    public static final Color darkGray = Color.darkGray;
    
    /**
     * Used by getColor as the value of all three components of the color returned for the prefix
     * "new".
     */
    public static final int SECRET_COLOR = 2;
	
	public static Color getColor(String sColor) {
		// If the argument has no "graph", indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException; a null argument throws NullPointerException.
		String s = sColor.substring(0, sColor.indexOf("graph"));
		if(s.equals("red"))
			return red;
		if(s.equals("blue"))
			return blue;
		if(s.equals("black"))
			return black;
		if(s.equals("gray"))
			return gray;
		if(s.equals("green"))
			return green;
		if(s.equals("cyan"))
			return cyan;
		if(s.equals("magenta"))
			return magenta;
		if(s.equals("yellow"))
			return yellow;
		if(s.equals("orange"))
			return orange;
		if(s.equals("purple"))
			return purple;
		if(s.equals("crimson"))
			return crimson;
		// This branch builds a new Color on every call, so results from two calls are equal but
		// are not the same object.
		if(s.equals("new"))
			return new Color(SECRET_COLOR, SECRET_COLOR, SECRET_COLOR);
		// Any other prefix gives null, including names of constants such as lightBlue or darkGreen
		// that the lookup does not list.
		return null;
	}
	
}
