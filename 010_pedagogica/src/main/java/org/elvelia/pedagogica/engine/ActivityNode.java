package org.elvelia.pedagogica.engine;

import java.util.Vector;

/**
 * A script that is a node of its parent activity.
 */
public abstract class ActivityNode extends ActivityScript
{
	/**
	 * The start node is the first of its parent's nodes.
	 */
	public void setStartNode()
	{
		// Without a parent nothing changes.
		if (parent != null) {
			Vector nodes = parent.getActivityNodes();
			// Removing first keeps the node from appearing twice; a node not yet in the list is
			// put at the front.
			nodes.removeElement(this);
			nodes.insertElementAt(this, 0);
		}
	}
}
