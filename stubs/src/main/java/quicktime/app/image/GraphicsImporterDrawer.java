package quicktime.app.image;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import quicktime.QTException;
import quicktime.qd.QDDimension;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;

/**
 * Stand-in for QuickTime for Java (not available): imports a still picture (every format
 * javax.imageio reads) and draws it through its matrix. The display bounds are the matrix seen as
 * the rectangle the picture lands in.
 */
public class GraphicsImporterDrawer
{
	private BufferedImage picture;
	private BufferedImage drawn;
	private GraphicsMode mode;
	private Matrix matrix = new Matrix();

	public GraphicsImporterDrawer(DataRef dataRef) throws QTException
	{
		if(dataRef == null) throw new QTException("no data reference");
		try{
			InputStream in = dataRef.openStream();
			try{
				picture = ImageIO.read(in);
			}finally{
				in.close();
			}
		}catch(Exception e){
			throw new QTException("cannot read image: " + e);
		}
		if(picture == null) throw new QTException("unknown image format");
		drawn = picture;
	}

	/**
	 * In transparent mode (36) the pixels of the mode's colour are made see-through.
	 */
	public void setGraphicsMode(GraphicsMode mode)
	{
		if(this.mode == mode) return;
		this.mode = mode;
		drawn = picture;
		if(mode == null || mode.getMode() != GraphicsMode.TRANSPARENT) return;
		int key = mode.getColor().getColor().getRGB() & 0xffffff;
		drawn = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for(int y = 0; y < picture.getHeight(); y++){
			for(int x = 0; x < picture.getWidth(); x++){
				int rgb = picture.getRGB(x, y);
				if((rgb & 0xffffff) != key) drawn.setRGB(x, y, rgb);
			}
		}
	}

	public QDDimension getOriginalSize()
	{
		return new QDDimension(picture.getWidth(), picture.getHeight());
	}

	public QDRect getDisplayBounds()
	{
		Rectangle r = matrix.getTransform().createTransformedShape(
			new Rectangle(0, 0, picture.getWidth(), picture.getHeight())).getBounds();
		return new QDRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * Scales and moves the picture so that it fills the rectangle.
	 */
	public void setDisplayBounds(QDRect r)
	{
		AffineTransform t = AffineTransform.getTranslateInstance(r.getX(), r.getY());
		t.scale((double)r.getWidth() / picture.getWidth(), (double)r.getHeight() / picture.getHeight());
		matrix = new Matrix(t);
	}

	public Matrix getMatrix()
	{
		return matrix.copy();
	}

	public void setMatrix(Matrix matrix)
	{
		this.matrix = matrix.copy();
	}

	public void draw(Graphics2D g)
	{
		g.drawImage(drawn, matrix.getTransform(), null);
	}
}
