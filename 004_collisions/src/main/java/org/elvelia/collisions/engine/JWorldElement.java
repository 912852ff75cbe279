/*
 * Abstract base for the bodies of a particle world. It holds what every body shares: velocity,
 * mass, charge, applied forces, display flags, watched areas and three lists of listeners, while
 * subclasses supply position, geometry, drawing and energy. Velocity, mass, colour and name
 * changes go out to property listeners as PropertyChangeEvents, and incoming "vx"/"vy" events from
 * other beans are applied back. Acceleration is looked up from the world's force calculator plus
 * the world gravity, so a body with no world, or a controllable one, gets 0. Saving and restoring
 * go through the Util XML helpers, after which the subclass is told the properties were restored.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.elvelia.collisions.event.AreaListener;
import org.elvelia.collisions.event.ElemMouseEvent;
import org.elvelia.collisions.event.ElemMouseListener;
import org.elvelia.collisions.event.ElementEvent;
import org.elvelia.collisions.event.ElementListener;
import org.elvelia.collisions.ui.CCDraggable;
import org.elvelia.collisions.ui.ElementIconCover;
import org.elvelia.collisions.ui.JWorldElementCover;
import org.elvelia.collisions.util.Util;
import org.elvelia.framework.domain.DomainPersistentElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The common class of the bodies of a JPartWorld: atoms, walls, boxes and daemons.
 * Positions are in world pixels (y grows upward), velocities in cm/s,
 * accelerations in cm/s^2, masses in g.
 * The world calls shift, shiftV and correctV on every step; the base class
 * keeps the velocity, the mass, the applied forces and the listeners.
 */
public abstract class JWorldElement implements CCMassive, CCDraggable, PropertyChangeListener, DomainPersistentElement
{
    /**
     * Null until setWorldModel is called, and again after closeEverything; methods that read it
     * fall back to neutral values (0 acceleration, 1 coefficient, 0 gravity) while it is null.
     */
    protected JPartWorld world;

    /**
     * Starts at 1 g, so a new body has a usable mass before any setter runs.
     */
    protected float mass = 1;
    protected float vx, vy;
    protected float charge;
    /**
     * The acceleration cached by calculateAcceleration (prediction-correction).
     */
    protected float acx, acy;
    /**
     * The applied forces (CCForce); null while there are none.
     */
    protected Vector forces;

    protected JWorldElementCover elementCover;
    /**
     * A one-off position shift (px) that the next shift adds, set by impulse forces.
     */
    boolean needPositionCorrection;
    float needXPositionCorrect, needYPositionCorrect;

    protected boolean showVelocity, showVelocityNumber, showMassNumber, showAcceleration;
    protected boolean doProjection, drawGravityForce, bedspringworld, pressedState;
    protected int velocityLineThickness = 1;
    protected CCConstantForce gravityForce;

    /**
     * Up to four rectangles (panel coordinates) watched for this element, with their ids in areaTables.
     */
    protected AreaListener areaListener;
    protected Rectangle[] rectsForListener;
    protected Hashtable areaTables;

    private Color color = Color.black;
    private final Color flashingColor = Color.yellow;
    private boolean visible = true;
    private boolean flashing;
    private boolean draggable = true;
    private boolean dragByIcon;
    private boolean collisionSensitive = true;
    private boolean controllable;
    private double rotatingAngle;
    /**
     * Starts empty rather than null, so a name read before setName is set is never null.
     */
    private String name = "";
    private String iconURL;
    /**
     * Stays -1 until setIndex gives the element its position, and only package code can change it.
     */
    private int index = -1;
    private JWorldElement owner;
    private CCElementPositionChanger positionChanger;

    private Vector propertyListeners;
    private Vector elementListeners;
    private Vector mouseListeners;

    /**
     * Names of the bean properties kept in XML, shared by every element class because the array is
     * static.
     */
    public static String[] propertiesToSerialize = {"mass", "vx", "vy", "charge", "color", "name",
                    "visible", "draggable", "controllable", "showVelocity", "showVelocityNumber", "showMassNumber"};

    public JWorldElement()
    {
    }

    // ------------------------------------------------------------------
    // what every kind of element defines
    // ------------------------------------------------------------------
    public abstract float getX();

    public abstract float getY();

    public abstract void paint(Graphics g, Graphics sg);

    public abstract void paintSelection(Graphics g);

    /**
     * @param x world coordinates
     */
    public abstract boolean isPointInside(float x, float y);

    /**
     * Puts back the state remembered by rememberCurrPosAsInit and rememberCurrVelAsInit.
     */
    public abstract void initElement();

    public abstract void rememberCurrPosAsInit();

    public abstract void rememberCurrVelAsInit();

    public abstract void setGeometry(Object geometry) throws Exception;

    public abstract float getXTemperature();

    public abstract float getYTemperature();

    public abstract float getXMomentum();

    public abstract float getYMomentum();

    public abstract float getXPotentialEnergy();

    public abstract float getYPotentialEnergy();

    /**
     * Called after the properties of the element were restored from XML.
     */
    public abstract void validatePropertiesRestored();

    // ------------------------------------------------------------------
    // world
    // ------------------------------------------------------------------
    public JPartWorld getWorldModel()
    {
        return world;
    }

    /**
     * Hands the new world to every applied force and to the gravity arrow, so forces added while
     * the world was still null get it here.
     */
    public void setWorldModel(JPartWorld world)
    {
        this.world = world;
        // Forces are stored lazily, so a null Vector just means no force has been applied yet.
        if(forces != null) {
            for(int i = 0; i < forces.size(); i++) {
                ((CCForce)forces.elementAt(i)).setWorldModel(world);
            }
        }
        if(gravityForce != null) gravityForce.setWorldModel(world);
    }

    int getIndex()
    {
        return index;
    }

    void setIndex(int index)
    {
        this.index = index;
    }

    // ------------------------------------------------------------------
    // integration; the world calls shift, then shiftV, then correctV after the collisions
    // ------------------------------------------------------------------
    public void shift(float dt)
    {
    }

    public void shiftV(float dt)
    {
    }

    public void correctV(float dt)
    {
    }

    public void calculateAcceleration()
    {
    }

    /**
     * Saves position first, then velocity, through the two abstract hooks; initElement later puts
     * back both.
     */
    public void rememberCurrAllAsInit()
    {
        rememberCurrPosAsInit();
        rememberCurrVelAsInit();
    }

    // ------------------------------------------------------------------
    // velocity, mass, acceleration
    // ------------------------------------------------------------------
    public float getVx()
    {
        return vx;
    }

    public float getVy()
    {
        return vy;
    }

    /**
     * Listeners hear only real changes, so two elements that listen to each other stop echoing: A
     * sets 3, B takes 3 and notifies A, and A's old value already equals 3, so nothing is sent
     * back.
     */
    public void setVx(float vx)
    {
        float old = this.vx;
        this.vx = vx;
        // The old and new values are boxed as Float because PropertyChangeEvent carries Objects.
        if(old != vx) notifyPropertyListeners(new PropertyChangeEvent(this, "vx", new Float(old), new Float(vx)));
    }

    public void setVy(float vy)
    {
        float old = this.vy;
        this.vy = vy;
        if(old != vy) notifyPropertyListeners(new PropertyChangeEvent(this, "vy", new Float(old), new Float(vy)));
    }

    public void reverseVx()
    {
        setVx(-vx);
    }

    public void reverseVy()
    {
        setVy(-vy);
    }

    public float getMass()
    {
        return mass;
    }

    /**
     * Unlike setVx, listeners are notified even when the new mass equals the old one.
     */
    public void setMass(float mass) throws PropertyVetoException
    {
        float old = this.mass;
        this.mass = mass;
        notifyPropertyListeners(new PropertyChangeEvent(this, "mass", new Float(old), new Float(mass)));
    }

    public float getCharge()
    {
        return charge;
    }

    /**
     * The forces' acceleration from the world's force calculator plus the gravity;
     * 0 for a controllable element.
     */
    public float getXacceleration()
    {
        // A controllable body is moved only by the user, so neither forces nor gravity add to it;
        // with no world there is nothing to ask.
        if(world == null || controllable) return 0;
        return world.getForceCalculator().getXacceleration(this) + world.getGravityX();
    }

    public float getYacceleration()
    {
        if(world == null || controllable) return 0;
        return world.getForceCalculator().getYacceleration(this) + world.getGravityY();
    }

    /**
     * With no world the factor is 1, which leaves any value it scales unchanged.
     */
    public float getAccelerationKoeff()
    {
        return (world == null) ? 1 : world.getAccelerationKoeff();
    }

    public float getGravityX()
    {
        return (world == null) ? 0 : world.getGravityX();
    }

    public float getGravityY()
    {
        return (world == null) ? 0 : world.getGravityY();
    }

    /**
     * The kinetic energy, m*v*v/2.
     */
    public float getTemperature()
    {
        // Adds the two per-axis parts from the subclass; for example parts of 2 and 3 give 5.
        return getXTemperature() + getYTemperature();
    }

    public CCElementPositionChanger getPositionChanger()
    {
        return positionChanger;
    }

    public void setPositionChanger(CCElementPositionChanger positionChanger)
    {
        this.positionChanger = positionChanger;
    }

    // ------------------------------------------------------------------
    // forces
    // ------------------------------------------------------------------
    public void applyForce(CCForce force)
    {
        // A null force is ignored, and a force already in the list is not added twice.
        if(force == null) return;
        if(forces == null) forces = new Vector();
        if(!forces.contains(force)) forces.addElement(force);
        // Runs even for a duplicate, so the force always ends up using this element's current
        // world, which may still be null.
        force.setWorldModel(world);
    }

    public void removeForce(CCForce force)
    {
        if(forces != null) forces.removeElement(force);
    }

    public int getNumbAppliedForces()
    {
        return (forces == null) ? 0 : forces.size();
    }

    /**
     * Callers must keep n below getNumbAppliedForces; with no forces the Vector itself is null,
     * which is why the loops below bound themselves by that count.
     */
    public CCForce getNthForce(int n)
    {
        return (CCForce)forces.elementAt(n);
    }

    /**
     * Sets the same magnitude limit on each applied force; the gravity arrow is not among them.
     */
    public void setMaxMagnitude(float m)
    {
        for(int i = 0; i < getNumbAppliedForces(); i++) {
            getNthForce(i).setMaxMagnitude(m);
        }
    }

    public void disableMaxMagnitude()
    {
        for(int i = 0; i < getNumbAppliedForces(); i++) {
            getNthForce(i).disableMaxMagnitude();
        }
    }

    /**
     * Shows the gravity as a force arrow of mass times gravity.
     */
    public void setDrawGravityForce(boolean b)
    {
        drawGravityForce = b;
        // The arrow is created once, lazily, with zero components; switching the flag off keeps
        // the object so later calls reuse it.
        if(b && gravityForce == null) {
            gravityForce = new CCConstantForce(0, 0);
            gravityForce.setColor(Color.gray);
            gravityForce.setWorldModel(world);
        }
    }

    public void setDoProjection(boolean b)
    {
        doProjection = b;
    }

    // ------------------------------------------------------------------
    // appearance
    // ------------------------------------------------------------------
    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        Color old = this.color;
        this.color = color;
        // Fires on every call, even if the colour did not change.
        notifyPropertyListeners(new PropertyChangeEvent(this, "color", old, color));
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isFlashing()
    {
        return flashing;
    }

    public void setFlashing(boolean flashing)
    {
        this.flashing = flashing;
    }

    public Color getFlashingColor()
    {
        return flashingColor;
    }

    /**
     * The angle (radians) the icon is turned by.
     */
    public double getRotatingAngle()
    {
        return rotatingAngle;
    }

    public void setRotatingAngle(double rotatingAngle)
    {
        this.rotatingAngle = rotatingAngle;
    }

    public boolean isShowVelocity() { return showVelocity; }
    public void setShowVelocity(boolean b) { showVelocity = b; }
    public boolean isShowVelocityNumber() { return showVelocityNumber; }
    public void setShowVelocityNumber(boolean b) { showVelocityNumber = b; }
    public boolean isShowMassNumber() { return showMassNumber; }
    public void setShowMassNumber(boolean b) { showMassNumber = b; }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String old = this.name;
        this.name = name;
        notifyPropertyListeners(new PropertyChangeEvent(this, "name", old, name));
    }

    /**
     * Draws a frame of w x h pixels around the centre of the element.
     */
    public void paintSelection(Graphics g, int w, int h)
    {
        // With no graphics or no world there is no way to map the element to the panel, so nothing
        // is drawn.
        if(g == null || world == null) return;
        int x = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(getX()));
        int y = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(getY()));
        Color cl = g.getColor();
        g.setColor(Color.red);
        // The frame is centred on the element and 2 px wider on each side; for centre (100, 50)
        // and w=20, h=10 it is drawn at (88, 43), 24 x 14, and a negative size counts like its
        // absolute value.
        g.drawRect(x - Math.abs(w)/2 - 2, y - Math.abs(h)/2 - 2, Math.abs(w) + 4, Math.abs(h) + 4);
        // Puts back the caller's colour so later painting on the same Graphics is not red.
        g.setColor(cl);
    }

    /**
     * Covers the element with the image of the url (a URL, or a name under
     * org/elvelia/collisions/ui/images/), w x h pixels.
     */
    public void setIcon(String url, int w, int h)
    {
        iconURL = url;
        elementCover = new ElementIconCover(this, url, w, h, false);
    }

    /**
     * Like setIcon, with an animated image.
     */
    public void setAnimIcon(String url, int w, int h)
    {
        iconURL = url;
        elementCover = new ElementIconCover(this, url, w, h, true);
    }

    public String getIconURL()
    {
        return iconURL;
    }

    /**
     * Null or empty removes both the URL and the cover, so the element is drawn without an icon.
     */
    public void setIconURL(String url)
    {
        if(url == null || url.length() == 0) {
            iconURL = null;
            elementCover = null;
            return;
        }
        // A new URL keeps the size of the current icon, or 20 x 20 px when there is none; the new
        // cover is always a still image, even if the previous one was animated.
        int w = (elementCover == null) ? 20 : elementCover.getIconWidth();
        int h = (elementCover == null) ? 20 : elementCover.getIconHeight();
        setIcon(url, w, h);
    }

    public boolean isDragByIcon()
    {
        return dragByIcon;
    }

    public void setDragByIcon(boolean dragByIcon)
    {
        this.dragByIcon = dragByIcon;
    }

    // ------------------------------------------------------------------
    // simulation flags
    // ------------------------------------------------------------------
    public boolean isCollisionSensitive()
    {
        return collisionSensitive;
    }

    public void setCollisionSensitive(boolean b)
    {
        collisionSensitive = b;
    }

    /**
     * A controllable element is moved by the user only: forces and gravity don't accelerate it.
     */
    public boolean isControllable()
    {
        return controllable;
    }

    public void setControllable(boolean controllable)
    {
        this.controllable = controllable;
    }

    public JWorldElement[] getXNeighbors()
    {
        return null;
    }

    public JWorldElement[] getYNeighbors()
    {
        return null;
    }

    /**
     * The limits within which a movable element may be moved; the base element has none.
     */
    public void setConstraints(float xLeft, float yUp, float xRight, float yDown)
    {
    }

    public JWorldElement getOwner()
    {
        return owner;
    }

    public void setOwner(JWorldElement owner)
    {
        this.owner = owner;
    }

    protected JWall getWall()
    {
        return null;
    }

    /**
     * Watches the rectangle (panel coordinates) number i (0..3) for this element:
     * the listener is told each step while the element is inside it.
     */
    public void setAreaForListener(int i, Rectangle r, int id)
    {
        // Slot i must be 0 to 3, since the array holds exactly four rectangles.
        if(rectsForListener == null) rectsForListener = new Rectangle[4];
        if(areaTables == null) areaTables = new Hashtable();
        // The old rectangle of this slot is taken out of the table first so its id does not
        // linger; a null r just clears the slot.
        if(rectsForListener[i] != null) areaTables.remove(rectsForListener[i]);
        rectsForListener[i] = r;
        // For example setAreaForListener(1, r, 7) stores r in slot 1 and maps r to the id 7.
        if(r != null) areaTables.put(r, new Integer(id));
    }

    public void setAreaListener(AreaListener l)
    {
        areaListener = l;
    }

    // ------------------------------------------------------------------
    // dragging
    // ------------------------------------------------------------------
    /**
     * @param x world coordinates
     * @return this element if the point is inside it, else null
     */
    public CCDraggable findDraggable(float x, float y)
    {
        // Subclasses with parts can override this to return a part; the base element returns
        // itself or nothing.
        return isPointInside(x, y) ? this : null;
    }

    public boolean isDraggable()
    {
        return draggable;
    }

    public void setDraggable(boolean draggable)
    {
        this.draggable = draggable;
    }

    public boolean isPressedState()
    {
        return pressedState;
    }

    public void setPressedState(boolean pressedState)
    {
        this.pressedState = pressedState;
    }

    /**
     * Sets a property by name; the base element knows "color".
     */
    public void setProperty(String name, Object val)
    {
        // Any other name, or a colour value that is not a Color, is ignored without an error.
        if("color".equals(name) && val instanceof Color) setColor((Color)val);
    }

    // ------------------------------------------------------------------
    // listeners
    // ------------------------------------------------------------------
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // The list is created on first use, and a listener added twice is kept once, so it is told
        // each event only once.
        if(propertyListeners == null) propertyListeners = new Vector();
        if(!propertyListeners.contains(l)) propertyListeners.addElement(l);
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    public void notifyPropertyListeners(PropertyChangeEvent evt)
    {
        if(propertyListeners == null) return;
        for(int i = 0; i < propertyListeners.size(); i++) {
            ((PropertyChangeListener)propertyListeners.elementAt(i)).propertyChange(evt);
        }
    }

    /**
     * Takes "vx" and "vy" from another bean, e.g. a DataCrossPanel.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events sent by this element itself are skipped, so an element registered as its own
        // listener cannot set its velocity again; non-numeric values are skipped too.
        if(evt.getSource() == this || !(evt.getNewValue() instanceof Number)) return;
        float v = ((Number)evt.getNewValue()).floatValue();
        // Any other property name is ignored; setVx and setVy then notify only when the value
        // really changes.
        if("vx".equals(evt.getPropertyName())) setVx(v);
        else if("vy".equals(evt.getPropertyName())) setVy(v);
    }

    public void addElementListener(ElementListener l)
    {
        if(elementListeners == null) elementListeners = new Vector();
        if(!elementListeners.contains(l)) elementListeners.addElement(l);
    }

    public void notifyElementListeners(ElementEvent evt)
    {
        if(elementListeners == null) return;
        for(int i = 0; i < elementListeners.size(); i++) {
            ((ElementListener)elementListeners.elementAt(i)).elementEventOccured(evt);
        }
    }

    public void addElemMouseListener(ElemMouseListener l)
    {
        if(mouseListeners == null) mouseListeners = new Vector();
        if(!mouseListeners.contains(l)) mouseListeners.addElement(l);
    }

    /**
     * @param evtType MouseEvent.MOUSE_PRESSED, MOUSE_RELEASED or MOUSE_DRAGGED
     */
    public void notifyMouseListeners(float x, float y, int evtType)
    {
        if(mouseListeners == null) return;
        // One event, with the pressed state read once, is shared by all listeners of this call.
        ElemMouseEvent evt = new ElemMouseEvent(this, x, y, isPressedState());
        for(int i = 0; i < mouseListeners.size(); i++) {
            ElemMouseListener l = (ElemMouseListener)mouseListeners.elementAt(i);
            // Event types other than pressed, released and dragged reach no listener.
            switch(evtType) {
            case java.awt.event.MouseEvent.MOUSE_PRESSED:
                l.mousePressed(evt);
                break;
            case java.awt.event.MouseEvent.MOUSE_RELEASED:
                l.mouseReleased(evt);
                break;
            case java.awt.event.MouseEvent.MOUSE_DRAGGED:
                l.mouseDragged(evt);
                break;
            }
        }
    }

    /**
     * Drops the listeners, the forces and the world.
     */
    public void closeEverything()
    {
        // After this, the add methods create fresh lists on demand, and accelerations read 0
        // because the world is gone.
        propertyListeners = null;
        elementListeners = null;
        mouseListeners = null;
        areaListener = null;
        forces = null;
        elementCover = null;
        world = null;
    }

    // ------------------------------------------------------------------
    // persistence
    // ------------------------------------------------------------------
    public void save(OutputStream output)
    {
    }

    public void restore(InputStream input)
    {
    }

    public Element serializeAsElement(Document doc)
    {
        // Creates the XML element for this object, and Util then writes its default-serialized
        // properties into it.
        Element e = Util.createObjectProperty(doc, null, this);
        Util.defaultSerialization(doc, e, this);
        return e;
    }

    public Object restoreFromElement(Element e)
    {
        // validatePropertiesRestored runs only after every property is set, so a subclass sees the
        // complete restored state; the method returns this same element.
        Util.restoreFromDefaultSerialization(e, this, null);
        validatePropertiesRestored();
        return this;
    }
}
