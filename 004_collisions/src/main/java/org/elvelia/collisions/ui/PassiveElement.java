/*
 * Abstract Swing component that serves as the base for drawable shapes, icons, text, grids and
 * movies on a panel. Static factory methods build each subclass and set its size and location.
 * Alongside the integer component location, the class keeps a float position (posx, posy) that
 * setLocation, move and doDrag keep in step. Dragging depends on call order: startDrag records a
 * reference point that doDrag and endDrag measure from. Painting clips to the element's bounds
 * before handing off to the subclass's paintSpecific, and mouse events reach registered listeners
 * through notifyMouseListeners.
 */
package org.elvelia.collisions.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Vector;

import javax.swing.JComponent;

import org.elvelia.collisions.event.ElemMouseEvent;
import org.elvelia.collisions.event.ElemMouseListener;
import org.elvelia.collisions.util.Util;
import org.elvelia.framework.domain.DomainPersistentElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

abstract public class PassiveElement
	extends JComponent
	implements CCDraggable, DomainPersistentElement
{
	private Color backCcolor = Color.white;
	private Color foreCcolor = Color.black;
	/**
	 * Velocity (vx, vy) and acceleration (ax, ay) consumed by move(dt); they are public and load
	 * copies them directly.
	 */
	public float vx, vy, ax, ay;
	/**
	 * Float position; the component's integer location is its rounded value, and the setLocation
	 * override writes whole numbers back here.
	 */
	protected float posx, posy;
	/**
	 * When false, move does nothing, so the element stays where it is however large vx and ax are.
	 */
	protected boolean moveable;
	protected boolean draggable = false;
	/**
	 * isVisible and setVisible read and write only this field; the JComponent visibility flag is
	 * never changed through them.
	 */
	protected boolean visible = true;
	protected boolean pressedState = false;

	/**
	 * Drag reference values, set by startDrag and read by each later doDrag; doDrag before any
	 * startDrag measures from zero.
	 */
	transient float startPosX, startPosY;
	transient float startClickPosX, startClickPosY;

	protected Component component;
	protected GUIPanel owner;

	/**
	 * Created lazily by the first addElemMouseListener, so it is null until then and
	 * notifyMouseListeners returns early.
	 */
	Vector mouseListeners;

	// Alignment flags
	public static final int LEFT_TOP_ORIGIN		= 0;
	public static final int RIGHT_TOP_ORIGIN	= 1;
	public static final int LEFT_BOTTOM_ORIGIN	= 2;
	public static final int RIGHT_BOTTOM_ORIGIN = 3;
	/**
	 * Alignment values passed to setLocation(x, y, alignment) in createIcon and createQTImage; the
	 * three-argument createIcon uses CENTER_ORIGIN.
	 */
	public static final int CENTER_ORIGIN		= 4;

	abstract void loadFromInstance(PassiveElement elem);

	public void setOwner(GUIPanel owner) {
		this.owner = owner;
	}

	public GUIPanel getOwner() {
		return owner;
	}

	/**
	 * setLocation runs last and rewrites posx and posy from elem's integer location, so a copied
	 * posx of 10.6 ends as 11 when elem sits at x = 11.
	 */
	public void load(PassiveElement elem) {
		setBackColor(elem.getBackColor());
		setForeColor(elem.getForeColor());
		vx = elem.vx;
		vy = elem.vy;
		ax = elem.ax;
		ay = elem.ay;
		posx = elem.posx;
		posy = elem.posy;
		moveable = elem.moveable;
		draggable = elem.draggable;

		visible = elem.visible;
		
		setSize(elem.getSize());
		setLocation(elem.getLocation());
	}

	public void paint(Graphics g) {
		paint(g, null);
	}

	/**
	 * The clip uses getLocation, so it is in parent coordinates, which assumes g draws in the
	 * owner's space. The old clip is restored afterwards so that later drawing on g is not
	 * confined to this element.
	 */
	public void paint(Graphics g, Graphics sg) {
		Shape oldClip = g.getClip();
		Point p = getLocation();

		g.setClip(p.x, p.y, getSize().width, getSize().height);
		paintSpecific(g, sg);
		g.setClip(oldClip);
	}

	public void paint(Graphics g, Graphics sg, ImageObserver observer) {
		Shape oldClip = g.getClip();
		Point p = getLocation();

		g.setClip(p.x, p.y, getSize().width, getSize().height);
		paintSpecific(g, sg, observer);
		g.setClip(oldClip);
	}

	// Draws the element itself; paint(...) sets up the clip around it
	abstract protected void paintSpecific(Graphics g, Graphics sg);

	/**
	 * Default variant ignores the observer; subclasses that draw images can override it to pass
	 * the observer along.
	 */
	protected void paintSpecific(Graphics g, Graphics sg, ImageObserver iObserver) {
		paintSpecific(g, sg);
	}

	/**
	 * Sets posx and posy explicitly as well, though setLocation already stores the same values.
	 */
	public static PassiveElement createRectangle(int x, int y, int width, int height) {
		PassiveElement pe = new PassiveRect();
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	public static PassiveElement createRectangle(
		int x,
		int y,
		int width,
		int height,
		boolean filled) {
		PassiveElement pe = new PassiveRect();
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		((PassiveRect) pe).setFilled(filled);

		return pe;
	}

	// x, y, width, height: always relative to the left top edge
	public static PassiveElement createOval(int x, int y, int width, int height) {
		PassiveElement pe = new PassiveOval();
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	public static PassiveElement createLine(int x0, int y0, int x1, int y1, int thickness) {
		PassiveElement pe = new PassiveLine(x0, y0, x1, y1, thickness);

		return pe;
	}

	public static PassiveElement createLine(
		int x0,
		int y0,
		int x1,
		int y1,
		int thickness,
		int lenDash) {
		PassiveElement pe = new PassiveLine(x0, y0, x1, y1, thickness, lenDash);

		return pe;
	}

	/**
	 * Creates an icon element with the given size.
	 * @param x left edge
	 * @param y top edge
	 * @return the new element
	 */
	public static PassiveElement createIcon(String fileName, int x, int y, int width, int height) {
		PassiveElement pe = new PassiveIcon(fileName);
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	// Icon's own width, height, centered at (x, y)
	public static PassiveElement createIcon(String fileName, int x, int y) {
		return createIcon(fileName, x, y, CENTER_ORIGIN);
	}

	/**
	 * Takes its size from the icon itself and reads posx and posy back from the location after the
	 * alignment-aware setLocation, so they hold the top-left corner that call settled on rather
	 * than the raw (x, y).
	 */
	public static PassiveElement createIcon(String fileName, int x, int y, int alignment) {
		PassiveIcon pe = new PassiveIcon(fileName);
		pe.setSize(pe.getIconWidth(), pe.getIconHeight());
		pe.setLocation(x, y, alignment);
		pe.posx = pe.getLocation().x;
		pe.posy = pe.getLocation().y;
		return pe;
	}

	public static PassiveElement createText(String text, int x, int y) {
		PassiveText pe = new PassiveText(text);
		// Starts at zero size, so isPointInside matches only the exact location point unless the
		// size is changed later.
		pe.setSize(0, 0);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	/**
	 *  Returns a new QTMovie movie from the file url located at the point (x,y)
	 *
	 * @param url	full path or url of movie
	 * @param x		x location
	 * @param y     y location
	 * @return
	 */
	public static PassiveElement createQTMovie(String url, int x, int y) {
		return createQTMovie(url, x, y, null);	
	}

	public static PassiveElement createQTMovie(String url, int x, int y, Component c) {
		// Passes 0, 0 as the size and does not call setSize, so the element's size is whatever the
		// PassiveQTMovie constructor sets.
		PassiveQTMovie pe = new PassiveQTMovie(url, 0, 0, true, c);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	/**
	 *  Returns a new QTMovie movie from the file url located at the point (x,y)
	 *  with the given size
	 *
	 * @param url	full path or url of movie
	 * @param x		x location
	 * @param y     y location
	 * @return
	 */
	public static PassiveElement createQTMovie(
		String url,
		int x,
		int y,
		int width,
		int height) {
		return createQTMovie(url, x, y, width, height, null);	
	}

	public static PassiveElement createQTMovie(
		String url,
		int x,
		int y,
		int width,
		int height,
		Component c) {
		PassiveQTMovie pe = new PassiveQTMovie(url, width, height, c);
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	public static PassiveElement createQTImage(
		String url,
		int x,
		int y,
		Image image,
		int alignment) {
		PassiveQTImage pe = new PassiveQTImage(url, 0, 0, image, true);
		pe.setLocation(x, y, alignment);
		pe.posx = pe.getLocation().x;
		pe.posy = pe.getLocation().y;
		return pe;
	}

	public static PassiveElement createQTImage(
		String url,
		int x,
		int y,
		int width,
		int height,
		Image image,
		int alignment) {
		PassiveQTImage pe = new PassiveQTImage(url, width, height, image);
		pe.setSize(width, height);
		pe.setLocation(x, y, alignment);
		pe.posx = pe.getLocation().x;
		pe.posy = pe.getLocation().y;
		return pe;
	}
	public static PassiveElement createGrid(int x, int y, int width, int height, int intervalPixels) {
		PassiveElement pe = new PassiveGrid(intervalPixels);
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	public static PassiveElement createGrid(int x, int y, int width, int height) {
		PassiveElement pe = new PassiveGrid();
		pe.setSize(width, height);
		pe.setLocation(x, y);
		pe.posx = x;
		pe.posy = y;
		return pe;
	}

	/**
	 *
	 * @param p
	 * @return true if point is within element boundary, pixel aligned
	 */
	public boolean isPointInside(Point p) {
		return isPointInside(p.x, p.y);
	}

	/**
	 * Both edges are inclusive: at x = 5 with width 10, px from 5 to 15 is inside, which is width
	 * + 1 pixels.
	 */
	public boolean isPointInside(float px, float py) {
		boolean retValue = false;
		Point p = getLocation();
		if (px < p.x || px > p.x + getSize().width)
			return retValue;
		if (py < p.y || py > p.y + getSize().height)
			return retValue;
		return true;
	}

	public void setBackColor(Color bc) {
		backCcolor = bc;
	}

	public Color getBackColor() {
		return backCcolor;
	}

	public void setForeColor(Color foreCcolor) {
		this.foreCcolor = foreCcolor;
	}

	public Color getForeColor() {
		return foreCcolor;
	}

	public void dispose() {
	}

	/**
	 * Constant-acceleration step that moves the position with the old velocity before updating
	 * that velocity. With posx = 10, vx = 2, ax = 4 and dt = 0.5, posx becomes 10 + 1 + 0.5 = 11.5
	 * and vx becomes 4.
	 */
	public void move(float dt) {
		if (!isMoveable())
			return;

		posx += vx * dt + ax * dt * dt / 2;
		posy += vy * dt + ay * dt * dt / 2;
		vx += ax * dt;
		vy += ay * dt;

		setLocation(Math.round(posx), Math.round(posy));
	}

	public boolean isMoveable() {
		return moveable;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setPressedState(boolean pressedState) {
		this.pressedState = pressedState;
	}

	public boolean isPressedState() {
		return pressedState;
	}

	public float getVx() {
		return vx;
	}

	public float getVy() {
		return vy;
	}

	public float getAx() {
		return ax;
	}

	public float getAy() {
		return ay;
	}

	public void setVx(float vx) {
		this.vx = vx;
	}

	public void setVy(float vy) {
		this.vy = vy;
	}

	public void setAx(float ax) {
		this.ax = ax;
	}

	public void setAy(float ay) {
		this.ay = ay;
	}

	/**
	 * Implementation of CCDraggable
	 */
	public void startDrag(int x, int y) {
		startPosX = posx;
		startPosY = posy;
		startClickPosX = x;
		startClickPosY = y;
	}

	/**
	 * Moves the element by the pointer's offset from the start click, then lets the tuner adjust
	 * the centre point rather than the corner. For example, starting at posx 100 with the click at
	 * 110, a pointer at 125 gives posx 115. With width 20 the centre is 125 and is tuned from
	 * there. getWidth() / 2 is integer division, so a width of 21 uses 10.
	 */
	public void doDrag(CCCoordinateTuner tuner, int x, int y) {
		float xx = x;
		float yy = y;

		float dx = xx - startClickPosX;
		float dy = yy - startClickPosY;

		posx = startPosX + dx;
		posy = startPosY + dy;

		float centerPosX = posx + getWidth() / 2;
		float centerPosY = posy + getHeight() / 2;

		centerPosX = (tuner != null) ? tuner.tuneX(centerPosX) : centerPosX;
		centerPosY = (tuner != null) ? tuner.tuneY(centerPosY) : centerPosY;

		posx = centerPosX - getWidth() / 2;
		posy = centerPosY - getHeight() / 2;

		setLocation(Math.round(posx), Math.round(posy));
	}

	/**
	 * Ends the drag by applying the final pointer position exactly as doDrag does; it clears no
	 * drag state.
	 */
	public void endDrag(CCCoordinateTuner tuner, int x, int y) {
		doDrag(tuner, x, y);
	}

	public Object getDraggableOwner() {
		return this;
	}

	public boolean panelInfoSupport() {
		return false;
	}

	public void setInfoDrawer(CCInfoDrawer infoDrawer) {
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setComponent(Component comp) {
		component = comp;
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * Any location change on this element, whether from the factories, load, move or doDrag,
	 * passes through here and keeps posx and posy equal to the integer location.
	 */
	public void setLocation(int x, int y) 
	{
		posx = x;
		posy = y;
		super.setLocation(x, y);
	}

	public void setLocation(Point p)
	{
		setLocation(p.x, p.y);
	}

	/**
	 * Builds a single event that every listener shares. Only MOUSE_PRESSED marks it with the
	 * pressed state, and event types other than pressed, released and dragged reach no listener
	 * method.
	 */
	public void notifyMouseListeners(float x, float y, int evtType) {
		if (mouseListeners == null)
			return;
		ElemMouseEvent evt = new ElemMouseEvent(this, x, y);
		if (evtType == MouseEvent.MOUSE_PRESSED) {
			evt.setElementDragged(isPressedState());
		}
		for (int i = 0; i < mouseListeners.size(); i++) {
			ElemMouseListener l = (ElemMouseListener) mouseListeners.elementAt(i);
			switch (evtType) {
				case MouseEvent.MOUSE_PRESSED :
					l.mousePressed(evt);
					break;
				case MouseEvent.MOUSE_RELEASED :
					l.mouseReleased(evt);
					break;
				case MouseEvent.MOUSE_DRAGGED :
					l.mouseDragged(evt);
					break;
				default :
					break;
			}
		}
	}

	/**
	 * Duplicates are dropped through Vector.contains, so a listener registered twice is still
	 * notified once per event.
	 */
	public void addElemMouseListener(ElemMouseListener l) {
		if (mouseListeners == null)
			mouseListeners = new Vector();
		if (!mouseListeners.contains(l))
			mouseListeners.addElement(l);
	}

	/**
	 * A null listener, or a call made before any listener is added, does nothing.
	 */
	public void removeElemMouseListener(ElemMouseListener l) {
		if ((mouseListeners == null) || (l == null))
			return;
		if (mouseListeners.contains(l))
			mouseListeners.removeElement(l);
	}

	public int getDragMode() {
		return 0;
	} 

	public void setDragMode(int m) {
	}

	public void save(Writer writer) {
	}

	public void restore(Reader reader) {
	}

	public void save(OutputStream output) {
	}

	public void restore(InputStream input) {
	}

	/**
	 * Builds the XML element with Util's default serialization of this object; restoreFromElement
	 * reverses it.
	 */
	public Element serializeAsElement(Document doc) {
		Element e = Util.createObjectProperty(doc, null, this);
		Util.defaultSerialization(doc, e, this);
		return e;
	}
	/**
	 * Returns this after restoring in place and calling validatePropertiesRestored once all
	 * properties are set.
	 */
	public Object restoreFromElement(Element e) {
		Util.restoreFromDefaultSerialization(e, this, null);
		validatePropertiesRestored();
		return this;
	}
	
	/**
	 * Empty hook that runs after restoreFromElement has applied every property; subclasses can
	 * override it to rebuild derived state.
	 */
	public void validatePropertiesRestored(){
		
	}
	
}
