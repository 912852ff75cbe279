/*
 * Draws a coiled spring as a polyline, stretched and rotated to fit a requested length and angle.
 * A fixed template of 449 smoothed points is built once in static initialization. That step also
 * records the coil's path length length0 and its horizontal extent x0. Each instance scales the
 * template: horizontally by needX/x0, and vertically so the coil keeps roughly its path length. It
 * then rotates the points into rx and ry, which drawSpring joins as lines offset from a centre
 * point.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;

/*
 * The class description springs.
 */
public class CCSpring 
{
	/**
	 * Template points shared by all springs; indices below phistart are skipped when fitting and
	 * drawing.
	 */
	private static double x[], y[];
	
	private static int phistart = 20;
	
	private static double limitx;
	private static double length0 = 0;
	private static double x0 = 0.0d;
	
	public double needX;
	public double needAngle;
	
	public double kx = 1.0d;
	public double ky = 1.0d;
	
	
	// template for drawings
	
	double rx[], ry[];
	
	/**
	 * Shared output buffer for rotate, read straight after each call.
	 */
	private static double rcoord[];
	
	static
	{
		prepareTemplate();
		rcoord = new double[2];
	}
    
    public CCSpring()
    {
    	// Uses the template's own extent and angle 0, giving kx = 1 and ky = 1: an unstretched,
    	// unrotated template.
    	this(x0, 0);
    }
    
    public CCSpring(double _needX, double _needAngle)
    {
    	setSpringParam(_needX, _needAngle);
    }
    
    public void setSpringParam(double _needX, double _needAngle)
    {
    	needX = _needX;
    	needAngle = _needAngle;
    	
    	kx = _needX/x0;
    	// At needX = x0 this gives ky = 1. At needX = limitx the root's argument is exactly 0.1.
    	// Beyond limitx ky is fixed at 0.1, which keeps the root's argument from going negative as
    	// needX nears length0.
    	ky = _needX > limitx ? 0.1 : Math.sqrt((length0*length0 - needX*needX)/(length0*length0 - x0*x0));
     	
    	calculateXY();
    }
    
    private void calculateXY()
    {
    	if(rx == null)
    	  rx = new double[x.length];
    	if(ry == null)
      	  ry = new double[x.length];

    	for(int i = phistart; i < x.length; i++)
    	{
    		// Offsets are taken from point phistart, so the drawn spring starts at the centre
    		// point passed to drawSpring.
    		rotate(kx*(x[i] - x[phistart]), ky*(y[i] - y[phistart]), needAngle);
    		rx[i] = rcoord[0];
    		ry[i] = rcoord[1];
    	}
    }
    
    /*
     * Draw the Spring from current X,Y coordinates
     */
    public void drawSpring(Graphics g, float xc, float yc)
    {
    	if(g == null) return;
    	
    	int fx = 0, fy = 0, lx = 0, ly = 0;
    	
    	// Starts one past phistart, so every segment uses only points that calculateXY has filled.
    	for(int i = phistart + 1; i < x.length; i++)
    	{
    		int x0 = (int)Math.round(xc + rx[i-1]);
    		int y0 = (int)Math.round(yc + ry[i-1]);
    		int x1 = (int)Math.round(xc + rx[i]);
    		int y1 = (int)Math.round(yc + ry[i]);
    		
    		g.drawLine(x0, y0, x1, y1);
    	}
    		
    }
    
    
    private static void prepareTemplate()
    {
        int npoints = 449;
        double wspring = 2;
    	double freq = 1.7f;
    	double hspring = 10;
    	double k = 2.3f;
    	double df = 0.0399999991059303f;
    	
    	length0 = 0.0d;
    	
    	x = new double[npoints];
    	y = new double[npoints];
    	
    	for(int i = 0; i < npoints; i++)
    	{
    		double phi = df*i;
    		double angle = freq*phi;
    		double val = wspring*(phi - k*Math.sin(angle));
    		// Each coordinate is averaged with up to two previous smoothed values, which rounds
    		// off the sharp turns of the raw curve.
    		if(i == 0)
    			x[i] = val;
    		else if(i == 1)
    			x[i] = (val + x[i-1])/2;
    		else
    			x[i] = (val + x[i-1] + x[i-2])/3;
    		
    		double cos = Math.cos(angle);
    		val = hspring*(k*cos - 1.0d)/(k - cos);
    		
    		if(i == 0)
    			y[i] = val;
    		else if(i == 1)
    			y[i] = (val + y[i-1])/2;
    		else
    			y[i] = (val + y[i-1] + y[i-2])/3;
     	    
     		if(i > 0)
     		   length0 += Math.sqrt((x[i] - x[i-1])*(x[i] - x[i-1]) + (y[i] - y[i-1])*(y[i] - y[i-1]));
    	}
    	
    	x0 = x[npoints-1] - x[phistart];
    	System.out.println("length "+length0+" x "+x0);
    	
    	System.out.println("" + (length0/Math.sqrt(length0*length0 - x0*x0)));
    	
    	// Length where the vertical scale would fall to the square root of 0.1.
    	limitx = Math.sqrt(0.9d*length0*length0 + 0.1d*x0*x0);
    }
    
    private static synchronized double[] rotate(double x, double y, double angle)
    {
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// Standard rotation by angle; angle 0 leaves the point unchanged.
		rcoord[0] = x*cos + y*sin;
		rcoord[1] = y*cos - x*sin;
		return rcoord;
    }
}
