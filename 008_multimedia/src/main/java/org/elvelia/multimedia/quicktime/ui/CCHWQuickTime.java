package org.elvelia.multimedia.quicktime.ui;

import java.awt.Canvas;
import java.awt.Graphics;
import java.io.File;

import javax.swing.JFileChooser;

import org.elvelia.multimedia.quicktime.event.MovieEvent;
import org.elvelia.multimedia.quicktime.event.MovieListener;
import org.elvelia.multimedia.quicktime.util.CCQTManager;

import quicktime.app.players.MoviePresenter;

/**
 * Heavyweight component that shows and plays a movie the user chooses; the movie itself is kept by
 * a CCQTManager, whose events go to this view's listeners.
 */
public class CCHWQuickTime extends Canvas implements MovieListener
{
	private CCQTManager qtManager;
	private MoviePresenter qtPlayer;

	public CCHWQuickTime()
	{
		try{
			// Starts without a movie; chooseMovie loads one.
			qtManager = new CCQTManager(null);
		}catch(Exception e){
		}
		qtManager.addMovieListener(this);
	}

	/**
	 * Asks for a movie file and shows it; a file that is no movie leaves the view empty.
	 */
	public void chooseMovie()
	{
		JFileChooser chooser = new JFileChooser();
		if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File f = chooser.getSelectedFile();
		// Cleared first so a failed load makes paint clear the view instead of showing the
		// previous movie.
		qtPlayer = null;
		try{
			// The file is given as a URL string because the manager loads movies by URL.
			qtManager.setMovieURL(f.toURI().toURL().toString());
			// setMovieURL reports its own load errors, so a null movie here means the file did not
			// open as a movie.
			if(qtManager.getMovie() != null) qtPlayer = new MoviePresenter(qtManager.getMovie());
		}catch(Exception e){
			System.out.println("CCHWQuickTime chooseMovie " + e);
		}
		repaint();
	}

	public void addMovieListener(MovieListener l)
	{
		qtManager.addMovieListener(l);
	}

	/**
	 * Each time change from the manager redraws the current frame.
	 */
	public void movieNotice(MovieEvent evt)
	{
		repaint();
	}

	public void start()
	{
		qtManager.start();
	}

	public void stop()
	{
		qtManager.stop();
	}

	public void reset()
	{
		qtManager.reset();
	}

	public boolean isRunning()
	{
		return qtManager.isRunning();
	}

	public float getCurrentTime()
	{
		return qtManager.getCurrentTime();
	}

	public void setCurrentTime(float time)
	{
		qtManager.setCurrentTime(time);
	}

	public int getCurrentFrame()
	{
		return qtManager.getCurrentFrame();
	}

	public void setCurrentFrame(int frame)
	{
		qtManager.setCurrentFrame(frame);
	}

	/**
	 * Skips the background clear of the default update, which would flash the canvas on every
	 * frame.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if(qtPlayer == null){
			g.clearRect(0, 0, getWidth(), getHeight());
			return;
		}
		try{
			// The frame is rendered anew at the component's current size on each paint.
			g.drawImage(qtManager.getCurrFrameAsJavaImage(qtPlayer, getSize()), 0, 0, null);
		}catch(Exception e){
		}
	}
}
