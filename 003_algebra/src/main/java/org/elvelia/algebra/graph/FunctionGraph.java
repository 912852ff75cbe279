package org.elvelia.algebra.graph;

import java.awt.Graphics2D;

/**
 * A plot drawn by a FunctionGraphwindow.
 */
public interface FunctionGraph
{
    /**
     * Called on every repaint, after the axes are drawn, in the order the graphs were added.
     */
    public void draw(Graphics2D g);

    /**
     * Asks for a rebuild before the next draw, as after a resize.
     */
    public void reset();
}
