package org.elvelia.multimedia.quicktime.event;

import java.util.EventListener;

/**
 * Receives the MovieEvents of a movie.
 */
public interface MovieListener extends EventListener
{
	/**
	 * Called on the thread that fires the event; CCQTManager's clock fires on the Swing event
	 * thread.
	 */
	public void movieNotice(MovieEvent evt);
}
