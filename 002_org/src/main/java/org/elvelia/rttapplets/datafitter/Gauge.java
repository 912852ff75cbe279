/*
 * A Swing panel that draws a semicircular dial: its needle tracks a Value, and a red line marks
 * the lowest value seen since the last reset. The dial face is rendered into an offscreen image,
 * which is rebuilt on each resize. paint draws that image, then rotates the needle and the
 * best-value mark about a pivot near the bottom. A value of 0 points left, and larger values
 * approach the right end along an exponential curve.
 */
package org.elvelia.rttapplets.datafitter;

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

/*
  
 1. Value (0.0 to infinity)
 2. Best Value (0.0 to Highest Value)

 Mathematics:

 angle(value) = Pi/2 + Pi (1 - e(-coefficient * value))
 .5 = e(-ln2y)

 */
public class Gauge extends JPanel implements ValueListener
{
	public static int MARGIN = 5;
	static double LNHALF = .693197;
	
	/**
	 * Equals LNHALF/50, so by default a value of 50 moves the needle about half way.
	 */
	double coefficient = .02 * LNHALF;
	
	Value value = null;
	/**
	 * Starts at MAX_VALUE so the first finite painted value becomes the best; reset restores this.
	 */
	double bestValue = Double.MAX_VALUE;
	
	double radius;
	
	GeneralPath needle;
	
	Image background;
	int width, height;
	double needleX, needleY;
	
	public Gauge()
	{
		addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e)
				{
					createBackground(getBackground());
					repaint();
				}
			});
		
		needle = new GeneralPath();
		needle.moveTo(0, -.1f);
		needle.lineTo(-.1f, 0);
		needle.lineTo(0, 1);
		needle.lineTo(.1f, 0);
		needle.closePath();
	}

	public void setValue(Value value)
	{
		this.value = value;
		// Each change event from the value triggers a repaint.
		value.addValueListener(this);
	}

	public void setHalf(double halfPoint)
	{
		// With this coefficient, a value equal to halfPoint gives exp(-LNHALF), about one half,
		// which puts the needle near the top of the dial.
		coefficient = LNHALF/halfPoint;
	}
	
	public void createBackground(Color bgcolor)
	{
		width = getWidth();
		height = getHeight();

		// Before layout the panel has no size, so no image is made here; paint checks for a
		// missing background and tries again.
		if(width <= 0 || height <= 0)
		{
			return;
		}
		
		background = createImage(width, height);
		
		Graphics2D g2 = (Graphics2D)background.getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								   RenderingHints.VALUE_ANTIALIAS_ON);

		int graphicHeight = height - MARGIN * 2;
		int graphicWidth = width - MARGIN * 2;

		// Find the radius of the hemisphere
		if(graphicHeight < graphicWidth/2)
		{
			radius = graphicHeight * .9;
		} else {
			radius = (graphicWidth/2) * .9;
		}

		needleX = width/2.0;
		needleY = height - MARGIN - (radius/9);
		
		Color savedColor = g2.getColor();
		Shape savedClip = g2.getClip();
		
		// Cutting off the bottom margin keeps mostly the upper half of a circle whose center sits
		// 0.1 radius above that edge.
		g2.clipRect(0, 0, width, height - MARGIN);
		
		g2.setColor(Color.green);
		g2.fill( new Ellipse2D.Double(width/2.0 - radius,
									  height - MARGIN - 1.1 * radius,
									  2 * radius,
									  2 * radius));
		g2.setColor(Color.black);
		g2.draw( new Ellipse2D.Double(width/2.0 - radius,
									  height - MARGIN - 1.1 * radius,
									  2 * radius,
									  2 * radius));
		
		g2.setColor(Color.gray);
		g2.draw( new Line2D.Double(needleX,
								   needleY,
								   needleX - radius * 1.0,
								   needleY) );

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
		super.paint(g);

		double myValue = 0;

		if(value != null)
		{
			myValue = value.getValue();

			// The best value is updated only while painting, so it reflects only values present
			// when a repaint happens.
			if(bestValue > myValue)
			{
				bestValue = myValue;
			}
		}
		
		if(background == null)
		{
			createBackground(getBackground());
		}

		if(background == null)
			return;

		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								   RenderingHints.VALUE_ANTIALIAS_ON);

		g2.drawImage(background, 0, 0, this);

		if(value == null)
			return;


		Color savedColor = g2.getColor();
		AffineTransform savedTransform = g2.getTransform();
		
		// Draw the needle
		g2.setColor(Color.black);
		g2.translate(needleX, needleY);
		// Scaling by radius stretches the unit-length needle shape to reach the rim.
		g2.scale(radius, radius);
		g2.rotate(Math.PI/2 + Math.PI * (1 - Math.exp(-coefficient * myValue)));
		
		g2.fill(needle);

		// Restoring the transform drops the needle's scaling, which is why the best-value mark is
		// drawn with an explicit radius length.
		g2.setTransform(savedTransform);

		// Draw the best value
		g2.setColor(Color.red);
		g2.translate(needleX, needleY);
		g2.rotate(Math.PI/2 + Math.PI * (1 - Math.exp(-coefficient * bestValue)));
		
		g2.draw(new Line2D.Double(0, 0, 0, radius));
				
		g2.setTransform(savedTransform);
		g2.setColor(savedColor);
		
	}

	public void valueChanged(ValueEvent e)
	{
		repaint();
	}


	public static void main(String argv[])
	{
	    JFrame frame = new JFrame();
	    // No Value is set here, so only the dial face is drawn.
	    JPanel fa = new Gauge();

	    frame.getContentPane().add(fa);

	    frame.setSize(600, 600);
	    frame.show();
	}
	
	
}
