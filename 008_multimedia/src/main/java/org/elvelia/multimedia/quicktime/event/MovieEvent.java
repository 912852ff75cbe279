package org.elvelia.multimedia.quicktime.event;

import java.awt.AWTEvent;

/**
 * Event sent by a movie to its MovieListeners. Ids: -1 movie loaded, 1 movie time changed,
 * 3 click in a hotspot (info: VRHotSpotInfo), 4/5/6 enter/within/exit a hotspot (info: the hotspot
 * id as an Integer), 7 go to URL (info: the URL String), 8 get external movie.
 */
public class MovieEvent extends AWTEvent
{
	/**
	 * Extra data whose type depends on the id, as listed above; null when built without it.
	 */
	private Object info;

	public MovieEvent(Object source, int id)
	{
		this(source, id, null);
	}

	public MovieEvent(Object source, int id, Object info)
	{
		super(source, id);
		this.info = info;
	}

	public Object getInfo()
	{
		return info;
	}
}
