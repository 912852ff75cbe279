package org.elvelia.collisions.engine;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/*
* CCTimer - extension of Swing Timer that keeps a messageID
*/
public class CCTimer extends Timer
{
	/**
	 * An ID kept with the timer so a listener shared by several timers can tell which one fired.
	 */
	public int messageID;
	
	public CCTimer(int delay, ActionListener listener, int msgID)
	{
		super(delay, listener);
		
		messageID = msgID;
	}	
}
