package org.elvelia.swing.map;

import java.util.EventObject;

/**
 * An event of a MapView about one of its items; data is the mouse event that caused it.
 */
public class MapEvent extends EventObject
{
	protected MapItem mapItem;
	protected Object data;
	/**
	 * MapView sets this when more than one item was selected as the event fired.
	 */
	protected boolean multipleSelection;

	public MapEvent(Object source, MapItem mapItem, Object data, boolean multipleSelection)
	{
		super(source);
		this.mapItem = mapItem;
		this.data = data;
		this.multipleSelection = multipleSelection;
	}

	public MapItem getMapItem()
	{
		return mapItem;
	}

	public Object getData()
	{
		return data;
	}

	public boolean isMultipleSelection()
	{
		return multipleSelection;
	}
}
