/*
 * Draws a curly-brace outline stretched to fill the panel. The shape is defined once in a 10 by
 * 100 unit space, and the resize handler rebuilds the transform that maps it onto the current
 * size.
 */
package org.elvelia.graphfunction.ui;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Bracket extends JPanel
{
	protected GeneralPath bracketCurve;

	BasicStroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
	AffineTransform transform = new AffineTransform();
	public Bracket()
	{
		// Unit-space brace curving from (10,0) to a point at (0,50) and back to (10,100).
		bracketCurve = new GeneralPath();
		bracketCurve.moveTo(10, 0);
		bracketCurve.quadTo(0,10,5,40);
		bracketCurve.lineTo(0,50);
		bracketCurve.lineTo(5,60);
		bracketCurve.quadTo(0,90,10,100);

	this.addComponentListener(new ComponentAdapter(){
		public void componentResized(ComponentEvent e){
			setTransform();
		}
	});
		
	}
	
	public void setTransform()
	{
		// A translate of 3 plus a scale fits the unit box into width minus 6 and height minus 5.
		// At 30 by 140 the scale is 2.4 by 1.35, so (0,50) lands at (3, 70.5).
		transform.setToTranslation(3d,3d);
		double width = (double)(getWidth()-6);
		double height = (double)(getHeight()-5);
		transform.scale(width / 10d, height /100d);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(stroke);
		// Drawing a transformed copy leaves bracketCurve in unit space; before the first resize
		// the transform is the identity.
		g2.draw(bracketCurve.createTransformedShape(transform));
	}
		
	public static void main(String[] args){
		JFrame frame = new JFrame();
		Bracket fa = new Bracket();
        frame.getContentPane().add(fa);
		frame.setSize(30,140);
		frame.show();
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){System.exit(0);}
		});
	}
}
