package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Snapshot of the trace points of an atom
 *
 */
class TraceState
{
	JAtom owner;
	Point traceArray[];

	/**
	 * The points are copied by reference into an array; a null or empty vector leaves traceArray
	 * null, so draw() does nothing.
	 */
	TraceState( JAtom owner, Vector pointsToRemember )
	{
		this.owner = owner;
	
		if( pointsToRemember == null || pointsToRemember.size() < 1 )
		{
			traceArray = null;
		}
		else
		{
			traceArray = new Point[pointsToRemember.size()];
			for( int i = 0; i < traceArray.length; i++ )
			{
				traceArray[i] = (Point)pointsToRemember.elementAt(i);
			}
		}
	}

	/**
	 * Draws the trace points in the owner's trace color
	 * @param g Graphics to draw on
	 */
	void draw(Graphics g)
	{
		if( owner == null || g == null || traceArray == null ||
			traceArray.length < 1 )
			return;
			
		Color cl = g.getColor();
		Color acl = owner.getTraceColor();
		g.setColor( acl );
		for( int i = 0; i < traceArray.length; i++ )
		{
			Point pt = traceArray[i];
			if( pt != null )
				g.fillOval( pt.x - 2, pt.y - 2, 3, 3 );
		}
		// The caller's colour is restored after drawing.
		g.setColor( cl );
	}
}
