package quicktime.qd;

/**
 * Stand-in for QuickTime for Java (not available): a width and height.
 */
public class QDDimension
{
	private int width, height;

	public QDDimension(int width, int height)
	{
		this.width = width;
		this.height = height;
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
