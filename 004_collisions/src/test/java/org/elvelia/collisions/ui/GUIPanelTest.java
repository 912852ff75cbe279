/*
 * Builds a GUIPanel of 400x300 without a window, sends it made-up mouse events directly and paints
 * it into images to check its behaviour. The tests cover drags by position and by velocity arrow,
 * the info line, flashing, traces in the static image, area notices, decorations drawn in the
 * order they were added, grid snapping, and the drags of Vector2D and DataCrossPanel. Panel y is
 * 300 minus world y, so world (100,100) is panel (100,200).
 */
package org.elvelia.collisions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.elvelia.collisions.engine.CCConstantForce;
import org.elvelia.collisions.engine.JAtom;
import org.elvelia.collisions.engine.JPartWorld;
import org.elvelia.collisions.event.AreaEvent;
import org.elvelia.collisions.event.AreaListener;
import org.junit.Test;

/**
 * The panel of the world (300 pixels high, so panel y = 300 - world y).
 */
public class GUIPanelTest
{
	static GUIPanel panel(JPartWorld w)
	{
		GUIPanel p = new GUIPanel(w);
		// The panel's images take their size from getWidth and getHeight, so the size must be set
		// before any paint or mouse event.
		p.setSize(400, 300);
		return p;
	}

	static void mouse(Component c, int id, int x, int y)
	{
		// dispatchEvent delivers the event on the calling thread to the panel's own listeners,
		// with no modifiers, one click and button 1.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * There is no release here, so a test can read the info line while the drag is still held.
	 * Callers release the mouse themselves.
	 */
	static void drag(Component c, int x0, int y0, int x1, int y1)
	{
		mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x1, y1);
	}

	static BufferedImage paint(Component c)
	{
		BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		// paint runs paintComponent, which draws the offscreen image and then copies it into g.
		c.paint(g);
		g.dispose();
		return im;
	}

	@Test
	public void atomsAreDraggedByPositionAndByTheVelocityArrowWithTheInfoLine() throws Exception
	{
		JPartWorld w = new JPartWorld();
		final GUIPanel p = panel(w);
		final JAtom a = JAtom.createAtom(100, 100, 5, 0, 0);
		w.addElement(a);
		a.setFlashing(true);
		final boolean[] toggled = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				boolean before = a.flashState;
				// The world is stopped, so the timer callback toggles the flashing atom. The null
				// event is never read.
				p.actionPerformed(null);
				toggled[0] = (a.flashState != before);
			}
		});
		assertTrue(toggled[0]);
		// The press at panel (100,200) hits the atom at world (100,100). The move to panel
		// (150,150) puts it at world (150,150).
		drag(p, 100, 200, 150, 150);
		assertEquals(150, a.getX(), 1e-3);
		assertEquals(150, a.getY(), 1e-3);
		assertEquals("X = " + GUIPanel.df.format(JPartWorld.getCmFromPx(150)) + "; Y = "
			     + GUIPanel.df.format(JPartWorld.getCmFromPx(150)), p.info);
		mouse(p, MouseEvent.MOUSE_RELEASED, 150, 150);

		a.setShowVelocity(true);
		a.setVx(1);
		int tipX = a.getVelXArrowEnd();
		int tipY = a.getVelYArrowEnd();
		// With the velocity shown, findDraggable first checks the arrow tip within 4 px. The
		// target lies 2 cm right of and 1 cm above the atom at panel (150,150), which gives vx 2
		// and vy 1.
		drag(p, tipX, tipY, 150 + Math.round(JPartWorld.getPxFromCm(2)), 150 - Math.round(JPartWorld.getPxFromCm(1)));
		assertEquals(2, a.getVx(), 0.03);
		assertEquals(1, a.getVy(), 0.03);
		assertTrue(p.info.startsWith("Vx = 2; Vy = 1"));
		mouse(p, MouseEvent.MOUSE_RELEASED, tipX, tipY);
		// the reset puts the atom back where the drag left it: in state 1 the drag set the initial state
		w.reset();
		assertEquals(150, a.getX(), 1e-3);
	}

	@Test
	public void aForceOfFixedDirectionIsDraggedByTheTailOfItsArrow() throws Exception
	{
		JPartWorld w = new JPartWorld();
		panel(w);
		JAtom a = JAtom.createAtom(100, 100, 5, 0, 0);
		w.addElement(a);
		CCConstantForce f = new CCConstantForce(2, 0);
		f.setDragMode(7);
		a.applyForce(f);
		// drawn ending at the atom, the arrow's tail lies left of it: a tail 3 cm left is a length of 3
		f.startDrag(0, 0);
		f.doDrag(null, 100 - Math.round(JPartWorld.getPxFromCm(3)), 200, a);
		assertEquals(3, f.getProjectionX(), 0.03);
		assertEquals(0, f.getProjectionY(), 0);
	}

	@Test
	public void tracesAndAreaNoticesWhileRunning() throws Exception
	{
		final JPartWorld w = new JPartWorld();
		final GUIPanel p = panel(w);
		JAtom a = JAtom.createAtom(50, 100, 3, 10, 0);
		a.setDoTrace(true);
		a.setTraceColor(Color.red);
		w.addElement(a);
		final Vector ids = new Vector();
		a.setAreaListener(new AreaListener() {
			public void areaVisited(AreaEvent evt) { ids.addElement(new Integer(evt.getID())); }
		});
		// Area 0 covers panel y 150 to 250, which holds the atom's panel row 200. Entering it must
		// report id 7.
		a.setAreaForListener(0, new Rectangle(150, 150, 50, 100), 7);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.start();
				while(w.getCalculateTime() < 600) {
					w.doOneStep();
					// The trace is checked in the static image that paintComponent hands to
					// world.paint, so the loop paints after every step.
					paint(p);
				}
				w.stop();
			}
		});
		assertTrue(ids.contains(new Integer(7)));
		BufferedImage traces = (BufferedImage)p.getGUIPanelStaticImage();
		int dots = 0;
		// Red pixels are counted along panel row 200, the atom's row.
		for(int x = 60; x < 260; x++) if(traces.getRGB(x, 200) == Color.red.getRGB()) dots++;
		assertTrue(dots > 20);
		w.reset();
		// Reset must clear the static image, so the getter returns null.
		assertEquals(null, p.getGUIPanelStaticImage());
	}

	@Test
	public void aTraceWithGapsGoesOnAfterItsFirstGap() throws Exception
	{
		final JPartWorld w = new JPartWorld();
		GUIPanel p = panel(w);
		JAtom a = JAtom.createAtom(50, 100, 3, 10, 0);
		a.setDoTrace(true);
		a.setTraceColor(Color.red);
		// With these gap settings the trace is broken up. The test counts red pixels from x 150 up
		// to 10 px behind the atom, past the first gap, in a single paint made after the run.
		a.setTraceProperties(100, 3, 3);
		w.addElement(a);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.start();
				while(w.getCalculateTime() < 600) w.doOneStep();
				w.stop();
			}
		});
		BufferedImage im = paint(p);
		int dots = 0;
		for(int x = 150; x < a.getX() - 10; x++) if(im.getRGB(x, 200) == Color.red.getRGB()) dots++;
		assertTrue(dots > 20);
	}

	@Test
	public void decorationsPaintAndSnapToTheGrid() throws Exception
	{
		JPartWorld w = new JPartWorld();
		GUIPanel p = panel(w);
		PassiveGrid grid = (PassiveGrid)PassiveElement.createGrid(0, 0, 400, 300, 20);
		// Decorations are painted in the order they were added, so the grid lies under everything
		// added after it.
		p.addPassiveElement(grid);
		PassiveElement rect = PassiveElement.createRectangle(42, 42, 20, 20, true);
		rect.setForeColor(Color.blue);
		rect.setBackColor(Color.blue);
		rect.setDraggable(true);
		p.addPassiveElement(rect);
		p.addPassiveElement(PassiveElement.createText("hello", 200, 20));
		// a still picture through QuickTime: left half red, right half white (left out), at
		// (300,200) turned a quarter counter-clockwise about its centre (310,205), over green
		PassiveElement under = PassiveElement.createRectangle(290, 190, 40, 40, true);
		under.setForeColor(Color.green);
		under.setBackColor(Color.green);
		p.addPassiveElement(under);
		BufferedImage pic = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics pg = pic.getGraphics();
		pg.setColor(Color.white);
		pg.fillRect(0, 0, 20, 10);
		pg.setColor(Color.red);
		pg.fillRect(0, 0, 10, 10);
		File png = File.createTempFile("picture", ".png");
		png.deleteOnExit();
		ImageIO.write(pic, "png", png);
		PassiveQTImage picture = (PassiveQTImage)PassiveElement.createQTImage(png.toURI().toString(), 300, 200, null, PassiveQTImage.LEFT);
		picture.setRotateAngle(Math.PI / 2);
		p.addPassiveElement(picture);
		BufferedImage im = paint(p);
		// After the quarter turn, the 20x10 picture stands 10 wide and 20 high about (310,205).
		// (310,210) falls in its red half. (310,200) falls in the half that is left out, and
		// (302,205) lies outside the picture, so both show the green rectangle underneath.
		assertEquals(Color.red.getRGB(), im.getRGB(310, 210));
		assertEquals(Color.green.getRGB(), im.getRGB(310, 200));
		assertEquals(Color.green.getRGB(), im.getRGB(302, 205));
		assertEquals(Color.blue.getRGB(), im.getRGB(50, 50));
		// This is the grid line one 20 px step above the bottom row, 299, at panel y 279.
		assertEquals(grid.getColorX().getRGB(), im.getRGB(10, 299 - 20));

		// a cm grid: every fifth line is a major one, the tenth too
		PassiveGrid cm = new PassiveGrid();
		cm.setSize(400, 300);
		cm.setLocation(0, 0);
		cm.setIntervalMajor(5, 5);
		BufferedImage g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		cm.paint(g.getGraphics());
		// With a major line every 5 intervals, the line at 10 cm has the major y colour.
		assertEquals(cm.getColorMajorY().getRGB(), g.getRGB(Math.round(JPartWorld.getPxFromCm(10)), 10));

		p.setCoordinateTuner(grid);
		drag(p, 50, 50, 57, 75);
		mouse(p, MouseEvent.MOUSE_RELEASED, 57, 75);
		// the centre (59,77) snaps to the grid lines x = 60 and y = 299 - 220
		assertEquals(50, rect.getX());
		assertEquals(69, rect.getY());
	}

	@Test
	public void vectorAndDataCrossTakeDrags() throws Exception
	{
		Vector2D v = new Vector2D(1, 1);
		final Vector names = new Vector();
		v.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) { names.addElement(evt.getPropertyName()); }
		});
		BufferedImage im = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		v.paintSpecific(im.getGraphics(), 100, 200, 20);
		v.startDrag(140, 180);
		// Painted at (100,200) with scale 20, the vector (1,1) has its tip at (120,180). Dragging
		// it to (140,180) makes x 2 and y 1 and fires a change of "x".
		v.doDrag(null, 140, 180);
		assertEquals(2, v.x, 1e-4);
		assertEquals(1, v.y, 1e-4);
		assertTrue(names.contains("x"));

		JAtom a = JAtom.createAtom(100, 100, 5, 1, 1);
		DataCrossPanel cross = new DataCrossPanel();
		assertNotNull(cross.getMaxVelIcon());
		cross.attachGUIElement(a);
		KeyEvent right = new KeyEvent(cross, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		// The key event goes straight to the first key listener. The right arrow raises vx by 0.1,
		// from 1 to 1.1.
		cross.getKeyListeners()[0].keyPressed(right);
		assertEquals(1.1f, a.getVx(), 1e-4);
		a.setVy(3);
		// A vy set on the atom must show up in the attached cross.
		assertEquals(3, cross.getVy(), 1e-4);
	}
}
