package quicktime.qd;

import java.awt.Color;

/**
 * Stand-in for QuickTime for Java (not available): a QuickDraw colour, kept as a java.awt.Color.
 */
public class QDColor
{
	public static final QDColor white = new QDColor(Color.white);

	private Color color;

	public QDColor(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}
}
