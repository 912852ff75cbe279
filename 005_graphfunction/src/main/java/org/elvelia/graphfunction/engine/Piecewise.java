package org.elvelia.graphfunction.engine;

/**
 * A graph function made of pieces, one of which can be selected.
 */
public interface Piecewise
{
	/**
	 * Deletes the selected piece.
	 */
	public void removeSelected();
}
