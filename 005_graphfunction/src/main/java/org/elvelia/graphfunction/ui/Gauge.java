/*
 * Semicircular dial that shows a Value with a black needle and the lowest value seen with a red
 * line. A value v is mapped through 1 - exp(-coefficient * v), so the needle sweeps from pointing
 * left at zero toward pointing right, and points straight up at the half point given to setHalf.
 * The green dial is drawn into an off-screen image on each resize. paint draws that image, then
 * the needle and line, and each valueChanged repaints.
 */
package org.elvelia.graphfunction.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.graphfunction.engine.Value;
import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

/**
 * Half is the value at which the gauge is half full.
 */
public class Gauge extends JPanel implements ValueListener
{
	public static int MARGIN = 5;
	static double LNHALF = 0.693197;
	/**
	 * Equals LNHALF / 50, the same as calling setHalf(50).
	 */
	double coefficient = 0.013863939999999998;
    Value value = null;
	double bestValue = Double.MAX_VALUE;
	double radius;
	GeneralPath needle;
	Image background;
	int width, height;
	double needleX, needleY;
	
	public Gauge()
	{
		this.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				createBackground();
				repaint();
			}
		});
			
		needle = new GeneralPath();
		needle.moveTo(0,-.1f);
		needle.lineTo(-.1f,0);
		needle.lineTo(0,1);
		needle.lineTo(.1f,0);
		needle.closePath();
	}
	
	public void setValue(Value value)
	{
		this.value = value;
		value.addValueListener(this);
	}

	public void setHalf(double halfPoint)
	{
		// exp(-coefficient * halfPoint) is then about 0.5, which puts the needle straight up at
		// halfPoint; a halfPoint of zero gives an infinite coefficient.
		coefficient = LNHALF / halfPoint;
	}
	
	public void createBackground()
	{
		width = getWidth();
		height = getHeight();
		// A zero-sized panel keeps the previous image, or none, until a later resize.
		if(width <= 0 || height <= 0){
			return;
		}
		background = createImage(width, height);
		Graphics2D g2 = (Graphics2D)background.getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int graphicHeight = height - MARGIN * 2;
		int graphicWidth = width - MARGIN * 2;
		// Radius is 90% of the smaller of the usable height and half the usable width. At 200 by
		// 100, height 90 beats 95, so the radius is 81.
		if(graphicHeight < graphicWidth / 2){
			radius = graphicHeight * .9;
		} else {
			radius = (graphicWidth / 2) * .9;
		}

		needleX = width / 2.0;
		needleY = height -MARGIN - radius / 9;
				
		Color savedColor = g2.getColor();
		Shape savedClip = g2.getClip();

		// Clipping above the bottom margin cuts the circle, whose centre sits near the bottom,
		// down to its upper part.
		g2.clipRect(0,0,width, height - MARGIN);
	
		g2.setColor(Color.green);
		g2.fill(new Ellipse2D.Double(width / 2.0 - radius, height - MARGIN - 1.1 *radius, 2*radius, 2*radius));
		g2.setColor(Color.black);
		g2.draw(new Ellipse2D.Double(width / 2.0 - radius, height - MARGIN - 1.1 *radius, 2*radius, 2*radius));
		g2.setColor(Color.gray);
		g2.draw(new Line2D.Double(needleX, needleY, needleX - radius * 1d, needleY));

		g2.setClip(savedClip);
		g2.setColor(savedColor);
	}

	public void reset()
	{
		bestValue = Double.MAX_VALUE;
		repaint();
	}

	public void paint(Graphics g)
	{
		double myValue = 0d;
		if(value != null){
			myValue = value.getValue();
			// The minimum is updated only when paint runs, so values that come and go between
			// repaints are never recorded.
			if(bestValue > myValue){
				bestValue = myValue;
			}
		}
				
		super.paint(g);
		if(background == null){
			createBackground();
		}
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawImage(background, 0,0,this);

		if(value != null){
			Color savedColor = g2.getColor();
			AffineTransform savedTransform = g2.getTransform();
		
			g2.setColor(Color.black);
            g2.translate(needleX, needleY);
            g2.scale(radius, radius);
            // The first pi/2 turns the needle's +y tip to point left, and the exp term adds up to
            // another pi toward pointing right.
            g2.rotate(1.5707963267948966d + 3.141592653589793d *
					  (1d - Math.exp(-coefficient * myValue)));
			g2.fill(needle);


			g2.setTransform(savedTransform);
			g2.setColor(Color.red);
			g2.translate(needleX, needleY);
			// The red line is not scaled, so its length is radius in pixels.
			g2.rotate(1.5707963267948966d + 3.141592653589793d *
					  (1d - Math.exp(-coefficient * bestValue)));
			
			g2.draw(new Line2D.Double(0d, 0d,
									  0d, radius));
	
			g2.setTransform(savedTransform);
			g2.setColor(savedColor);
		}
	}

	public void valueChanged(ValueEvent e)
	{
		repaint();
	}
	
	public static void main(String[] args){
		JFrame frame = new JFrame();
		JPanel fa = new Gauge();
        frame.getContentPane().add(fa);
		frame.setSize(600,600);
		frame.show();
	}
}
