package org.elvelia.collisions.engine;

import org.elvelia.multimedia.sound.CCTune;

/**
 * Used to play tune for sound collision
 *
 */
class SoundThread extends Thread
{
	/**
	 * A value of -1 means there is no pending note; run() resets it to -1 when it picks up each
	 * note.
	 */
	int currNote = -1;
	int note;
	
	CCTune tune = null;
	
	// Sleep time depends on whether JavaSound was initialized
	private int sleepTime = 10;
	
	private static boolean QTWasInit = false;
	
    /**
     * Constuctor for the SoundThread
     * @param channelInd Channel number to be used in tune
     * @param note Note to be played
     */
    public SoundThread( int channelInd, int note )
    {
        this.note = note;
        tune = new CCTune( channelInd );
        
    	// The note length and idle poll are 10 ms when JavaSound was initialised, otherwise 50 ms.
    	sleepTime = (CCTune.isJavaSoundWasInit())?10:50;
        
		// The thread starts inside the constructor, so it runs for the life of the object and the
		// loop in run() never exits.
		start(); 
    }
    
	/**
	 * Plays the default note
	 */
	public void play()
	{
	    play( note );
	}

    /**
     * @param nt Note to be played
     */
    public void play( int nt )
    {
        if( tune == null ) return;
        
		// Only the latest request is kept; a second call before run() picks up the note replaces
		// the first.
		synchronized( this )
		{
			currNote = nt;
		}
    }

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() 
	{
	    if( tune == null ) return;

		while( true )
		{
			try
			{
				int n;
				synchronized( this )
				{
					n = currNote;
					currNote = -1;
				}
				if( n < 0 )
				{
				    Thread.sleep( sleepTime );
				}
				else
				{
					tune.noteOn( n );
				    Thread.sleep(sleepTime);
				    tune.noteOff(n);
				}
			}
			catch( Exception e)
			{
				System.err.println("Exception 2 " + e );
			}
		}
	}
}
