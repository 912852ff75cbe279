/*
 * Swing panel that plots FunctionGraph objects over gray axes crossing at the panel centre. Graphs
 * are kept in the order added. A resize or a scale change calls reset on each graph and then
 * repaints. Painting draws the axes first and then each graph in that order.
 */
package org.elvelia.algebra.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws the x and y axes crossing at the centre, then each graph in the order added. The scales are
 * in pixels per unit.
 */
public class FunctionGraphwindow extends JPanel
{
    private Vector graphs = new Vector();
    /**
     * Pixels per unit along x; 20 means x = 1 lies 20 px right of the centre.
     */
    private double xscale = 20.0;
    private double yscale = 20.0;

    public FunctionGraphwindow()
    {
	super();
	setBackground(Color.white);
	// A resize moves the centre, so graphs built for the old size are reset.
	addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    resetGraphs();
		}
	    });
    }

    public void addGraph(FunctionGraph graph)
    {
	graphs.add(graph);
	repaint();
    }

    public double getXscale()
    {
	return xscale;
    }

    public void setXscale(double scale)
    {
	xscale = scale;
	resetGraphs();
    }

    public double getYscale()
    {
	return yscale;
    }

    public void setYscale(double scale)
    {
	yscale = scale;
	resetGraphs();
    }

    /**
     * The screen point of the origin.
     */
    public Point getAxis()
    {
	// Integer division: a panel 301 px wide puts the origin at column 150.
	return new Point(getWidth() / 2, getHeight() / 2);
    }

    private void resetGraphs()
    {
	Enumeration each = graphs.elements();
	while (each.hasMoreElements()) {
	    ((FunctionGraph) each.nextElement()).reset();
	}
	repaint();
    }

    public void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	Point axis = getAxis();
	g.setColor(Color.gray);
	g.drawLine(0, axis.y, getWidth(), axis.y);
	g.drawLine(axis.x, 0, axis.x, getHeight());

	// The axes are drawn before the graphs, so plots paint over them.
	Enumeration each = graphs.elements();
	while (each.hasMoreElements()) {
	    ((FunctionGraph) each.nextElement()).draw((Graphics2D) g);
	}
    }
}
