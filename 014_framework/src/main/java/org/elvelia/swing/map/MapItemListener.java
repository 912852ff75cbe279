/*
 * Receivers of MapView item events; each method gets a MapEvent whose data is the mouse event that
 * caused it.
 */
package org.elvelia.swing.map;

import java.util.EventListener;

public interface MapItemListener extends EventListener
{
	public void mapItemSelection(MapEvent event);

	public void mapItemMove(MapEvent event);

	public void mapItemOpen(MapEvent event);

	public void mapItemCreate(MapEvent event);

	public void mapItemPopup(MapEvent event);

	public void mapItemDelete(MapEvent event);
}
