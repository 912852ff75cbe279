package org.elvelia.rttapplets.datafitter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.engine.Graphable;

/**
 * The simple grid draws a grid in the Graph.  The line spacing of the grid is
 * dynamically changed when you zoom in or out of GraphViews.
 */

public class SimpleGrid extends DefaultGraphable implements ImageObserver
{

	Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
	FontMetrics labelMetrics;
	
	Color gridColor = Color.gray;
	Stroke gridStroke =  new BasicStroke(1f);
	
	Color axisColor = Color.black;
	Stroke axisStroke =  new BasicStroke(3f);

	private Color labelColor = Color.black;

	/**
	 * Set by update() so that the next draw rebuilds the cached grid.
	 */
	private boolean needsUpdate = true;
	private int sWidth;
	private int sHeight;

	// Candidate grid intervals in world units, in increasing order.
	final double niceValues[]  =
		{.001, .002, .005, .01, .02, .05, .1, .2, .5, 1, 2, 5, 10, 20, 50,
		 100, 500, 1000, 2000};


	/**
	 * This value is the point about which the grid and axes should be drawn.
	 * By default, it should be (0,0).
	 */
	Point2D.Double axisPoint   = new Point2D.Double(0.0,0.0);

	Image buffer = null;
	
	/**
	 * TargetInterval is the interval between grid lines that the grid will try 
	 * to maintain as you zoom in and out.
	 */
	private double targetInterval = 20;
	
	/**
	 * This only marks the grid stale; the rebuild happens on the next draw.
	 */
	public void update()
	{
		needsUpdate = true;
	}

	public void createBuffer()
	{
		GraphArea ga = getGraphArea();
		CoordinateSystem cs = ga.getCoordinateSystem();
		// Scale is pixels per world unit, since the screen spacing below is scale times interval.
		double scalex = cs.getScale().getX();
		double scaley = cs.getScale().getY();

		
		/*
		 * The core of this Grid engine is the "niceValues" variable.
		 * These is an array of 'round' numbers of the right order
		 * of magnitude.  You want the grid lines to be spaced
		 * on the screen as close to targetInterval, but any of
		 * these values is okay.
		 */
		double xInterval = niceInterval(scalex);
		double yInterval = niceInterval(scaley);

		// in screen coordinates
		double xLineSpacing = scalex * xInterval;
		double yLineSpacing = scaley * yInterval;
		
		// Look at the 'real' coordinate system to see that the grid starts
		// at the right point always
		
		int width  = (int) ga.getUpperRightCornerDisplay().getX();
		int height = (int) ga.getLowerLeftCornerDisplay().getY();


		if(width <= 0 || height <= 0){
			// Nothing to draw into yet; try again on the next draw.
			buffer = null;
		}  else {
		    
			buffer = new BufferedImage(width, height, 
									   BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D bg = (Graphics2D) buffer.getGraphics();

			labelMetrics = bg.getFontMetrics(labelFont);

			bg.setColor(java.awt.Color.white);
			bg.fillRect(0,0,width,height);
			bg.setFont(labelFont);
			labelMetrics = bg.getFontMetrics(labelFont);
		    
			Point2D.Double screenAxisPoint = new Point2D.Double();
			cs.transformToDisplay(axisPoint, screenAxisPoint);
		    
			double axisx = screenAxisPoint.x;
			double axisy = screenAxisPoint.y;
		    
			// Draw the grid
			bg.setColor(gridColor);
		    
			// Start position determined by: zooming, scrolling, and axesMoved
			// Floored, so the first line is on screen even with the axis off the left or top, and
			// is the line whose number the labels below start from.
			double startx = axisx - Math.floor(axisx / (xInterval * scalex)) * xInterval * scalex;
			double starty = axisy - Math.floor(axisy / (yInterval * scaley)) * yInterval * scaley;
		    
			// Only lines that fall on the screen are drawn.

		    
			int xi, yi;
			double xpos, ypos;
		    
			// vertical line with start offset; go until offscreen
			for (xi = 0; (xpos = startx + xi * xInterval * scalex) < width; xi++) {
				bg.drawLine((int)xpos,0, (int)xpos,height);
			}

			for (yi = 0; (ypos = starty + yi * yInterval * scaley) < height; yi++) {
				bg.drawLine(0,(int)ypos, width, (int)ypos);
			}

		    
			//Draw the axes
			bg.setStroke(axisStroke);
			bg.setColor(axisColor);
			if (axisx > 0 && axisx < width) { 
				bg.drawLine((int)axisx, 0, (int)axisx, height);
			}
			if (axisy > 0 && axisy < height){
				bg.drawLine(0, (int)axisy, width, (int)axisy);
			}
		    
		    
			//Draw the numbers for the x axis
			labelMetrics = bg.getFontMetrics(); 
		    
		    
			// The x labels sit below the x axis, so the axis must be on screen with 15 pixels free
			// beneath it.
			if(axisy > 0 && axisy < height - 15){//space is available for axis numbers			
				// World value of the first grid line on the screen
				double xNumberStart = - Math.floor(axisx / 
												   (xInterval*scalex)) * xInterval;
				for(xi = 0; (xpos = startx + xi * xInterval * scalex) < width; xi++){
					// Continuing the example with xInterval 1, xNumberStart is -2, so the line at
					// 30 is labelled -2.0 and the axis line is 0.
					String labelString = Double.toString(xNumberStart +
													  xi * xInterval);
				  
					if ((int)xpos != axisx){ //not on the y axis
						sWidth = labelMetrics.stringWidth(labelString);
						sHeight = labelMetrics.getHeight();
						//clear the number's screen space
						bg.setColor(java.awt.Color.white);
						bg.fillRect((int)(xpos -sWidth/2), (int)axisy + 5,sWidth, sHeight);
						bg.setColor(labelColor); //  write the number
						bg.drawString(labelString, (int)(xpos - sWidth/2), (int)axisy + sHeight + 5);
					}
				}
			}

			//Draw the numbers for the y axis
		    
			if(axisx > 0 && axisx < width - 15){
				double yNumberStart =  - Math.floor(axisy /
													(yInterval*scaley)) * yInterval;
				for(yi = 0; (ypos = starty + yi * yInterval * scaley) < height; yi++){
					if ((int)ypos != axisy){//don't label the x axis
						// Screen y grows downward, so the value is negated; lines above the x axis
						// get positive labels.
						String labelString = Double.toString(-(yNumberStart +
															   yi * yInterval));
						sWidth = labelMetrics.stringWidth(labelString);
						sHeight = labelMetrics.getHeight();
						//clear the number's screen space
						bg.setColor(java.awt.Color.white);
						bg.fillRect((int)axisx - sWidth -5, (int)ypos - sHeight -2,sWidth, sHeight);

						bg.setColor(labelColor);
						bg.drawString(labelString, (int)axisx - sWidth - 5, (int)ypos -2);
					}
				}
			}
		}
		
		needsUpdate = false;
	}

    public void draw(Graphics2D g)
    {
		// Rebuild when the grid is stale, or when an earlier attempt found no size yet.
		if(buffer == null || needsUpdate)
		{
			createBuffer();
		}

		// Something else went wrong
		if(buffer == null)
		{
			return;
		}
		
		// The grid is cached as one image, so a draw with no change only copies it.
		g.drawImage(buffer, 0, 0, this);
	}
	

	// Right now we look for the smallest nice value that is not less than
	// targetInterval in world units and that's our scale.

    public double niceInterval(double scale)
    {
		// targetInterval is in pixels, so dividing by the scale gives world units. If every nice
		// value is smaller, the last one is used. For example, a scale of 40 gives 20/40 = 0.5, so
		// lines are 0.5 units and 20 pixels apart.
		double i = targetInterval / scale;
		int index = 0;

		// Look in the niceValues array for the closest applicable value
		while( index < niceValues.length - 1 && niceValues[index] < i) {
			index++;
		}
		return niceValues[index];
	}

	/**
	 * @return null, don't support copy in any way yet.
	 */
    public Graphable getCopy()
	{
	    return null;
	}

    public boolean imageUpdate(Image img, int infoflags, int x, int y,
			       int width, int height)
    {
		// Returning false tells AWT that no further updates for this image are wanted.
		return false;
    }
}
