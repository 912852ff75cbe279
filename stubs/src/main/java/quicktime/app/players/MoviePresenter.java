package quicktime.app.players;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;

import quicktime.QTException;
import quicktime.app.image.ImageDrawer;
import quicktime.app.image.ImagePresenter;
import quicktime.std.movies.Movie;

/**
 * Stand-in for QuickTime for Java (not available): presents a movie. With no decoder, every frame
 * is the QuickTime logo, centred on white and clipped to the presenter's clip.
 */
public class MoviePresenter extends ImagePresenter
{
	private Movie movie;

	public MoviePresenter(Movie movie) throws QTException
	{
		if(movie == null) throw new QTException("no movie");
		this.movie = movie;
	}

	public Movie getMovie()
	{
		return movie;
	}

	public void paint(Graphics2D g, int width, int height)
	{
		if(getClip() != null) g.clip(getClip().getShape());
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		Image logo = ImageDrawer.getQTLogo().getImage();
		g.drawImage(logo, (width - logo.getWidth(null)) / 2, (height - logo.getHeight(null)) / 2, null);
	}
}
