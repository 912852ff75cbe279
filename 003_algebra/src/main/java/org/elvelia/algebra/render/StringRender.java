/*
 * Draws one string in the render's font and colour into a buffer one text line high, as wide as
 * the string plus a one-pixel margin on each side.
 */
package org.elvelia.algebra.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class StringRender extends Render
{
	private static final int TOPMARGIN = 0;

	private static final int HORIZONTAL_MARGIN = 1;
	
	private String toRender;
	
	public StringRender(String toRender)
	{
		super();
		this.toRender = toRender;
	}

	public StringRender(String toRender, Font font)
	{
		super(font);
		this.toRender = toRender;
	}
	
	/**
	 * The implicit Render() call gives this constructor the default font.
	 */
	public StringRender(String toRender, Color color)
	{
		this.toRender = toRender;
		setColor(color);
	}

	public StringRender(String toRender, Color color, Font font)
	{
		super(font);
		this.toRender = toRender;
		setColor(color);
	}
	
	public void performRender()
	{
		int stringHeight = fm.getHeight();
		int stringWidth = fm.stringWidth(toRender);
		
		// A string 40 pixels wide gives a width of 42.
		int totalWidth = stringWidth + 2 * HORIZONTAL_MARGIN;
		int totalHeight = stringHeight + TOPMARGIN;
		
		setImageUpdating(true);
		
		size = new Dimension(totalWidth, totalHeight);
		
		setUpBuffer(totalWidth, totalHeight);
		
		bufferG.drawString(toRender, HORIZONTAL_MARGIN, totalHeight - TOPMARGIN - 4);
		
		setImageUpdating(false);
		setRendered(true);
	}
}
