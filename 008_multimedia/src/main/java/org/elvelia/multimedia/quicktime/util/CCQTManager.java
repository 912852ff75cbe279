package org.elvelia.multimedia.quicktime.util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Timer;

import org.elvelia.multimedia.quicktime.event.MovieEvent;
import org.elvelia.multimedia.quicktime.event.MovieListener;

import quicktime.QTException;
import quicktime.app.players.MoviePresenter;
import quicktime.qd.Region;
import quicktime.std.movies.Movie;
import quicktime.std.movies.media.DataRef;

/**
 * Owns one QuickTime movie: plays it at a rate, steps and seeks it by time or frame, sets its
 * volume and clip, renders its current frame as a java.awt.Image and tells its MovieListeners
 * (id 1) whenever the movie time changes.
 */
public class CCQTManager
{
	/** Simulation states: at the start of the movie, stopped elsewhere, playing. */
	public static final int STATE_RESET = 1;
	public static final int STATE_STOPPED = 2;
	public static final int STATE_RUNNING = 3;

	private String movieURL;
	private Movie movie;
	private float movieRate = 1f;
	private float movieVolume = 1f;
	private boolean muted = false;
	private Region movieClip;
	private Vector listeners = new Vector();

	/** Sends the time-changed events while the movie plays. */
	private Timer clock = new Timer(40, new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Stops once the rate is zero but still fires this last event, so listeners see
				// the final time.
				if(!isRunning()) clock.stop();
				fireMovieEvent(1);
			}
		});

	public CCQTManager(String url) throws QTException
	{
		loadMovie(url);
	}

	private void loadMovie(String url) throws QTException
	{
		// Stops the old movie and its clock before it is replaced.
		stop();
		movieURL = url;
		movie = null;
		if(url == null) return;
		movie = Movie.fromDataRef(new DataRef(url));
		// A new movie takes over the muted state and the stored volume.
		movie.setVolume(muted ? 0f : movieVolume);
	}

	public void setMovieURL(String url)
	{
		try{
			loadMovie(url);
		}catch(QTException e){
			System.out.println("CCQTManager can't open " + url + ": " + e.getMessage());
		}
	}

	public String getMovieURL()
	{
		return movieURL;
	}

	public Movie getMovie()
	{
		return movie;
	}

	/**
	 * The rate used by start(); a negative rate plays backwards.
	 */
	public void setMovieRate(float rate)
	{
		movieRate = rate;
		// A stopped movie keeps rate 0; the new rate then applies on the next start.
		if(isRunning()) movie.setRate(rate);
	}

	public Image getCurrFrameAsJavaImage(MoviePresenter presenter, Dimension size) throws QTException
	{
		// At least 1x1 because BufferedImage refuses a zero size, as a component has before it is
		// laid out.
		BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
			BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		presenter.paint(g, image.getWidth(), image.getHeight());
		g.dispose();
		return image;
	}

	public void start()
	{
		if(movie == null) return;
		movie.setRate(movieRate);
		clock.start();
	}

	public void stop()
	{
		if(movie == null) return;
		movie.setRate(0f);
		clock.stop();
	}

	public void reset()
	{
		if(movie == null) return;
		stop();
		movie.setTime(0);
		fireMovieEvent(1);
	}

	public boolean isRunning()
	{
		// Running is read from the movie's rate, not from the clock.
		return movie != null && movie.getRate() != 0f;
	}

	/**
	 * Stops the movie and moves it one frame on, in the direction of its rate.
	 */
	public void nextStep()
	{
		stop();
		doOneStep();
	}

	public void continueSteps()
	{
		start();
	}

	public void doOneStep()
	{
		if(movie == null) return;
		// Steps backwards when the rate is negative, e.g. from frame 10 to frame 9.
		setCurrentFrame(getCurrentFrame() + (movieRate < 0 ? -1 : 1));
	}

	public int getSimulationState()
	{
		if(movie == null) return 0;
		if(isRunning()) return STATE_RUNNING;
		// 0 when there is no movie; a stopped movie at time 0 counts as reset.
		return (movie.getTime() == 0) ? STATE_RESET : STATE_STOPPED;
	}

	public void addMovieListener(MovieListener l)
	{
		if(!listeners.contains(l)) listeners.addElement(l);
	}

	public void removeMovieListener(MovieListener l)
	{
		listeners.removeElement(l);
	}

	protected void fireMovieEvent(int id)
	{
		MovieEvent evt = new MovieEvent(this, id);
		// Notifies from a copy so a listener may add or remove listeners while being called.
		Vector v = (Vector)listeners.clone();
		for(int i = 0; i < v.size(); i++){
			((MovieListener)v.elementAt(i)).movieNotice(evt);
		}
	}

	public void muteMovieVolume()
	{
		muted = true;
		if(movie != null) movie.setVolume(0f);
	}

	public void unMuteMovieVolume()
	{
		muted = false;
		if(movie != null) movie.setVolume(movieVolume);
	}

	/**
	 * @return the volume the movie plays at now (0 while muted)
	 */
	public float getQTMovieVolume()
	{
		return (movie == null) ? 0f : movie.getVolume();
	}

	public void setQTMovieVolume(float volume)
	{
		if(movie != null) movie.setVolume(volume);
	}

	/**
	 * @return the volume the movie is set to, kept while it is muted
	 */
	public float getMovieVolume()
	{
		return movieVolume;
	}

	public void setMovieVolume(float volume)
	{
		movieVolume = volume;
		// While muted only the stored value changes; unMuteMovieVolume applies it.
		if(!muted) setQTMovieVolume(volume);
	}

	public void setMovieClip(Region clip)
	{
		movieClip = clip;
	}

	/**
	 * The clip is the non-white part of the mask image at the URL.
	 */
	public void setMovieClip(String url)
	{
		setMovieClip(url, 0f, 0f, 0f);
	}

	/**
	 * As setMovieClip(url), the mask then turned by angle degrees (counter-clockwise) about ax, ay.
	 */
	public void setMovieClip(String url, float angle, float ax, float ay)
	{
		try{
			InputStream in = new DataRef(url).openStream();
			BufferedImage mask = ImageIO.read(in);
			in.close();
			GeneralPath path = new GeneralPath();
			for(int y = 0; y < mask.getHeight(); y++){
				int x = 0;
				while(x < mask.getWidth()){
					int x0 = x;
					while(x < mask.getWidth() && (mask.getRGB(x, y) & 0xffffff) != 0xffffff) x++;
					// Each run becomes a rectangle one pixel tall; non-white pixels 3..6 on row 2
					// give Rectangle(3, 2, 4, 1).
					if(x > x0) path.append(new Rectangle(x0, y, x - x0, 1), false);
					// Steps over the white pixel that ended the run.
					x++;
				}
			}
			Shape shape = path;
			// Negated because the screen's y axis points down, where a positive Java2D rotation
			// turns clockwise.
			if(angle != 0) shape = AffineTransform.getRotateInstance(-Math.toRadians(angle), ax, ay).createTransformedShape(path);
			movieClip = new Region(shape);
		}catch(Exception e){
			// A mask that can't be read leaves the previous clip in place.
			System.out.println("CCQTManager can't read the clip " + url + ": " + e);
		}
	}

	public Region getMovieClip() throws QTException
	{
		return movieClip;
	}

	public void disposeMovie()
	{
		stop();
		// Afterwards the methods that need a movie do nothing until setMovieURL loads another.
		movie = null;
	}

	public float getCurrentTime()
	{
		if(movie == null) return 0f;
		// The movie time counts time-scale units: 1200 at a scale of 600 is 2.0 s.
		return (float)movie.getTime() / movie.getTimeScale();
	}

	public void setCurrentTime(float seconds)
	{
		if(movie == null) return;
		// Rounded to the nearest unit: 2.0 s at a scale of 600 is 1200.
		movie.setTime(Math.round(seconds * movie.getTimeScale()));
		fireMovieEvent(1);
	}

	/**
	 * @return the number of the frame shown now, counted from 0 (0 for a movie without video)
	 */
	public int getCurrentFrame()
	{
		if(movie == null || movie.getFrameDuration() == 0) return 0;
		// Time 1200 with a frame duration of 40 gives frame 30; the 1e-6 keeps a time on a frame
		// boundary from being floored into the previous frame.
		return (int)Math.floor(movie.getTime() / movie.getFrameDuration() + 1e-6);
	}

	public void setCurrentFrame(int frame)
	{
		if(movie == null) return;
		// Frame 30 with a duration of 40 is time 1200; the 1e-6 keeps a product just above 1200
		// from being raised to 1201.
		movie.setTime((int)Math.ceil(frame * movie.getFrameDuration() - 1e-6));
		fireMovieEvent(1);
	}
}
