package org.elvelia.collisions.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.elvelia.collisions.engine.JAtom;
import org.elvelia.collisions.engine.JPartWorld;
import org.elvelia.collisions.engine.JWorldElement;

/**
 * The panel that shows a JPartWorld and its passive elements (decorations).<BR>
 * It paints into an offscreen image; the infinite traces of the atoms go into a
 * static image that is kept until the world is reset. While the world is not
 * running the elements can be dragged with the mouse (atoms by position or
 * velocity, also by the tip of the velocity arrow, forces by their arrow) and
 * flashing atoms flash. A drag that writes values shows them on the info line.
 */
public class GUIPanel extends JPanel implements CCInfoDrawer, MouseListener, MouseMotionListener, ActionListener
{
	/**
	 * Used for the info lines: one decimal at most, e.g. 12.34 gives "12.3" and 5.0 gives "5".
	 */
	public static DecimalFormat df = new DecimalFormat("#.#");

	private JPartWorld world;
	private Vector passiveElements = new Vector();
	private BufferedImage offscreen;
	private BufferedImage staticImage;
	private CCCoordinateTuner tuner;
	private int atomDragMode;
	String info;
	private CCDraggable pressed;
	private JWorldElement selected;
	/**
	 * Toggles flashing atoms every 400 ms with this panel as the listener. It is started in the
	 * constructor.
	 */
	private Timer flashTimer = new Timer(400, this);

	public GUIPanel(JPartWorld world)
	{
		this.world = world;
		world.setGUIPanel(this);
		setBackground(Color.white);
		addMouseListener(this);
		addMouseMotionListener(this);
		flashTimer.start();
	}

	public CCCoordinateTuner getPanelToWorldCoordinateTuner()
	{
		return world.getPanelToWorldCoordinateTuner();
	}

	/**
	 * Snaps dragged positions, e.g. to a PassiveGrid; null for none.
	 */
	public void setCoordinateTuner(CCCoordinateTuner tuner)
	{
		this.tuner = tuner;
	}

	/**
	 * How an atom is dragged: 0 position, 1 velocity, 2 vx, 3 vy.
	 */
	public void setAtomDragMode(int mode)
	{
		atomDragMode = mode;
	}

	// ------------------------------------------------------------------
	// passive elements
	// ------------------------------------------------------------------
	public void addPassiveElement(PassiveElement pe)
	{
		// An element already listed is ignored, so it is never painted or moved twice.
		if(passiveElements.contains(pe)) return;
		pe.setOwner(this);
		pe.setComponent(this);
		passiveElements.addElement(pe);
		repaint();
	}

	/**
	 * Moves the moveable passive elements over dt seconds.
	 */
	public void movePassiveElements(float dt)
	{
		for(int i = 0; i < passiveElements.size(); i++) {
			((PassiveElement)passiveElements.elementAt(i)).move(dt);
		}
	}

	// ------------------------------------------------------------------
	// images
	// ------------------------------------------------------------------
	public Image getGUIPanelOffscreen()
	{
		return offscreen;
	}

	/**
	 * The image that keeps the infinite traces.
	 */
	public Image getGUIPanelStaticImage()
	{
		return staticImage;
	}

	public void clearStaticImage()
	{
		// The next paint makes a new, empty trace image. Until then the getter returns null.
		staticImage = null;
	}

	private void checkImages()
	{
		// A BufferedImage cannot be 0 pixels wide or high, so a panel not yet laid out gets 1 x 1
		// images.
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		if(offscreen == null || offscreen.getWidth() != w || offscreen.getHeight() != h) {
			// The offscreen is fully redrawn on each paint, so a resize needs no copy.
			offscreen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		}
		if(staticImage == null || staticImage.getWidth() != w || staticImage.getHeight() != h) {
			// On a resize the old traces are copied to the top left of the new image. Anything
			// beyond a smaller size is lost.
			BufferedImage old = staticImage;
			// ARGB leaves undrawn pixels transparent, so the layers below show through the traces.
			staticImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			if(old != null) staticImage.getGraphics().drawImage(old, 0, 0, null);
		}
	}

	protected void paintComponent(Graphics g)
	{
		checkImages();
		Graphics og = offscreen.getGraphics();
		Graphics sg = staticImage.getGraphics();
		// Layer order: background, passive elements, kept traces, world, selection, info line.
		// Passive elements can also draw into the trace image.
		og.setColor(getBackground());
		og.fillRect(0, 0, offscreen.getWidth(), offscreen.getHeight());
		for(int i = 0; i < passiveElements.size(); i++) {
			PassiveElement pe = (PassiveElement)passiveElements.elementAt(i);
			if(pe.isVisible()) pe.paint(og, sg, this);
		}
		// The static image is copied before world.paint gets sg. Trace pixels the world adds now
		// show from the next paint on.
		og.drawImage(staticImage, 0, 0, null);
		world.paint(og, sg);
		// A selected element is outlined only while it still belongs to this world.
		if(selected != null && selected.getWorldModel() == world) selected.paintSelection(og);
		if(info != null) {
			og.setColor(Color.black);
			og.drawString(info, 5, 15);
		}
		// Only the Graphics are released. Both images are kept between paints.
		og.dispose();
		sg.dispose();
		g.drawImage(offscreen, 0, 0, null);
	}

	public void setInfo(String info)
	{
		this.info = info;
		repaint();
	}

	// ------------------------------------------------------------------
	// mouse
	// ------------------------------------------------------------------
	/**
	 * What the mouse at panel point (x,y) takes hold of.
	 */
	CCDraggable findDraggable(int x, int y)
	{
		// Bodies and forces are tested in world coordinates. Velocity arrow tips are tested in
		// panel pixels.
		float wx = getPanelToWorldCoordinateTuner().tuneX(x);
		float wy = getPanelToWorldCoordinateTuner().tuneY(y);
		Vector elements = world.getElements();
		// First pass: a velocity arrow tip wins over any body, even one added later. Elements are
		// searched from the last to the first.
		for(int i = elements.size() - 1; i >= 0; i--) {
			JWorldElement el = (JWorldElement)elements.elementAt(i);
			if(!(el instanceof JAtom)) continue;
			JAtom atom = (JAtom)el;
			// The tip is hit within 4 pixels on both axes, a 9 x 9 square.
			if(atom.isShowVelocity() && Math.abs(x - atom.getVelXArrowEnd()) <= 4
			   && Math.abs(y - atom.getVelYArrowEnd()) <= 4) {
				return atom.getVelocityDraggable('2');
			}
		}
		for(int i = elements.size() - 1; i >= 0; i--) {
			JWorldElement el = (JWorldElement)elements.elementAt(i);
			CCDraggable d;
			if(el instanceof JAtom) {
				// On an atom, a force arrow is tried before the body. The body is dragged in the
				// panel's atom drag mode.
				d = ((JAtom)el).getForceDraggable(wx, wy);
				if(d == null && el.isPointInside(wx, wy)) d = ((JAtom)el).getAtomDraggable(atomDragMode);
			} else {
				d = el.findDraggable(wx, wy);
			}
			if(d != null) return d;
		}
		// Passive elements come last and are tested in panel pixels. Hidden ones are never hit.
		Point p = new Point(x, y);
		for(int i = passiveElements.size() - 1; i >= 0; i--) {
			PassiveElement pe = (PassiveElement)passiveElements.elementAt(i);
			if(pe.isVisible() && pe.isPointInside(p)) return pe;
		}
		return null;
	}

	private void notifyMouse(CCDraggable d, MouseEvent e)
	{
		// Passive elements get panel pixels. World elements get world coordinates.
		if(d.getDraggableOwner() instanceof PassiveElement) {
			d.notifyMouseListeners(e.getX(), e.getY(), e.getID());
		} else {
			d.notifyMouseListeners(getPanelToWorldCoordinateTuner().tuneX(e.getX()),
					       getPanelToWorldCoordinateTuner().tuneY(e.getY()), e.getID());
		}
	}

	public void mousePressed(MouseEvent e)
	{
		// No press is taken while the world runs.
		if(world.isRunning()) return;
		CCDraggable d = findDraggable(e.getX(), e.getY());
		if(d == null) return;
		// Any hit on a world element selects it, draggable or not. Hits on passive elements leave
		// the selection as it is.
		if(d.getDraggableOwner() instanceof JWorldElement) selected = (JWorldElement)d.getDraggableOwner();
		// A hit that is not draggable still gets the mouse notice below, but no drag.
		if(d.isDraggable()) {
			pressed = d;
			d.setPressedState(true);
			// The info drawer is set before startDrag so the first values can already be written.
			if(d.panelInfoSupport()) d.setInfoDrawer(this);
			d.startDrag(e.getX(), e.getY());
		}
		notifyMouse(d, e);
		repaint();
	}

	public void mouseDragged(MouseEvent e)
	{
		if(pressed == null) return;
		// Moves are snapped by the panel's tuner. With no tuner set they are not snapped.
		pressed.doDrag(tuner, e.getX(), e.getY());
		notifyMouse(pressed, e);
		repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
		if(pressed == null) return;
		CCDraggable d = pressed;
		// pressed is cleared before the element is told, so a second release does nothing.
		pressed = null;
		d.endDrag(tuner, e.getX(), e.getY());
		d.setPressedState(false);
		d.setInfoDrawer(null);
		notifyMouse(d, e);
		// Cleared directly, not through setInfo. The repaint below shows the change.
		info = null;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}

	/**
	 * The flashing timer: while the world is stopped, flashing atoms change colour.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// While the world runs, flashState is left as it is.
		if(world.isRunning()) return;
		boolean any = false;
		Vector atoms = world.getAtoms();
		for(int i = 0; i < atoms.size(); i++) {
			JAtom a = (JAtom)atoms.elementAt(i);
			if(a.isFlashing()) {
				a.flashState = !a.flashState;
				any = true;
			}
		}
		// No atom flashing means no repaint, so an idle panel is not redrawn every 400 ms.
		if(any) repaint();
	}

	// ------------------------------------------------------------------
	// helpers
	// ------------------------------------------------------------------
	/**
	 * A one pixel line of dash pixels long strokes with gaps of gap pixels.
	 */
	public static void drawDashedStraightLine(Graphics g, int x1, int y1, int x2, int y2, int dash, int gap)
	{
		// Example: (0,0) to (30,40), dash 5, gap 3. len is 50, strokes start at 0, 8, ..., 48, and
		// the last one is cut to end at 50.
		float len = (float)Math.sqrt((x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1));
		// A zero length draws nothing and avoids dividing by zero.
		if(len == 0) return;
		float ux = (x2 - x1)/len;
		float uy = (y2 - y1)/len;
		// dash + gap must be above 0, or s never advances.
		for(float s = 0; s < len; s += dash + gap) {
			float e = Math.min(len, s + dash);
			g.drawLine(Math.round(x1 + ux*s), Math.round(y1 + uy*s), Math.round(x1 + ux*e), Math.round(y1 + uy*e));
		}
	}

	/**
	 * The Frame that holds the component, or null.
	 */
	public static Frame findNearestFrame(Component c)
	{
		while(c != null && !(c instanceof Frame)) c = c.getParent();
		// The cast of null gives null when no Frame holds c.
		return (Frame)c;
	}
}
