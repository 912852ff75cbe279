/*
 * Draws a brace-shaped outline into a buffer of a given pixel size. The constructor builds a fixed
 * path inside a 10 by 100 unit box, and setTransform maps that box onto the pixel size.
 * performRender then strokes the mapped path with anti-aliasing.
 */
package org.elvelia.algebra.render;

import java.awt.BasicStroke;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class BracketRender extends Render
{
	protected GeneralPath bracketCurve;
	/**
	 * Two-pixel stroke with round caps and mitre joins.
	 */
	BasicStroke stroke = new BasicStroke(2.0f, 1, 0);
	AffineTransform transform = new AffineTransform();
	int width;
	int height;
	
	public BracketRender(int width, int height)
	{
		super();
		this.width = width;
		this.height = height;
		bracketCurve = new GeneralPath();

		bracketCurve.moveTo(10.0f, 0.0f);
		bracketCurve.quadTo(0.0f, 10.0f, 5.0f, 40.0f);
		bracketCurve.lineTo(0.0f, 50.0f);
		bracketCurve.lineTo(5.0f, 60.0f);		
		bracketCurve.quadTo(0.0f, 90.0f, 10.0f, 100.0f);
		setTransform(width, height);
	}

	public void setTransform(int width, int height)
	{
		transform.setToTranslation(1.0, 1.0);		
		// A point (x, y) maps to (x * sx + 1, y * sy + 1); for example, height 102 gives a y scale
		// of 1, so the path runs from y 1 to y 101.
		transform.scale(width / 10.0, (height - 2.0) / 100.0);
	}
	
	public void performRender()
	{
		setImageUpdating(true);
		setSize(width, height);
		setUpBuffer(width, height);
		bufferG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		bufferG.setStroke(stroke);				
		bufferG.draw(bracketCurve.createTransformedShape(transform));		
		setImageUpdating(false);
		setRendered(true);
		
	}
	
}
