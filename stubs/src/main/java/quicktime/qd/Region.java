package quicktime.qd;

import java.awt.Shape;

/**
 * Stand-in for QuickTime for Java (not available): a clip region, kept as a java.awt.Shape.
 */
public class Region
{
	private Shape shape;

	public Region(Shape shape)
	{
		this.shape = shape;
	}

	public Shape getShape()
	{
		return shape;
	}
}
