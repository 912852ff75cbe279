package quicktime.std.image;

import quicktime.qd.QDColor;

/**
 * Stand-in for QuickTime for Java (not available): a transfer mode and its colour. Mode 36
 * (transparent) leaves the pixels of that colour undrawn.
 */
public class GraphicsMode
{
	public static final int TRANSPARENT = 36;

	private int mode;
	private QDColor color;

	public GraphicsMode(int mode, QDColor color)
	{
		this.mode = mode;
		this.color = color;
	}

	public int getMode()
	{
		return mode;
	}

	public QDColor getColor()
	{
		return color;
	}
}
