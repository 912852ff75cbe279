package quicktime.qd;

/**
 * Stand-in for QuickTime for Java (not available): a QuickDraw rectangle.
 */
public class QDRect
{
	private int x, y, width, height;

	public QDRect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
