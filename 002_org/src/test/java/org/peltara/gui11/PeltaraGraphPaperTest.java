/*
 * Places a PeltaraGraphPaper for (x-2)^2-5, with window -10 to 10 and two data points, in an
 * applet shown in a frame. Each test builds the graph in setUp, and tearDown disposes the frame.
 * The tests check painted pixels and the automatic axis spacing. They also drive the zoom-out,
 * zoom-in and pan controls by calling the graph's mouse handlers directly.
 */
package org.peltara.gui11;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.peltara.math11.EquationParser;

public class PeltaraGraphPaperTest {

	Frame frame;
	PeltaraGraphPaper graph;

	/** The host's part: an applet that loads the zoom control images beside the class, in a frame. */
	@Before
	public void setUp() throws Exception {
		final Applet host = new Applet() {
			public URL getDocumentBase() {
				// The document base is the class file's own URL, so relative image names resolve
				// beside the class.
				return PeltaraGraphPaper.class.getResource("PeltaraGraphPaper.class");
			}
			public Image getImage(URL base, String name) {
				try {
					return Toolkit.getDefaultToolkit().getImage(new URL(base, name));
				} catch (Exception e) {
					// A bad URL gives no image instead of failing setUp.
					return null;
				}
			}
		};
		graph = new PeltaraGraphPaper(-10, -10, 10, 10, new EquationParser("(x-2)^2-5"));
		// The x values and y values come in separate arrays, giving the points (-4, 3) and (0, 1).
		graph.setData(new double[] {-4, 0}, new double[] {3, 1});
		graph.addZoomControlPanel(host);
		frame = new Frame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.setLayout(new BorderLayout());
				host.add(graph);
				frame.add(host);
				frame.setSize(400, 400);
				frame.setVisible(true);
				// Validating on the event thread gives the graph its size before the tests read
				// getWidth and getHeight.
				frame.validate();
			}
		});
	}

	@After
	public void tearDown() {
		frame.dispose();
	}

	int pixel(BufferedImage img, double x, double y) {
		// Maps a world point to its pixel with the graph's own transform.
		Point p = graph.translate_point(x, y);
		return img.getRGB(p.x, p.y);
	}

	@Test(timeout = 30000)
	public void drawsFunctionAndData() throws Exception {
		final BufferedImage shot = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.paint(shot.getGraphics());
			}
		});
		// At x = -7 the curve is at 76, far above the window, and neither axis passes there, so
		// this pixel is taken as the empty background.
		int blank = pixel(shot, -7, -7);
		// (2, -5) is the vertex of the parabola.
		assertTrue(pixel(shot, 2, -5) != blank);
		assertTrue(pixel(shot, -4, 3) != blank);
		assertTrue(pixel(shot, 0, 1) != blank);
		// At x = -3 the curve is at 20, so (-3, 3) is on neither the curve, a data point nor an
		// axis.
		assertEquals(blank, pixel(shot, -3, 3));
	}

	@Test(timeout = 30000)
	public void wholeNumberLabelsSetBeforeTheFirstDrawLeaveTheSpacingAutomatic() throws Exception {
		PeltaraGraphPaper paper = new PeltaraGraphPaper(-10, -10, 10, 10, new EquationParser("x"));
		paper.setAxisPrecisions(0, 0);
		Frame other = new Frame();
		// addNotify creates the frame's peer without showing it, so setBounds is the graph's first
		// layout.
		other.addNotify();
		other.add(paper);
		paper.setBounds(0, 0, 300, 300);
		other.dispose();
		assertArrayEquals(new double[] {2, 2}, paper.getScale(), 1e-9);
	}

	void mouse(final int id, final int x, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MouseEvent me = new MouseEvent(graph, id, 0, 0, x, y, 1, false);
				// Any id other than pressed or dragged goes to mouseReleased.
				if (id == MouseEvent.MOUSE_PRESSED) graph.mousePressed(me);
				else if (id == MouseEvent.MOUSE_DRAGGED) graph.mouseDragged(me);
				else graph.mouseReleased(me);
			}
		});
	}

	void assertWindow(double minx, double maxx, double miny, double maxy) {
		double[] w = graph.getWindow();
		// A tolerance of 0.5 allows for box corners that come from whole pixels.
		assertArrayEquals(new double[] {minx, maxx, miny, maxy}, w, 0.5);
	}

	@Test(timeout = 30000)
	public void zoomOutZoomInAndPanMoveTheWindow() throws Exception {
		// The zoom controls sit at the right edge; y = 5, 30 and 45 pick their first, second and
		// third rows.
		int right = graph.getWidth() - 5;
		int w = graph.getWidth(), h = graph.getHeight();
		// zoom out: the second control row doubles the window
		mouse(MouseEvent.MOUSE_PRESSED, right, 30);
		mouse(MouseEvent.MOUSE_RELEASED, right, 30);
		assertWindow(-20, 20, -20, 20);
		// zoom in: the first row, then a box from a quarter to three quarters of the graph
		mouse(MouseEvent.MOUSE_PRESSED, right, 5);
		mouse(MouseEvent.MOUSE_RELEASED, right, 5);
		mouse(MouseEvent.MOUSE_PRESSED, w / 4, h / 4);
		mouse(MouseEvent.MOUSE_DRAGGED, 3 * w / 4, 3 * h / 4);
		// On the -20 to 20 window, a quarter gives -20 + 40/4 = -10 and three quarters gives -20 +
		// 3*40/4 = 10.
		mouse(MouseEvent.MOUSE_RELEASED, 3 * w / 4, 3 * h / 4);
		assertWindow(-10, 10, -10, 10);
		// pan: the third row, then a drag a quarter of the width to the left
		mouse(MouseEvent.MOUSE_PRESSED, right, 45);
		mouse(MouseEvent.MOUSE_RELEASED, right, 45);
		mouse(MouseEvent.MOUSE_PRESSED, w / 2, h / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, w / 4, h / 2);
		mouse(MouseEvent.MOUSE_RELEASED, w / 4, h / 2);
		// Dragging left by a quarter of the 20-unit width moves the window right by 5, to -5..15;
		// y is unchanged.
		assertWindow(-5, 15, -10, 10);
	}
}
