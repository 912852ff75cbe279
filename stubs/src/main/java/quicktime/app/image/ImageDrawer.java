package quicktime.app.image;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

/**
 * Stand-in for QuickTime for Java (not available): holds an image; gives the QuickTime logo
 * (qtlogo.png beside this class).
 */
public class ImageDrawer
{
	private static ImageDrawer qtLogo;

	private Image image;

	public ImageDrawer(Image image)
	{
		this.image = image;
	}

	public static synchronized ImageDrawer getQTLogo()
	{
		if(qtLogo == null){
			Image logo;
			try{
				logo = ImageIO.read(ImageDrawer.class.getResource("qtlogo.png"));
			}catch(Exception e){
				// An unreadable qtlogo.png gives a blank 1×1 image here, not the QuickTime logo.
				logo = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			}
			qtLogo = new ImageDrawer(logo);
		}
		return qtLogo;
	}

	public Image getImage()
	{
		return image;
	}
}
