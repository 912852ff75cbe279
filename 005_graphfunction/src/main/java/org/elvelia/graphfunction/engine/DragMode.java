package org.elvelia.graphfunction.engine;

/**
 * How a mouse drag changes a graph function: 0 not at all, 1 move both ways, 6 move
 * horizontally, 7 move vertically, 8 stretch horizontally, 9 stretch vertically, 10 reflect x to
 * -x, 11 reflect y to -y.
 */
public class DragMode
{
	private final int value;

	/**
	 * Any int is kept as given; it is not checked against the listed modes.
	 */
	public DragMode(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
