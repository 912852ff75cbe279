/*
 * Callbacks telling a listener which kind of activity item was selected (arc, node, root or
 * several), and when an item changed.
 */
package org.elvelia.pedagogica.ui.event;

import java.util.EventListener;

public interface ActivityItemListener extends EventListener
{
	public void arcSelected(ActivityItemEvent event);

	public void nodeSelected(ActivityItemEvent event);

	public void rootSelected(ActivityItemEvent event);

	public void multipleSelected(ActivityItemEvent event);

	public void itemChanged(ActivityItemEvent event);
}
