/*
 * Builds a ShapesMainPanel with its test data in a shown 800x600 frame, then feeds it synthetic
 * mouse events, button clicks and dialog input. The checks read shape models, selectable lists and
 * coordinate systems. The helpers share the frame and panel fields. Most Swing work runs through
 * invokeAndWait, so each step sees the previous one finished. Modal dialogs are opened with
 * invokeLater and found by polling the open windows. Positions are read only after paint(), since
 * painting is when marked views update their display rectangles. tearDown disposes every window so
 * that dialogs or menus left open cannot leak into the next test.
 */
package org.elvelia.shapescaler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.shapescaler.engine.ShapeModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the Shape Scaler, driven through its window as the user does.
 */
public class ShapesMainPanelTest
{
	JFrame frame;
	ShapesMainPanel p;

	@Before
	public void setUp() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				frame = new JFrame();
				p = new ShapesMainPanel();
				frame.getContentPane().add(p);
				frame.setSize(800, 600);
				frame.setVisible(true);
				p.createTest();
			}
		});
		// Paints once so that every view has a display rectangle before center reads it.
		paint();
	}

	@After
	public void tearDown() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// Disposes every window, not just the frame, including dialogs and popups a test
				// opened.
				Window [] ws = Window.getWindows();
				for(int i = 0; i < ws.length; i++)
					ws[i].dispose();
			}
		});
	}

	void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	void mouse(final Component c, final int id, final Point pt) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				// Press and drag events carry the BUTTON1_DOWN_MASK modifier and the release
				// carries none, since the button is up by then.
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
					pt.x, pt.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	void drag(Component c, Point from, Point to) throws Exception
	{
		// There is a single drag event, so listeners see one jump from the press point to the
		// release point.
		mouse(c, MouseEvent.MOUSE_PRESSED, from);
		mouse(c, MouseEvent.MOUSE_DRAGGED, to);
		mouse(c, MouseEvent.MOUSE_RELEASED, to);
	}

	/** The middle of the shape, as it is drawn now. */
	Point center(ShapeRectangleView v) throws Exception
	{
		paint();
		// rectShape is in display pixels measured from its top left corner, so its centre lies
		// inside the shape, where isPointInProximity finds it.
		return new Point((int)v.rectShape.getCenterX(), (int)v.rectShape.getCenterY());
	}

	/** Paints the window, which also updates what was marked for update. */
	void paint() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				p.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
			}
		});
	}

	ShapeRectangleView work(int i)
	{
		// dragFromGallery takes the last element of this list as the copy it just made.
		return (ShapeRectangleView)p.work.getSelectableList().elementAt(i);
	}

	/** Copies a gallery shape into the work area by dragging it to (x,y) of the work graph. */
	ShapeRectangleView dragFromGallery(int index, int x, int y) throws Exception
	{
		ShapeGraphable g = (ShapeGraphable)p.library.getSelectableList().elementAt(index);
		GraphWindow from = p.library.getGraph();
		// All three events go to the gallery graph where the press was, so the work graph target
		// is first converted into gallery coordinates.
		drag(from, center(g.getRectangleView()), SwingUtilities.convertPoint(p.work.getGraph(), x, y, from));
		return work(p.work.getSelectableList().size() - 1);
	}

	AbstractButton toolButton(int type)
	{
		Component [] cs = p.toolbar.getComponents();
		for(int i = 0; i < cs.length; i++)
			if(cs[i] instanceof AbstractButton &&
				((ShapeViewMeterAction)((AbstractButton)cs[i]).getAction()).getMeterType() == type)
				return (AbstractButton)cs[i];
		return null;
	}

	void click(final AbstractButton b) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				b.doClick();
			}
		});
	}

	static Component find(Component c, Class type)
	{
		// Only showing components match, so a hidden dialog or menu from an earlier step is
		// skipped; the search is depth first and returns the first match.
		if(type.isInstance(c) && c.isShowing())
			return c;
		if(c instanceof Container) {
			Component [] cs = ((Container)c).getComponents();
			for(int i = 0; i < cs.length; i++) {
				Component f = find(cs[i], type);
				if(f != null)
					return f;
			}
		}
		return null;
	}

	/** Waits (at most 5 s) for a showing component of the type in any window. */
	static Component waitFor(Class type) throws Exception
	{
		for(int t = 0; t < 100; t++) {
			Window [] ws = Window.getWindows();
			for(int i = 0; i < ws.length; i++) {
				Component c = find(ws[i], type);
				if(c != null)
					return c;
			}
			// Sleeps on the test thread, which leaves the event thread free to show the component.
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** Runs r later on the event thread, where it opens a modal dialog, and returns the dialog. */
	static JDialog openDialog(Runnable r) throws Exception
	{
		// invokeLater is needed because showing a modal dialog blocks its runnable, so
		// invokeAndWait would never return.
		SwingUtilities.invokeLater(r);
		return (JDialog)waitFor(JDialog.class);
	}

	/** Runs r, which shows a message, and returns the message; the message dialog is closed. */
	static String message(Runnable r) throws Exception
	{
		SwingUtilities.invokeLater(r);
		final JOptionPane pane = (JOptionPane)waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// Disposing the message window ends its modal loop, which lets the runnable that
				// showed it finish.
				SwingUtilities.getWindowAncestor(pane).dispose();
			}
		});
		return String.valueOf(pane.getMessage());
	}

	static AbstractButton button(JDialog d, String text)
	{
		return (AbstractButton)findText(d.getContentPane(), text);
	}

	static Component findText(Component c, String text)
	{
		// Matches a button's exact text; the search starts from the content pane and runs depth
		// first.
		if(c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
			return c;
		if(c instanceof Container) {
			Component [] cs = ((Container)c).getComponents();
			for(int i = 0; i < cs.length; i++) {
				Component f = findText(cs[i], text);
				if(f != null)
					return f;
			}
		}
		return null;
	}

	@Test
	public void galleryShapesAreCopiedByDragAndByAddUpToFour() throws Exception
	{
		ShapeGraphable door = (ShapeGraphable)p.library.getSelectableList().elementAt(0);
		// A copy of the gallery shape's location, compared at the end to show that the drag leaves
		// the gallery shape in place.
		Point2D doorAt = (Point2D)door.getRectangleView().getLocation().clone();
		ShapeRectangleView v = dragFromGallery(0, 100, 150);
		assertEquals("door1", v.getShapeModel().getName());
		assertNotNull(v.getShapeModel().getPicture());
		// centred on the drop point, on the grid
		Point2D w = p.work.getGraph().getDefaultGraphArea().getCoordinateSystem().transformToWorld(new Point(100, 150));
		// The copy's left edge is the drop x less 1.5, rounded to a whole unit; for example, a
		// drop at world x 4.2 expects 3.
		assertEquals(Math.round(w.getX() - 1.5), v.getLocation().getX(), 0);
		assertEquals(doorAt, door.getRectangleView().getLocation());

		// a drop back in the gallery copies nothing
		GraphWindow lg = p.library.getGraph();
		// (500, 40) is in gallery coordinates, so this drop lands in the gallery itself.
		drag(lg, center(door.getRectangleView()), new Point(500, 40));
		assertEquals(1, p.work.getSelectableList().size());

		// Add copies the gallery shape selected
		ShapeGraphable window = (ShapeGraphable)p.library.getSelectableList().elementAt(1);
		// A press and release with no drag in between only selects the window shape.
		mouse(lg, MouseEvent.MOUSE_PRESSED, center(window.getRectangleView()));
		mouse(lg, MouseEvent.MOUSE_RELEASED, center(window.getRectangleView()));
		click((AbstractButton)findText(p, "Add"));
		assertEquals("window1", work(1).getShapeModel().getName());
		click((AbstractButton)findText(p, "Add"));
		click((AbstractButton)findText(p, "Add"));
		click((AbstractButton)findText(p, "Add"));
		// The door plus four Add clicks would make five shapes; the list stops at four, so the
		// last copy is window3.
		assertEquals(4, p.work.getSelectableList().size());
		assertEquals("window3", work(3).getShapeModel().getName());
	}

	@Test
	public void shapesMoveOnTheGridInsideTheAreaAndBothAreasZoom() throws Exception
	{
		ShapeRectangleView v = dragFromGallery(5, 100, 300);
		GraphWindow g = p.work.getGraph();
		// The scale is in pixels per world unit and is used to turn unit moves into pixel moves.
		double scale = g.getDefaultGraphArea().getCoordinateSystem().getScale().getX();
		Point2D at = (Point2D)v.getLocation().clone();
		Point c = center(v);
		// Moves 2.4 units right and 3.3 up (display y grows downward); snapping rounds the move to
		// whole units, giving +2 and +3.
		drag(g, c, new Point(c.x + (int)(2.4 * scale), c.y - (int)(3.3 * scale)));
		assertTrue(v.isSelected());
		assertEquals(new Point2D.Double(at.getX() + 2, at.getY() + 3), v.getLocation());
		// a move out of the area is not taken
		c = center(v);
		// A move 2000 pixels right would leave the visible area, so the location keeps its x.
		drag(g, c, new Point(c.x + 2000, c.y));
		assertEquals(at.getX() + 2, v.getLocation().getX(), 0);

		click((AbstractButton)findText(p, "16x16"));
		// Showing 16 units instead of the starting view doubles the scale, and the synchronized
		// paint space follows it.
		assertEquals(2 * scale, g.getDefaultGraphArea().getCoordinateSystem().getScale().getX(), 1e-9);
		assertEquals(p.work.getGraph().getDefaultGraphArea().getCoordinateSystem().getScale(),
			p.paint.getGraph().getDefaultGraphArea().getCoordinateSystem().getScale());
		paint();
		// The shape is 2 units wide, so at twice the scale it is 2 * scale * 2 pixels wide.
		assertEquals(2 * scale * 2, v.getWidth(), 1e-6);
		// zoomed in, the axes are dragged, but not past the area's limits
		drag(g, new Point(330, 30), new Point(280, 30));
		// The first drag moves the origin 50 pixels left; the return drag of 100 pixels would put
		// it past the limit, so it stays at -50.
		assertEquals(-50, g.getDefaultGraphArea().getCoordinateSystem().getOriginOffsetDisplay().getX(), 0);
		drag(g, new Point(280, 30), new Point(380, 30));
		assertEquals(-50, g.getDefaultGraphArea().getCoordinateSystem().getOriginOffsetDisplay().getX(), 0);
		click((AbstractButton)findText(p, "32x32"));
		assertEquals(scale, g.getDefaultGraphArea().getCoordinateSystem().getScale().getX(), 1e-9);
	}

	@Test
	public void metersFollowTheSelectedShape() throws Exception
	{
		ShapeRectangleView v = dragFromGallery(5, 100, 300);
		AbstractButton dims = toolButton(ShapeView.VIEW_METER_WIDTHHEIGHT);
		// Meter buttons stay disabled until a shape is selected.
		assertFalse(dims.isEnabled());
		mouse(p.work.getGraph(), MouseEvent.MOUSE_PRESSED, center(v));
		mouse(p.work.getGraph(), MouseEvent.MOUSE_RELEASED, center(v));
		assertTrue(dims.isEnabled());
		assertTrue(toolButton(ShapeView.VIEW_SELECT).isSelected());

		click(dims);
		assertTrue(v.getShapeView(ShapeView.VIEW_METER_WIDTHHEIGHT) instanceof DimensionsMeter);
		// The meter is both attached to the shape and added to the work graph's main list.
		assertTrue(p.work.mainList.contains(v.getShapeView(ShapeView.VIEW_METER_WIDTHHEIGHT)));
		click(toolButton(ShapeView.VIEW_METER_RATIO));
		// The ratio text for this 2x2 shape gives both sides as 2, and its area is 4.
		assertEquals("W : H = 2 : 2", ((RatioMeter)v.getShapeView(ShapeView.VIEW_METER_RATIO)).getText());
		click(toolButton(ShapeView.VIEW_METER_AREA));
		AreaMeter area = (AreaMeter)v.getShapeView(ShapeView.VIEW_METER_AREA);
		assertEquals("Area = 4", area.getText());
		// Polls for up to 10 seconds until filled reaches -1.
		for(int t = 0; t < 100 && area.filled != -1; t++)
			Thread.sleep(100);
		assertEquals(-1, area.filled);
		assertFalse(toolButton(ShapeView.VIEW_SELECT).isSelected());
		paint();

		// a second press takes the meter off
		click(toolButton(ShapeView.VIEW_METER_RATIO));
		assertNull(v.getShapeView(ShapeView.VIEW_METER_RATIO));
		// the select button clears every meter
		click(toolButton(ShapeView.VIEW_SELECT));
		assertEquals(0, v.getShapeViewCount());
		// After the select button clears the meters, only the shape itself is left in the main
		// list.
		assertEquals(1, p.work.mainList.size());
		assertTrue(toolButton(ShapeView.VIEW_SELECT).isSelected());
	}

	void select(ShapeRectangleView v) throws Exception
	{
		mouse(p.work.getGraph(), MouseEvent.MOUSE_PRESSED, center(v));
		mouse(p.work.getGraph(), MouseEvent.MOUSE_RELEASED, center(v));
	}

	/** Opens the resize menu and returns its item; the menu is closed. */
	AbstractButton resizeMenuItem(String text) throws Exception
	{
		click(toolButton(ShapeView.VIEW_RESIZE));
		final JPopupMenu menu = (JPopupMenu)waitFor(JPopupMenu.class);
		onEdt(new Runnable() {
			public void run()
			{
				menu.setVisible(false);
			}
		});
		return (AbstractButton)findText(menu, text);
	}

	@Test
	public void shapesResizeWithArrowsToValuesByFactorAndBack() throws Exception
	{
		final ShapeRectangleView v = dragFromGallery(1, 100, 300);
		select(v);
		ShapeModel m = v.getShapeModel();
		click(resizeMenuItem("Resize with arrows"));
		ArrowResizer arrows = (ArrowResizer)v.getShapeView(ShapeView.VIEW_RESIZE_ARROWS);
		assertNotNull(arrows);
		assertTrue(toolButton(ShapeView.VIEW_RESIZE).isSelected());
		paint();
		double scale = p.work.getGraph().getDefaultGraphArea().getCoordinateSystem().getScale().getX();
		Point2D right = arrows.getHandlePoint(ArrowResizer.RIGHT);
		Point from = new Point((int)right.getX(), (int)right.getY());
		// Dragging the right handle 2 units right widens the 4x4 shape to 6, within 0.1 for pixel
		// rounding, and leaves its height at 4.
		drag(p.work.getGraph(), from, new Point(from.x + (int)Math.round(2 * scale), from.y));
		assertEquals(6, m.getWidth(), 0.1);
		assertEquals(4, m.getHeight(), 0);
		// the resize button now takes the arrows off
		click(toolButton(ShapeView.VIEW_RESIZE));
		assertNull(v.getShapeView(ShapeView.VIEW_RESIZE_ARROWS));

		final AbstractButton values = resizeMenuItem("Resize to specific value");
		// The item opens a modal dialog, so it is clicked through openDialog rather than on the
		// test thread.
		final JDialog d = openDialog(new Runnable() {
			public void run()
			{
				values.doClick();
			}
		});
		assertEquals("Resize to specific value", d.getTitle());
		onEdt(new Runnable() {
			public void run()
			{
				ShapeResizePanel rp = (ShapeResizePanel)find(d, ShapeResizePanel.class);
				rp.widthText.setText("5");
				rp.heightText.setText("3");
				button(d, "OK").doClick();
			}
		});
		assertEquals(5, m.getWidth(), 0);
		assertEquals(3, m.getHeight(), 0);

		// by the square root of 2, chosen with the root button, on the width only
		final AbstractButton byFactor = resizeMenuItem("Resize by factor");
		final JDialog fd = openDialog(new Runnable() {
			public void run()
			{
				byFactor.doClick();
			}
		});
		final ShapeResizePanel rp = (ShapeResizePanel)find(fd, ShapeResizePanel.class);
		onEdt(new Runnable() {
			public void run()
			{
				((AbstractButton)find(rp, javax.swing.JButton.class)).doClick();
			}
		});
		// The root button pops up a menu; picking "2" gives a factor of the square root of 2.
		click((AbstractButton)findText(waitFor(JPopupMenu.class), "2"));
		onEdt(new Runnable() {
			public void run()
			{
				// With the height check cleared, the factor applies to the width only, so 5
				// becomes 5 * sqrt(2) and the height stays 3.
				rp.factorHeightCheck.setSelected(false);
				button(fd, "OK").doClick();
			}
		});
		assertEquals(5 * Math.sqrt(2), m.getWidth(), 1e-9);
		assertEquals(3, m.getHeight(), 0);

		click(resizeMenuItem("Restore original size"));
		// Restore returns the shape to its recorded original size of 4x4.
		assertEquals(4, m.getWidth(), 0);
		assertEquals(4, m.getHeight(), 0);
	}

	@Test
	public void wrongSizesAreRefusedWithAMessage() throws Exception
	{
		ShapeRectangleView v = dragFromGallery(1, 100, 300);
		// The panel is used without a dialog, and each refusal shows a message that message()
		// reads and closes.
		final ShapeResizePanel rp = new ShapeResizePanel(ShapeView.VIEW_RESIZE_VALUES);
		rp.setShapeRectangleView(v);
		Runnable apply = new Runnable() {
			public void run()
			{
				rp.setShapeModelProperties();
			}
		};
		rp.widthText.setText("0");
		assertEquals("Objects cannot be resized to one or more dimension of 0 measurement", message(apply));
		rp.widthText.setText("40");
		rp.heightText.setText("4");
		assertEquals("The new dimensions are too big.\nThe new object must fit within the visible area.", message(apply));
		rp.widthText.setText("0.5");
		assertEquals("The size cannot be smaller than 1.0 X 1.0", message(apply));
		// None of the three refused inputs changed the width.
		assertEquals(4, v.getShapeModel().getWidth(), 0);
	}

	@Test
	public void shapesAreRenamedDuplicatedAndCompared() throws Exception
	{
		final ShapeRectangleView v = dragFromGallery(5, 100, 300);
		select(v);
		final JDialog rename = openDialog(new Runnable() {
			public void run()
			{
				toolButton(ShapeView.VIEW_RENAME).doClick();
			}
		});
		onEdt(new Runnable() {
			public void run()
			{
				((ShapeRenamePanel)find(rename, ShapeRenamePanel.class)).nameText.setText("square");
				button(rename, "OK").doClick();
			}
		});
		assertEquals("square", v.getShapeModel().getName());

		// The copy is named after the selected shape with a count, giving square1.
		click(toolButton(ShapeView.VIEW_DUPLICATE));
		assertEquals("square1", work(1).getShapeModel().getName());
		// The copy is resized to 4x4, so the comparison later finds the two shapes similar but not
		// the same size, with areas 4 and 16.
		work(1).getShapeModel().setSize(4, 4);
		click(toolButton(ShapeView.VIEW_DUPLICATE));
		click(toolButton(ShapeView.VIEW_DUPLICATE));
		assertEquals(4, p.work.getSelectableList().size());
		mouse(p.work.getGraph(), MouseEvent.MOUSE_PRESSED, new Point(3, 3));
		select(v);
		// With four shapes in the work area, Duplicate is disabled even though a shape is
		// selected.
		assertFalse(toolButton(ShapeView.VIEW_DUPLICATE).isEnabled());

		final JDialog compare = openDialog(new Runnable() {
			public void run()
			{
				toolButton(ShapeView.VIEW_COMPARE).doClick();
			}
		});
		String text = ((ShapeComparePanel)find(compare, ShapeComparePanel.class)).resultText.getText();
		assertTrue(text, text.startsWith("square and square1 are similar.\nsquare and square1 are not the same size."));
		assertTrue(text, text.endsWith("Area: square 4, square1 16"));
		click(button(compare, "Cancel"));
	}

	@Test
	public void anAreaIsPouredIntoAnotherShape() throws Exception
	{
		// The two shapes have areas of 6 (3x2) and 16 (4x4).
		p.work.addShapeAtDisplay(new ShapeModel(3, 2), new Point2D.Double(40, 100));
		p.work.addShapeAtDisplay(new ShapeModel(4, 4), new Point2D.Double(150, 100));
		GraphWindow wg = p.work.getGraph();
		GraphWindow pg = p.paint.getGraph();
		drag(wg, center(work(0)), SwingUtilities.convertPoint(pg, 60, 300, wg));
		drag(wg, center(work(1)), SwingUtilities.convertPoint(pg, 200, 300, wg));
		drag(wg, center(work(0)), SwingUtilities.convertPoint(pg, 150, 100, wg));
		// The shape at index 0 is dropped twice, yet the paint list holds only two shapes.
		assertEquals(2, p.paint.getSelectableList().size());
		ShapePaintRectangleView source = (ShapePaintRectangleView)p.paint.getSelectableList().elementAt(0);
		ShapePaintRectangleView target = (ShapePaintRectangleView)p.paint.getSelectableList().elementAt(1);
		paint();
		Point2D at = (Point2D)source.getLocation().clone();

		drag(pg, center(source), center(target));
		// Pouring leaves the source shape where it was.
		assertEquals(at, source.getLocation());
		// One pour of area 6 fills 6/16 of the target.
		assertEquals(6.0 / 16, target.getLevel(), 1e-9);
		assertEquals(1, target.getPaintBucketCount());
		paint();
		assertEquals(1, source.getLevel(), 1e-9);
		drag(pg, center(source), center(target));
		click((AbstractButton)findText(p, "Level lines"));
		drag(pg, center(source), center(target));
		paint();
		// 16 holds two areas of 6 and two thirds of a third
		assertEquals(1, target.getLevel(), 1e-9);
		// Three pours of 6, 6 and 4 fill the 16, and the source keeps 2 of its 6, a level of 1/3.
		assertEquals(3, target.getPaintBucketCount());
		assertEquals(1 - 4.0 / 6, source.getLevel(), 1e-9);
		assertTrue(target.isShowLevelLines());

		click((AbstractButton)findText(p, "Empty"));
		// Empty sets the level to zero and removes every bucket.
		assertEquals(0, target.getLevel(), 0);
		assertEquals(0, target.getPaintBucketCount());
	}
}
