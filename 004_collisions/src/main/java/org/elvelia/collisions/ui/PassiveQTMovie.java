/*
 * Shows a QuickTime movie as a framework element and hands playback to a CCQTManager. initMovie
 * stores the URL and the QuickTime logo at once. It defers building the manager and the
 * MoviePresenter to the Swing event thread. Until then paintSpecific draws the logo, and most
 * control calls do nothing because qtManager is null. Listeners added before the manager exists
 * are queued in pendingListeners and get a loaded event once the movie is ready. The first start
 * moves them into the manager, after which the queue is null. Most other methods forward to the
 * manager when it exists.
 */
package org.elvelia.collisions.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.elvelia.framework.simulation.SimulationListener;
import org.elvelia.multimedia.quicktime.event.MovieEvent;
import org.elvelia.multimedia.quicktime.event.MovieListener;
import org.elvelia.multimedia.quicktime.util.CCQTManager;
import org.elvelia.multimedia.quicktime.util.CCQTMovieOwner;

import quicktime.app.image.ImageDrawer;
import quicktime.app.image.ImagePresenter;
import quicktime.app.players.MoviePresenter;
import quicktime.qd.Region;
import quicktime.std.movies.Movie;

public final class PassiveQTMovie extends PassiveElement implements JWorldElementCover, CCQTMovieOwner, MovieListener
{
	/**
	 * Set on the event thread; once non-null, paintSpecific draws movie frames instead of the
	 * logo.
	 */
	private MoviePresenter qtPlayer;
	/**
	 * Built on the first load and given the new URL on later loads.
	 */
	private CCQTManager qtManager;
	private String movieURL;
	private boolean adjust;
	
	/**
	 * Kept here so initMovie can apply it to a manager built later; defaults to normal speed.
	 */
	protected float movieRate = 1f;
	
	/**
	 * Becomes null after start hands its listeners to the manager.
	 */
	Vector pendingListeners = new Vector();
	Image logoImage;
	
	void loadFromInstance(PassiveElement instance)
	{
		load(instance);
	}

	public void load(PassiveElement originalInstnace)
	{
		super.load(originalInstnace);
		// getMovie reflects the manager as it stands now, since initMovie builds or retargets it
		// later on the event thread.
		if(originalInstnace instanceof PassiveQTMovie) {
			movieURL = ((PassiveQTMovie)originalInstnace).movieURL;
			adjust = ((PassiveQTMovie)originalInstnace).adjust;
			initMovie(movieURL, this.getSize().width, this.getSize().height, adjust);
			Movie originalMovie = ((PassiveQTMovie)originalInstnace).getMovie();
			if(originalMovie != null && getMovie() != null){
				setMovieRate(((PassiveQTMovie)originalInstnace).getMovieRate());
				setQTMovieVolume(((PassiveQTMovie)originalInstnace).getQTMovieVolume());
				// The source's volume is passed to both volume setters.
				setMovieVolume(((PassiveQTMovie)originalInstnace).getQTMovieVolume());
			}
		}
	}


	protected PassiveQTMovie(String _movieURL, int _iconWidth, int _iconHeight, Component _c)
	{
		// The component is set first so the deferred task can find its frame and repaint it.
		setComponent(_c);
		initMovie(_movieURL, _iconWidth, _iconHeight, false);
	}

	protected PassiveQTMovie(String _movieURL, int _iconWidth, int _iconHeight, boolean _adjust, Component _c){
		setComponent(_c);
		initMovie(_movieURL, _iconWidth, _iconHeight, _adjust);
	}


	private void initMovie(final String _movieURL, int _iconWidth, int _iconHeight, final boolean _adjust)
	{		
		// The logo is taken synchronously so paint has something to show while loading.
		final ImageDrawer qtLogo = ImageDrawer.getQTLogo();
		logoImage = qtLogo.getImage();
		this.movieURL = _movieURL;
		this.adjust = _adjust;
		// run reads the movieURL, adjust and movieRate fields rather than the arguments, so a
		// later initMovie before it runs changes what is loaded.
		SwingUtilities.invokeLater(new Runnable() { public void run(){
			try{
				Frame frame = GUIPanel.findNearestFrame(getComponent());
				if(getComponent() != null) getComponent().repaint();
				if(frame != null) frame.setCursor(Cursor.WAIT_CURSOR);
				if(qtManager == null){
					qtManager = new CCQTManager(movieURL);
				}
				else qtManager.setMovieURL(movieURL);
				Movie movie = getMovie();
				// Applies any rate set before the manager existed.
				qtManager.setMovieRate(movieRate);
			
				qtPlayer = new MoviePresenter(movie);
				// With adjust, the element takes the movie box size.
				if(adjust)PassiveQTMovie.this.setSize(movie.getBox().getWidth(), movie.getBox().getHeight());
				if(frame != null) {
					frame.setCursor(Cursor.DEFAULT_CURSOR);
				}
				// Same lock as addMovieListener and removeMovieListener, so the queue cannot
				// change during the loop.
				synchronized( PassiveQTMovie.this ){
					
					// Now that we have a movie notify any pending listeners
					if (pendingListeners != null) {
						// -1 marks the movie as loaded
						MovieEvent movieLoadedEvent = new MovieEvent(PassiveQTMovie.this, -1);
						for(int i = 0; i < pendingListeners.size(); i++){
							MovieListener l = (MovieListener)pendingListeners.elementAt(i);
							// The notified listeners stay queued until start passes them to the
							// manager.
							l.movieNotice(movieLoadedEvent);
						}
					}
				}
	    }catch(Exception e){
	    	// On failure, qtPlayer keeps its previous value, so the logo or the old movie is still
	    	// drawn.
	    	System.out.println("PassiveQTMovie init " + e);
	    	e.printStackTrace();
	    }
		}});
	}

	public void setMovieFromURL(String _movieURL, int _width, int _height, boolean _adjust){
		initMovie(_movieURL, _width, _height, _adjust);
	}

	protected void paintSpecific(Graphics g, Graphics sg)
	{
		try{
			if(qtPlayer != null){
				// The current frame is scaled to the element's size and drawn at its location.
				Image javaImage = qtManager.getCurrFrameAsJavaImage(qtPlayer, getSize());
				g.drawImage(javaImage, this.getLocation().x, this.getLocation().y, null);
			}else if(logoImage != null){
				g.drawImage(logoImage, this.getLocation().x, this.getLocation().y, null);
			}
		}catch(Exception e){
			System.out.println("PassiveQTMovie paintSpecific " + e );
		}
	}

	public float getMovieRate()
	{
		return movieRate;
	}

	public synchronized void setMovieRate(float rate)
	{
		this.movieRate = rate;
		// Stored even without a manager, so the rate still applies when initMovie builds one.
		if(qtManager != null) qtManager.setMovieRate(movieRate);
	}

	public void inverseRate(){
		// Flips the direction: a rate of 1 becomes -1, and -1 becomes 1.
		setMovieRate(-getMovieRate());
	}

	public void stop()
	{
		if(qtManager != null) qtManager.stop();
	}


	public void reset()
	{
		if(qtManager != null) qtManager.reset();
	}

	public boolean isRunning()
	{
		if(qtManager != null) return qtManager.isRunning();
		return false;
	}

	public void nextStep()
	{
		if(qtManager != null) qtManager.nextStep();
	}


	public void continueSteps()
	{
		if(qtManager != null) qtManager.continueSteps();
	}


	public void start()
	{
		// If we have pending listeners then pass them to the manager
		if(qtManager != null) {
			// Only the first start finds the queue; later starts skip this because it has been set
			// to null.
			if (pendingListeners != null) {
				for(int i = 0; i < pendingListeners.size(); i++){
		  		MovieListener l = (MovieListener)pendingListeners.elementAt(i);
		  		qtManager.addMovieListener(l);
		  	}
	  		pendingListeners.removeAllElements();
	  		pendingListeners = null;
			}
				
			qtManager.start();
		}		
	}


	public void doOneStep()
	{
		if(qtManager != null) qtManager.doOneStep();
	}


	public int getSimulationState()
	{
		// Zero is returned while no manager exists.
		if(qtManager != null) return qtManager.getSimulationState();
		return 0;
	}

	public void muteMovieVolume(){
		if(qtManager != null) qtManager.muteMovieVolume();
	}

	public void unMuteMovieVolume(){
		if(qtManager != null) qtManager.unMuteMovieVolume();
	}

	public synchronized float getQTMovieVolume(){
		float retValue = 0f;
		if(qtManager != null) retValue =  qtManager.getQTMovieVolume();
		return retValue;
	}

	public synchronized void setQTMovieVolume(float newVolume){
		if(qtManager != null) qtManager.setQTMovieVolume(newVolume);
	}

	public synchronized float getMovieVolume(){
		float retValue = 0f;
		if(qtManager != null) retValue =  qtManager.getMovieVolume();
		return retValue;
	}

	public synchronized void setMovieVolume(float newVolume){
		if(qtManager != null) qtManager.setMovieVolume(newVolume);
	}



	public Movie getMovie() {
		if(qtManager != null) return qtManager.getMovie();
		return null;
	}

	public String getMovieURL() {
		if(qtManager != null) return qtManager.getMovieURL();
		return null;
	}

	public void setMovieURL(String url) {
		if(qtManager != null) qtManager.setMovieURL(url);
	}

	public synchronized void addMovieListener(MovieListener l) {
		// Before the manager exists, listeners are queued without duplicates.
		if(qtManager != null) qtManager.addMovieListener(l);
		else if(!pendingListeners.contains(l))pendingListeners.addElement(l);
	}

	public synchronized void removeMovieListener(MovieListener l) {
		// The null check covers calls after start has dropped the queue.
		if(qtManager != null) qtManager.removeMovieListener(l);
		else if (pendingListeners != null)
			if(pendingListeners.contains(l))pendingListeners.removeElement(l);
	}

	public void setMovieClip(Region clip) {
		if(qtManager != null){
			qtManager.setMovieClip(clip);
			try{
				// The presenter takes the manager's resulting clip; errors are ignored.
				if(qtPlayer != null){
					((ImagePresenter)qtPlayer).setClip(qtManager.getMovieClip());
				}
			}catch(Exception e){
			}
		}
	}

	public void setMovieClip(String url) {
		if(qtManager != null){
			qtManager.setMovieClip(url);
			try{
				if(qtPlayer != null){
					((ImagePresenter)qtPlayer).setClip(qtManager.getMovieClip());
				}
			}catch(Exception e){
			}
		}
	}

	public void setMovieClip(String url, float angle, float ax, float ay) {
		if(qtManager != null){
			qtManager.setMovieClip(url, angle, ax, ay);
			try{
				if(qtPlayer != null){
					((ImagePresenter)qtPlayer).setClip(qtManager.getMovieClip());
				}
			}catch(Exception e){
			}
		}
	}



	public void disposeMovie(){
		if(qtManager != null) qtManager.disposeMovie();
	}

	public int getCurrentFrame(){
		if(qtManager != null) return qtManager.getCurrentFrame();
		return 0;
	}

	public float getCurrentTime(){
		if(qtManager != null) return qtManager.getCurrentTime();
		return 0;
	}

	public void setCurrentFrame(int _newFrame){
		if(qtManager != null) qtManager.setCurrentFrame(_newFrame);
	}

	public void setCurrentTime(float newTime){
		if(qtManager != null) qtManager.setCurrentTime(newTime);
	}

	public void movieNotice(MovieEvent me) {
		try{
			// Any movie event causes a task pass over all movies once a movie is loaded.
			if(getMovie() != null)Movie.taskAll(0);
		}catch(java.lang.Exception e){
		}
	}

	public int getDragMode(){
		return 0;
	}

	public void setDragMode(int newMode){
	}

	public void setIcon(String imageURLStr, int width, int height,
			boolean adjust) {
		// Forces adjust to true, so the movie box sets the element's size.
		setMovieFromURL(imageURLStr, width, height, true);
	}

	public void setIcon(String imageURLStr, int width, int height) {
		setIcon(imageURLStr, width, height, true);
	}


	public Object getCoverOwner() {
		return null;
	}

	public void setIconWidth(int w)
	{
		Dimension d = getSize();
		d.width = w;
		setSize(d);
	}

	public void setIconHeight(int h)
	{
		Dimension d = getSize();
		d.height = h;
		setSize(d);
	}

	public void setIcon(String imageURL)
	{
		setMovieFromURL(imageURL, 0, 0, true);
	}
	
	public void setIconScale(boolean s)
	{
	}

	public void setIconSize(int w, int h, boolean sc)
	{
		setSize(w, h);
	}

	public int getIconWidth() {
		return getSize().width;
	}

	public int getIconHeight() {
		return getSize().height;
	}

	public boolean isIconScale() {
		return false;
	}

	public void clearCover() {
	}

	public void externalPaint(Graphics g, JComponent _c)
	{
		super.paint(g);
	}

	public double getRotateAngle()
	{
		return 0.0;
	}

	public void setRotateAngle(double rotateAngle)
	{

	}

	public void setLocation(int _locX, int _locY, int alignment)
	{
		// Alignment is ignored; the point is always the top-left corner.
		super.setLocation(_locX, _locY);
	}

	public void setRotatingEnabled(boolean rotatingEnabled)
	{
	}

	public boolean isRotatingEnabled()
	{
		return false;
	}

	/***************************************************
	 **************************************************
	 ***            Inherited Simulation Interfaces ***
	 **************************************************
	 **************************************************/

	public int getAvailableSteps() {
		// The simulation interface methods not forwarded to the manager report zero or do nothing.
		return 0;
	}

	public int getCurrentStepNumber() {
		return 0;
	}

	public void goToStep(int currentStepNumber) {
	}

	public void gotoPreviousStep() {
	}

	public void addSimulationListener(SimulationListener listener) {
		// The listener is only reported, never stored.
		System.err.println("Simulation Listeners are not supported yet in " +
				getClass().getName());

	}

	public void removeSimulationListener(SimulationListener listener) {
		System.err.println("Simulation Listeners are not supported yet in " +
				getClass().getName());
	}
}
