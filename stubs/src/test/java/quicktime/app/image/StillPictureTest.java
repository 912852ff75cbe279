package quicktime.app.image;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import quicktime.app.anim.Compositor;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTHandle;

/**
 * A still picture drawn over an offscreen image, moved and turned, the way the collisions'
 * QuickTime picture element draws it.
 */
public class StillPictureTest {

	@Test
	public void pictureIsDrawnMovedTurnedAndWhiteLeftOut() throws Exception {
		// 20x10 picture: left half red, right half white
		BufferedImage pic = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D pg = pic.createGraphics();
		pg.setColor(Color.white);
		pg.fillRect(0, 0, 20, 10);
		pg.setColor(Color.red);
		pg.fillRect(0, 0, 10, 10);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(pic, "png", png);
		BufferedImage off = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D og = off.createGraphics();
		og.setColor(Color.blue);
		og.fillRect(0, 0, 100, 100);

		GraphicsImporterDrawer drawer = new GraphicsImporterDrawer(new DataRef(new QTHandle(png.toByteArray())));
		drawer.setGraphicsMode(new GraphicsMode(36, QDColor.white));
		assertEquals(20, drawer.getDisplayBounds().getWidth());
		drawer.setDisplayBounds(new QDRect(0, 0, 100, 100));
		Matrix m = drawer.getMatrix().copy();
		m.setIdentity();
		m.setTx(40);
		m.setTy(50);
		m.rotate(90, 50, 55);
		drawer.setMatrix(m);
		QDGraphics port = new QDGraphics(new QDRect(0, 0, 100, 100));
		Compositor comp = new Compositor(port, QDColor.white, port);
		comp.addMember(drawer);
		comp.addMember(new QTImageDrawer(off), 32767);
		Image result = Toolkit.getDefaultToolkit().createImage(new QTImageProducer(comp, new Dimension(100, 100)));
		BufferedImage shot = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		shot.createGraphics().drawImage(result, 0, 0, null);

		// turned a quarter counter-clockwise about its centre (50,55): the red half is now below
		assertEquals(Color.red.getRGB(), shot.getRGB(50, 60));
		assertEquals(Color.blue.getRGB(), shot.getRGB(50, 50));
		assertEquals(Color.blue.getRGB(), shot.getRGB(42, 55));
		assertEquals(Color.blue.getRGB(), shot.getRGB(5, 5));
	}
}
