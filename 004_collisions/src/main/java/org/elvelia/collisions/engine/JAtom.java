/*
 * Models one round particle in a simulated world and draws it on a panel. It keeps a world-space
 * centre and radius, plus a saved copy of position, radius and velocity that initElement restores.
 * shift, shiftV and correctV advance position and velocity each step, and calculateAcceleration
 * caches the acceleration between those calls. shift and setCoord feed manageTrace, which records
 * panel-pixel trace points that paintTrace later draws. paint layers stored traces, the body,
 * forces, velocity and acceleration arrows, and labels. The nested draggables turn mouse drags
 * into new positions or velocities.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.Vector;

import org.elvelia.collisions.event.AreaEvent;
import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.CCDraggable;
import org.elvelia.collisions.ui.CCInfoDrawer;
import org.elvelia.collisions.ui.GUIPanel;
import org.elvelia.framework.data.DataFlow;
import org.elvelia.framework.simulation.Simulation;
import org.elvelia.swing.util.ArrowsDrawer;

/**
 * Fields that are not declared here, such as mass, vx, vy, charge, world, elementCover, forces and
 * bedspringworld, must come from JWorldElement or its ancestors. Position and radius are in world
 * units, and every drawing call maps them to panel pixels through the world's tuner.
 */
public class JAtom extends JWorldElement implements Serializable {

public
JAtom() {
    // These calls go through the overridden setVx and setVy, so if a world in simulation state 1
    // were already attached, the initial velocity would also be copied.
    setVx(1.0f);
    setVy(1.0f);
    super.mass = DEFAULT_MASS;
    r = DEFAULT_RADIUS;
    // widthr caches the rounded diameter, which fillRect and drawRect use in bedspring mode; with
    // DEFAULT_RADIUS 2 it is 4.
    widthr = (int)Math.round(2*r);
    // One AreaEvent is created up front and refilled by notifyAreaListener, so listeners receive
    // the same instance each time.
    areaEvent = new AreaEvent(this, 0, 0, 0, 0);
}

/**
 * Restores the saved starting state: geometry from ix, iy and ir, then velocity, then a fresh
 * acceleration cache, then an empty trace. If ir is below 1, setGeometry throws, the exception is
 * dropped and the current position stays.
 */
public void initElement() {
    try {
        // setGeometry here fires "x", "y" and "r" property events for each value that differs from
        // the current one.
        setGeometry(ix, iy, ir);
    } catch(Exception e) {}
    setVx(ivx);
    setVy(ivy);
    calculateAcceleration();
    emptyTrace();
}


/**
 * Copies the current centre and radius into the values that initElement restores.
 */
public void
rememberCurrPosAsInit() {
    ix = x;
    iy = y;
    ir = r;
}

public void
rememberCurrVelAsInit() {
    // Reads through the getter, so the saved value is whatever JWorldElement reports, which may
    // differ from the raw vx field.
    ivx = JAtom.this.getVx();
    ivy = JAtom.this.getVy();
}

/**
 * Uses DEFAULT_RADIUS, so the atom is 4 world units across.
 */
public static JAtom
createAtom(float ax,float ay, float avx, float avy) {
    return createAtom(ax,ay,DEFAULT_RADIUS,avx,avy);
}

/**
 * Builds an atom at world coordinates and saves its state as the initial one. Exceptions are
 * printed and swallowed. Because atom is assigned before setGeometry runs, a radius below 1 still
 * returns a half-built atom: it keeps the constructor's velocity 1, 1 and its default centre, and
 * its traces are not configured.
 */
public static JAtom
createAtom(float ax,float ay, float ar, float avx, float avy) {
    JAtom atom = null;
    try {
        atom = new JAtom();
        atom.setGeometry(ax, ay, ar);
        atom.setVx(avx);
        atom.setVy(avy);
        // Saving the initial state must come after geometry and velocity are set, or initElement
        // would later restore the constructor defaults.
        atom.rememberCurrAllAsInit();
        // Sets up an infinite trace that draws one point and skips one (see
        // setDefaultTraceProperties); tracing itself stays off until doTrace is set.
        atom.setDefaultTraceProperties();
    } catch(Exception e) {System.out.println("createAtom "+e);}
    return atom;
}

public static JAtom
createAtom(GUIPanel panel, float ax,float ay, float avx, float avy) {
    return createAtom(panel,ax,ay,DEFAULT_RADIUS,avx,avy);
}

/**
 * Same as the world-coordinate factory, except that ax and ay are taken as panel pixels and
 * converted by the panel's panel-to-world tuner.
 */
public static JAtom
createAtom(GUIPanel panel, float ax, float ay, float ar, float avx, float avy) {
    JAtom atom = null;
    try {
        atom = new JAtom();
        atom.setGeometry(panel, ax, ay, ar);
        atom.setVx(avx);
        atom.setVy(avy);
        atom.rememberCurrAllAsInit();
        atom.setDefaultTraceProperties();
    } catch(Exception e) {System.out.println("createAtom "+e);}
    return atom;
}

public static JAtom
createMotionlessAtom(float ax, float ay) {
    return createMotionlessAtom(ax,ay,DEFAULT_RADIUS);
}

/**
 * Builds a zero-velocity atom and marks it controllable. The state is saved as initial again after
 * setControllable, so a later initElement starts from this configuration.
 */
public static JAtom
createMotionlessAtom(float ax,float ay, float r) {
    JAtom atom = createAtom(ax,ay,r,0,0);
    atom.setControllable(true);
    atom.rememberCurrAllAsInit();
    return atom;
}

/**
 * Accepts only a float[] of exactly three entries, read as {x, y, r}; anything else makes it throw
 * before any field changes.
 */
public void setGeometry(Object igeom) throws Exception {
    boolean wasOK = true;
    if(igeom == null || !(igeom instanceof float[])) {
	wasOK = false;
    }
    float[] intGeom = (float[])igeom;
    if(wasOK && intGeom.length != 3) {
	wasOK = false;
    }
    if(!wasOK) {
	throw new Exception("Can't set Geometry for DimaTestGUIElement");
    }
    setGeometry(intGeom[0], intGeom[1], intGeom[2]);
}

/**
 * Rejects a radius below 1, so 1.0 is accepted and 0.99 throws with nothing changed. Otherwise it
 * stores the centre and radius and recomputes widthr. While the world reports simulation state 1
 * it also saves them as the initial values.
 */
public void setGeometry(float x,float y, float r) throws Exception {
    if(r < 1) {
	throw (new Exception("we can't support atoms with r < 2"));
    }
    // The old values are captured before assignment so that an event is fired only for a
    // coordinate that actually changed. Moving from (10, 5) to (12, 5) fires only "x".
    float oldx = this.x;
    float oldy = this.y;
    float oldr = this.r;
    this.x = x;
    this.y = y;
    this.r = r;
    this.widthr = (int)Math.round(2*(this.r));
    if(world != null && world.getSimulationState() == 1) {
	rememberCurrPosAsInit();
    }
    if(oldx != this.x) {
	notifyPropertyListeners(new PropertyChangeEvent(this, "x", new Float(oldx), new Float(this.x)));
    }
    if(oldy != this.y) {
	notifyPropertyListeners(new PropertyChangeEvent(this, "y", new Float(oldy), new Float(this.y)));
    }
    if(oldr != this.r) {
	notifyPropertyListeners(new PropertyChangeEvent(this, "r", new Float(oldr), new Float(this.r)));
    }
}

// ax and ay are panel coordinates; they are converted to world coordinates when a panel is given
public void setGeometry(GUIPanel panel, float ax, float ay, float ar) throws Exception {
    // A null panel means the coordinates are already in world units and are used unchanged.
    float xx = (panel == null ? ax : panel.getPanelToWorldCoordinateTuner().tuneX(ax));
    float yy = (panel == null ? ay : panel.getPanelToWorldCoordinateTuner().tuneY(ay));
    if(ar < 1) {
	throw (new Exception("we can't support atoms with r < 2"));
    }
    // Unlike setGeometry(float, float, float), this version fires no property change events, so
    // listeners do not see moves made through it.
    x = xx;
    y = yy;
    r = ar;
    widthr = (int)Math.round(2*r);
    if(world != null && world.getSimulationState() == 1) {
	rememberCurrPosAsInit();
    }

}

/*
 * Paints the atom with its stored traces and forces if the element is visible
 *
 * @param g - usual 2D Graphics graphics
 * @param sg - secondary Graphics used for the infinite trace
*/
public void paint(Graphics g, Graphics sg) {
    if(!isVisible())  {
	return;
    }
    // Traces must be drawn at the lowest layer
    paintStoredTraces(g,sg);
    // Whatever is painted later lands on top. By default the body is drawn first and the force
    // arrows over it; when the flag is false, the forces sit under the body.
    if (drawAtomsThenForces) {
        paintAtom               (g, sg);
        paintForces             (g);
    }
    else { // draw forces at lower layer
        paintForces             (g);
        paintAtom               (g, sg);
    }
}

 /**
  * Hides every applied force at once, but not the gravity arrow, which drawGravityForce controls
  * on its own.
  */
 private boolean forcesVisible      = true;

 public boolean
         getForcesVisible        (        )                   { return forcesVisible;     }

 public void
         setForcesVisible        (boolean value              ){ forcesVisible = value;   }



/**
* Paints atom's forces if any for choose Graphics
*/
public void paintForces(Graphics g) {
    if (g == null || getNumbAppliedForces() < 1) {
	return;
    }
    // A force is painted only when its own visibility flag and the atom-wide forcesVisible are
    // both true.
    for (int i=0; i<getNumbAppliedForces(); i++) {
	CCForce f = getNthForce   (i);
        if ( f.isVisible()  &&
             forcesVisible         ) {
            f.paint(g,this);
        }
    }
    // The gravity arrow's projections are rebuilt from mass times gravity on every paint, so they
    // follow changes to either value. Mass 2 with gravity (0, 9.8) gives projections (0, 19.6).
    if(drawGravityForce) {
	gravityForce.setProjectionX(mass * getGravityX());
	gravityForce.setProjectionY(mass * getGravityY());
	gravityForce.paint(g,this);
    }
}


/**
* Paints atom's trace (if doTrace variable is set to true)
*/
public void paintTrace(Graphics g) {
    // Nothing is drawn without a world or buffer, or while tracing is off. A finite trace also
    // needs at least one recorded point; an infinite trace does not.
    if (g == null ||
	world == null ||
	!doTrace ||
	traceArray == null ||
	(tracePointsWasAdded < 1 && !infiniteTrace)) {
	return;
    }
    Color cl = g.getColor();
    Color acl = getTraceColor();
    g.setColor(acl);
    // The atom's current panel position is where the first segment of a finite trace starts.
    int currx = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x));
    int curry = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y));
    // In infinite mode each call draws a single dot and stores no history, so dots only pile up
    // when the Graphics keeps its contents. paintAtom passes the secondary Graphics for this. Dots
    // are drawn only while the world is running.
    if (infiniteTrace) {
       if(world == null || world.isRunning() == false)  return;
	boolean doDrawInfTrace = true;
	// This runs the draw/skip cycle across calls. With numbDrawTracePoints 3 and
	// numbSkipTracePoints 2, calls 1 to 3 draw and drawnInfPoint reaches 3. Call 4 skips and
	// skippedInfPoint becomes 1. Call 5 skips and both counters reset, so call 6 draws again.
	if(numbSkipTracePoints > 0) {
	    if(drawnInfPoint < numbDrawTracePoints) {
		drawnInfPoint++;
	    } else {
		doDrawInfTrace = false;
		if(skippedInfPoint < numbSkipTracePoints - 1) {
		    skippedInfPoint++;
		} else {
		    drawnInfPoint = 0;
		    skippedInfPoint = 0;
		}
	    }
	}
	if(doDrawInfTrace) {
	    drawnInfinitePoints++;
	    // Every markEveryTracePoint-th drawn dot gets a larger 5x5 mark instead of 3x3. With a
	    // value of 10, dots 10, 20 and so on stand out. A value of -1 or 0 turns marking off.
	    if(markEveryTracePoint >= 1 && (drawnInfinitePoints % markEveryTracePoint) == 0) {
		g.fillOval(currx-4,curry-4,5,5);
	    } else {
		g.fillOval(currx-2,curry-2,3,3);
	    }
	    // The remembered panel points are what storeLastTrace later hands to a TraceState.
	    if (isRememberPoints()) {
		if (pointsToRemember == null)    pointsToRemember = new Vector();
		pointsToRemember.addElement(new Point(currx, curry));
	    }
	}
	g.setColor(cl);
        return;
    }
    // For a finite trace, this walks backward through the ring buffer from the newest entry and
    // joins each stored point to the one before it, starting at the atom's current position. A
    // null entry is a gap left by manageTrace: no line crosses it, and the next point gets a small
    // dot instead.
    Point p = null;
    int cxx = currx;
    int cyy = curry;
    int xx,yy;
    int pointDrawnHere = 0;
    int currPoint = currTraceIndex;
    boolean wasNullPoint = false;
    // Null entries do not count toward pointDrawnHere, so the loop stops after tracePointsWasAdded
    // real points or at index 0.
    while(pointDrawnHere < tracePointsWasAdded && currPoint >= 0) {
	p = traceArray[currPoint--];
	if(p == null) {
	    wasNullPoint = true;
	    continue;
	}
	cxx = currx;
	cyy = curry;
	xx = p.x;
	yy = p.y;
	if(!wasNullPoint) {
	    // Each segment is drawn three times, shifted by one pixel, to make it thicker. The shift's
	    // sign depends on which way the segment runs, so the extra lines stay on the side toward
	    // the current end.
	    int lx = 1;
	    int ly = 1;
	    if (xx > cxx)  lx = -1;
	    if (yy > cyy)  ly = -1;
	    g.drawLine(cxx, cyy, xx + lx, yy + ly);
	    g.drawLine(cxx + lx, cyy, xx + lx, yy);
	    g.drawLine(cxx, cyy + ly, xx, yy + ly);
	} else {
	    int ovalR = 3;
	    g.fillOval(xx,yy,ovalR,ovalR);
	    wasNullPoint = false;
	}
	currx = p.x;
	curry = p.y;
	pointDrawnHere++;
    }
    // Once the buffer has wrapped (it is full), the older half lies above currTraceIndex. With 5
    // slots and currTraceIndex 1, the first loop visits 1 and 0, and this one visits 4, 3 and 2.
    if(pointDrawnHere < tracePointsWasAdded && tracePointsWasAdded == numbTracePoints) {
	currPoint = numbTracePoints-1;
	while(pointDrawnHere < tracePointsWasAdded && currPoint > currTraceIndex) {
	    p = traceArray[currPoint--];
	    if(p == null) {
		wasNullPoint = true;
		continue;
	    }
	    cxx = currx;
	    cyy = curry;
	    xx = p.x;
	    yy = p.y;
	    if(!wasNullPoint) {
		int lx = 1;
		int ly = 1;
		if (xx > cxx)  lx = -1;
		if (yy > cyy)  ly = -1;
		g.drawLine(cxx, cyy, xx + lx, yy + ly);
		g.drawLine(cxx + lx, cyy, xx + lx, yy);
		g.drawLine(cxx, cyy + ly, xx, yy + ly);
	    } else {
		int ovalR = 3;
		g.fillOval(xx,yy,ovalR,ovalR);
		wasNullPoint = false;
	    }
	    currx = p.x;
	    curry = p.y;
	    pointDrawnHere++;
	}
    }
    g.setColor(cl);
}

/**
 * When the world gives a colour for the atom's temperature, that colour wins over the element's
 * own colour. A world without such a colour falls back to it.
 */
public Color getColor() {
    if (world == null) return super.getColor();
    Color col = world.calculateColor(getTemperature());
    if(col == null) {
        return super.getColor();
    }
    return col;
}


/**
 * Gives the panel x of the velocity arrow tip: vx is turned into pixels with getPxFromCm, added to
 * the world x as a displacement, and the sum is mapped to the panel. It returns 0 without a world.
 */
public
    int
    getVelXArrowEnd() {
        if(world == null) return 0;
        return JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(
                    x+JPartWorld.getPxFromCm(vx)));
}


/**
 * Same as getVelXArrowEnd, but for the y component and the world-to-panel y mapping.
 */
public
    int
    getVelYArrowEnd(){
        if(world == null) return 0;
        return JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y+JPartWorld.getPxFromCm(vy)));
}



/**
 * The atom always reports drag mode 0 and ignores attempts to change it. VelocityDraggable
 * delegates here, while AtomDraggable keeps its own mode.
 */
public int
getDragMode() { return 0; }

public void
setDragMode(int m) {}

public boolean getDrawOnlyFrame() {
  return drawOnlyFrame;
}

public void setDrawOnlyFrame(boolean drawOnlyFrame) {
  this.drawOnlyFrame = drawOnlyFrame;
}

public boolean getDrawAllVelocityComponents() {
    return drawAllVelocityComponents;
}

public void setDrawAllVelocityComponents(boolean drawAllVelocities) {
    drawAllVelocityComponents = drawAllVelocities;
}

/**
 * If an owned cover icon is shown, the selection outline takes the icon's size; otherwise it uses
 * the rounded diameter.
 */
public void paintSelection(Graphics g) {
    int selWidth;
    int selHeight;
    if (elementCover != null  &&  elementCover.getCoverOwner() != null) {
        selWidth  = elementCover.getIconWidth();
        selHeight = elementCover.getIconHeight();
    }
    else {
        selWidth  = (int)Math.round(2*r);
        selHeight = (int)Math.round(2*r);

    }
    super.paintSelection(g, selWidth, selHeight);
}

/**
 * Null means the mass label uses getColor(), which may be the temperature-based colour.
 */
protected Color  massColor  = null;

/**
 * Draws the body, the optional velocity and acceleration arrows and the velocity and mass labels,
 * then the live trace. The starting colour and font of g are restored before the trace is drawn.
 */
public void paintAtom(Graphics g, Graphics sg) {
    if (g == null ||
	world == null) {
	return;
    }
    Color cl = g.getColor();
    Font oldFont = g.getFont();
    Color acl = getColor();
    FontMetrics tempFontM = g.getFontMetrics();
    // While the world is stopped, a flashing atom alternates between its normal colour and the
    // flashing colour according to flashState. This branch draws only the body, never squares, and
    // no arrows or labels.
    if (isFlashing() &&
	world != null &&
	world.isRunning() == false) {
	  if (flashState)  g.setColor(getColor());
	  else             g.setColor(getFlashingColor());
          if (elementCover != null  &&  elementCover.getCoverOwner() != null) {
              // A cover that is not running is started before it is painted: it is cast to
              // Simulation to check its state and to DataFlow to start it. The cover is placed at
              // the atom's panel centre and turned by the element's rotation angle.
              if (!((Simulation)elementCover).isRunning()) ((DataFlow)elementCover).start();
              int ix = Math.round( (float)(world.getWorldToPanelCoordinateTuner().tuneX(x)) );
              int iy = Math.round( (float)(world.getWorldToPanelCoordinateTuner().tuneY(y)) );
              elementCover.setLocation(ix, iy);
              elementCover.setRotateAngle(getRotatingAngle());
              elementCover.externalPaint(g, getWorldModel().getGUIPanel());
        }
        else {
            if (drawOnlyFrame) {
              // The bounding box is the panel centre minus r, with a size of 2r. A centre at panel
              // (100, 50) with r 2 gives the box (98, 48, 4, 4).
              g.drawOval(JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x) - r),
          			   JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y) - r),
          			   JPartWorld.round(2 * r),
          			   JPartWorld.round(2 * r));
            } else {
          	  g.fillOval(JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x) - r),
          			   JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y) - r),
          			   JPartWorld.round(2 * r),
          			   JPartWorld.round(2 * r));
            }
        }
    } else {
	g.setColor(acl);

        if (elementCover != null  &&  elementCover.getCoverOwner() != null) {
            if (!((Simulation)elementCover).isRunning()) ((DataFlow)elementCover).start();
            int ix = Math.round((float)(world.getWorldToPanelCoordinateTuner().tuneX(x)));
            int iy = Math.round((float)(world.getWorldToPanelCoordinateTuner().tuneY(y)));
            elementCover.setLocation(ix, iy);
            elementCover.setRotateAngle(getRotatingAngle());

            elementCover.externalPaint(g, getWorldModel().getGUIPanel());
        }
        else {
            if (drawOnlyFrame) {
              // In bedspring mode the atom is drawn as a square of side widthr instead of a
              // circle. The corner uses Math.round rather than JPartWorld.round.
              if (!bedspringworld) {
        	g.drawOval(JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x) - r),
        		   JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y) - r),
        		   JPartWorld.round(2 * r),
        		   JPartWorld.round(2 * r));
              } else {
        	g.drawRect(Math.round(world.getWorldToPanelCoordinateTuner().tuneX(x) - r),
        		   Math.round(world.getWorldToPanelCoordinateTuner().tuneY(y) - r),
        		   widthr,widthr);
              }
            } else {
                if (!bedspringworld) {
        	  g.fillOval(JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x) - r),
        		  JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y) - r),
        		  JPartWorld.round(2 * r),
        		  JPartWorld.round(2 * r));
                } else {
                    g.fillRect(Math.round(world.getWorldToPanelCoordinateTuner().tuneX(x) - r),
          		       Math.round(world.getWorldToPanelCoordinateTuner().tuneY(y) - r),
          		       widthr,widthr);
                }
            }
        }

        if (showVelocity) {
        int xc  = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x));
        int yc  = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y));
        int dvx = getVelXArrowEnd();
        int dvy = getVelYArrowEnd();
        g.setColor(velColor);
        // In projection mode, or when all components are requested, separate x and y arrows run
        // from the centre. For a one-pixel line, each head is two short cross strokes, one and two
        // pixels back from the tip; delta points from the tip back toward the centre. Thicker
        // lines use ArrowsDrawer.fillArrow.
        if (doProjection || drawAllVelocityComponents) {
            int delta   = 0;

            // Acceleration arrows are drawn only while the world model is running, and they are
            // attached to the velocity tips.
            if (showAcceleration && getWorldModel().isRunning()) {
                // paint acceleration arrows
                drawAccelerationArrows(g,xc,yc,dvx,dvy);
            }
            if (dvx != xc) {
                  if (velocityLineThickness == 1) {
                    g.drawLine(xc, yc, dvx, yc);
                    delta = (dvx>xc ? -1 : 1);
                    g.drawLine(dvx+delta, yc-1, dvx+delta, yc+1);
                    g.drawLine(dvx+2*delta, yc-2, dvx+2*delta, yc+2);
                } else {

                     org.elvelia.swing.util.ArrowsDrawer.fillArrow(g,xc,yc,dvx,yc,velocityLineThickness);

                }
            }
            if (dvy != yc) {
                if (velocityLineThickness == 1) {
                    g.drawLine(xc, yc, xc, dvy);
                    delta = (dvy>yc ? -1 : 1);
                    g.drawLine(xc-1, dvy+delta, xc+1, dvy+delta);
                    g.drawLine(xc-2, dvy+2*delta, xc+2, dvy+2*delta);
                } else {
                    org.elvelia.swing.util.ArrowsDrawer.fillArrow(g,xc,yc,xc,dvy,velocityLineThickness);
                }
            }
            // While the atom is pressed and both components are nonzero, dashed lines run from the
            // full velocity tip to each component tip, outlining the rectangle the components
            // span.
            if (isPressedState()) {
                if (dvx != xc  &&  dvy != yc) {
                    GUIPanel.drawDashedStraightLine(g, dvx, dvy, dvx, yc, 2, 4);
                }
                if (dvx != xc  &&  dvy != yc) {
                    GUIPanel.drawDashedStraightLine(g, dvx, dvy, xc, dvy, 2, 4);
                }

            }

        }
        // The resultant arrow needs a tip that differs from the centre in panel pixels. When
        // projections are shown too, it is drawn only if both components are nonzero, since
        // otherwise it would lie on a component arrow.
        if ((!doProjection || drawAllVelocityComponents)
            && (dvx != xc || dvy != yc) ) {
          	if (!doProjection
          	    || (dvx != xc && dvy != yc)) {
          	    if (velocityLineThickness == 1) {
          		g.drawLine(xc, yc, dvx, dvy);
          		// v2 is the squared pixel length, and a head is added only when the arrow is
          		// longer than 2 pixels. The tip is at (dvx, dvy), and the base centre is 6 pixels
          		// back along the arrow, with corners 3 pixels to each side. For centre (0, 0) and
          		// tip (10, 0): v is 10, the base is (4, 0) and the corners are (4, -3) and (4, 3).
          		float v2 = (dvx - xc) * (dvx - xc) + (dvy - yc) * (dvy - yc);
          		if (v2 > 4.0f) {
          		    float v    = (float)Math.sqrt(v2);
          		    float cosf = (dvx - xc) / v;
          		    float sinf = (dvy - yc) / v;
          		    final float da1 = 6.0f; // length of the arrow lateral side
          		    final float da2 = 3.0f; // 1/2 width base of the arrow
          		    float xb  = JPartWorld.round(xc + (v - da1) * cosf);
          		    float yb  = JPartWorld.round(yc + (v - da1) * sinf);
    			    float xa1 = xb + da2*sinf;
    			    float ya1 = yb - da2*cosf;
    			    float xa2 = xb - da2*sinf;
    			    float ya2 = yb + da2*cosf;
    			    xpol[0] = dvx;
    			    xpol[1] = JPartWorld.round(xa1);
    			    xpol[2] = JPartWorld.round(xa2);
    			    // The fourth vertex repeats the tip, which closes the triangle in the shared
    			    // four-slot arrays.
    			    xpol[3] = xpol[0];
    			    ypol[0] = dvy;
    			    ypol[1] = JPartWorld.round(ya1);
    			    ypol[2] = JPartWorld.round(ya2);
    			    ypol[3] = ypol[0];
    			    g.fillPolygon(xpol, ypol, 4);
          		}
          	    } else {
          		org.elvelia.swing.util.ArrowsDrawer.fillArrow(g,xc,yc,dvx,dvy,velocityLineThickness);
          	    }
          	}
        }
        }

        if (showVelocityNumber) {
            int xc  = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x));
            int yc  = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y));
            int dvx = getVelXArrowEnd();
            int dvy = getVelYArrowEnd();
            g.setFont(new Font("sansserif", Font.BOLD, 12));
            // A component is labelled only if it rounds to a nonzero tenth: vx 0.04 gives
            // Math.round(0.4) = 0 and is hidden, while 0.05 gives 1 and is shown. A positive x
            // value is written to the right of its tip and a negative one to the left, ending one
            // pixel before it.
            if (Math.round(vx*10) != 0){
                    String strTemp = GUIPanel.df.format(vx);
                    if(world.getShowUnitLabels())
                        strTemp += " " + world.getUnitLabel(14);
            	if(vx > 0)
            		g.drawString(strTemp,dvx+1,yc+tempFontM.getHeight()/2-3);
            	else if(vx < 0)
            		g.drawString(strTemp,dvx-g.getFontMetrics().stringWidth( strTemp)-1,yc+tempFontM.getHeight()/2-3);
	    	// With thicker velocity lines the label is drawn a second time; for a positive vx that
	    	// copy sits one pixel lower.
	    	if(velocityLineThickness > 1) {
		    if(vx > 0)
			g.drawString(strTemp,dvx+1,yc+tempFontM.getHeight()/2-2);
		    else if(vx < 0)
			g.drawString(strTemp,dvx-g.getFontMetrics().stringWidth( strTemp)-1,yc+tempFontM.getHeight()/2-3);
		}
            }
            if (Math.round(vy*10) != 0){
                    String strTemp = GUIPanel.df.format(vy);
                    if(world.getShowUnitLabels())
                        strTemp += " " + world.getUnitLabel(14);
            	// A positive vy label is centred above its tip, and a negative one is placed a
            	// font height below it.
            	if(vy > 0)
            		g.drawString(strTemp,xc-g.getFontMetrics().stringWidth( strTemp)/2,dvy-2);
            	else if(vy < 0)
            		g.drawString(strTemp,xc-g.getFontMetrics().stringWidth( strTemp)/2,dvy+tempFontM.getHeight()-2);
	    	if(velocityLineThickness > 1) {
		    if(vy > 0)
			g.drawString(strTemp,xc-g.getFontMetrics().stringWidth( strTemp)/2,dvy-2);
		    else if(vy < 0)
			g.drawString(strTemp,xc-g.getFontMetrics().stringWidth( strTemp)/2,dvy+tempFontM.getHeight()-2);
		}
            }
            g.setFont(oldFont);
        }
        // The mass label is centred horizontally under the atom, with its baseline a font height
        // plus r below the panel centre. It uses the mass colour, which falls back to the atom
        // colour.
        if (showMassNumber) {
            int xc  = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x));
            int yc  = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y));
            g.setFont(new Font("sansserif", Font.BOLD, 12));
	    float massShow = getMass();
            g.setColor(getMassColor());
            String strTemp = GUIPanel.df.format(massShow);
            if(world.getShowUnitLabels())
                strTemp += " " + world.getUnitLabel(2);
	    g.drawString(strTemp, xc-g.getFontMetrics().stringWidth( strTemp)/2,
			 (int)(yc+tempFontM.getHeight()+r));
            g.setFont(oldFont);
        }
    }
    g.setFont(oldFont);
    g.setColor(cl);
    // The trace is drawn after the body and labels. An infinite trace goes to the secondary
    // Graphics when one is given, so its dots build up there.
    if (infiniteTrace && sg != null)  paintTrace(sg);
    else                           paintTrace(g);
}


/**
 * Draws grey acceleration arrows whose pixel length comes from getPxFromCm. The x arrow starts at
 * the velocity x tip, and the y arrow at the velocity y tip. Each has a 5-pixel-wide shaft and a
 * triangular head 10 pixels long and 10 wide.
 */
private
void drawAccelerationArrows(Graphics g,int posX,int posY,int posEndVx,int posEndVy){

    int arrowWidth=5;
    int[] polx=new int[4];
    int[] poly=new int[4];

        Color oldColor=g.getColor();
        g.setColor(new Color(150,150,150));

        int  lenAx = JPartWorld.round(JPartWorld.getPxFromCm(getXacceleration()));
                int  lenAy = JPartWorld.round(JPartWorld.getPxFromCm(getYacceleration()));

        if(lenAx!=0){
            // For lenAx 30, the shaft covers posEndVx to posEndVx + 20 and the head runs from +20
            // to its tip at +30. For -30, the shaft starts at posEndVx - 20 and the tip is at -30.
            // Integer division lenAx / |lenAx| gives the sign, ±1.
            g.fillRect(posEndVx+(lenAx < 0 ? lenAx+arrowWidth*2 : 0),
                        posY-arrowWidth/2, Math.abs(lenAx)-arrowWidth*2,arrowWidth);
            polx[0]=posEndVx+lenAx;
            poly[0]=posY;
            polx[1]=polx[0]-arrowWidth*2*(lenAx/Math.abs(lenAx));
            poly[1]=posY-arrowWidth;
            polx[2]=polx[0]-arrowWidth*2*(lenAx/Math.abs(lenAx));
            poly[2]=posY+arrowWidth;

            g.fillPolygon(polx,poly,3);
        }
        if(lenAy!=0){
            // The y arrow is mirrored: its tip is at posEndVy - lenAy, so a positive lenAy points
            // toward smaller panel y. For lenAy 30, the shaft spans posEndVy - 20 to posEndVy and
            // the tip is at -30.
            g.fillRect(posX-arrowWidth/2,
                        posEndVy-(lenAy > 0 ? lenAy-arrowWidth*2 : 0),
                        arrowWidth,Math.abs(lenAy)-arrowWidth*2);
            polx[0]=posX;
            poly[0]=posEndVy-lenAy;
            polx[1]=posX-arrowWidth;
            poly[1]=poly[0]+arrowWidth*2*(lenAy/Math.abs(lenAy));
            polx[2]=posX+arrowWidth;
            poly[2]=poly[0]+arrowWidth*2*(lenAy/Math.abs(lenAy));

            g.fillPolygon(polx,poly,3);
        }

        g.setColor(oldColor);

}


public Color getVelColor() {
    return velColor;
}

/**
 * This goes through setProperty, so a null or non-Color argument leaves the current colour
 * unchanged.
 */
public void setVelColor(Color velColor) {
    setProperty("velcolor", velColor);
}

public Color getMassColor() {
    return massColor == null ? getColor() : massColor;
}

/**
 * Like setVelColor, this ignores null or non-Color values, so the mass colour cannot be reset to
 * follow getColor through this method.
 */
public void setMassColor(Color col) {
    setProperty("masscolor", col);
}

public Color getTraceColor() {
    return traceColor == null ? getColor() : traceColor;
}

/**
 * Unlike the other colour setters, this stores null directly, and getTraceColor then falls back to
 * getColor.
 */
public void setTraceColor(Color traceColor) {
    this.traceColor = traceColor;
}

/**
 * A string-keyed setter. Unknown names and a null name are ignored. The Boolean keys set their
 * flag to false for a null or non-Boolean value, while colour and thickness keys ignore values of
 * the wrong type. "toggleshowvel" ignores val and flips showVelocity.
 */
public void setProperty(String name, Object val) {
    if(name == null) return;
    if(name.equals("color")) {
	if(val == null || !(val instanceof Color)){
            return;
        }
	setColor((Color)val);
    } else if(name.equals("showvel")) {
	if(val != null && val instanceof Boolean) {
	    showVelocity = ((Boolean)val).booleanValue();
	} else {
	    showVelocity = false;
	}
    }
    else if(name.equals("velocityLineThickness")){
        if(val == null || !(val instanceof Integer)){
            return;
        }
        velocityLineThickness = ((Integer)val).intValue();
    }
    else if(name.equals("showvelnumber")) {
	if(val != null && val instanceof Boolean) {
	    showVelocityNumber = ((Boolean)val).booleanValue();
	} else {
	    showVelocityNumber = false;
	}
    } else if(name.equals("showMassNumber")) {
	if(val != null && val instanceof Boolean) {
	    showMassNumber = ((Boolean)val).booleanValue();
	} else {
	    showMassNumber = false;
	}
    }
    else if(name.equals("toggleshowvel")) {
	showVelocity = !showVelocity;
    } else if(name.equals("velcolor")) {
	if(val == null || !(val instanceof Color)) {
	    return;
	}
	velColor = (Color)val;
    } else if(name.equals("masscolor")) {
	if(val == null || !(val instanceof Color)) {
	    return;
	}
	massColor = (Color)val;
    } else if(name.equals("dotrace")) {
	if(val != null && val instanceof Boolean) {
	    doTrace = ((Boolean)val).booleanValue();
	} else {
	    doTrace = false;
	}
	// Turning tracing off calls clearTrace, which drops the buffer itself. manageTrace and
	// paintTrace need traceArray, so turning tracing back on records nothing until
	// setTraceProperties allocates a new buffer.
	if(!doTrace) {
	    clearTrace();
	}
    } else if(name.equals("showaccel")) {
	    if(val != null && val instanceof Boolean) {
		showAcceleration = ((Boolean)val).booleanValue();
	    } else {
		showAcceleration = false;
	    }
    }
    else if (name.equals("radiuswithmass")) {
	if(val != null && val instanceof Boolean) {
          // A non-Boolean value turns the mass-to-radius link off; that leaves the current radius
          // as it is.
          setRadiusWithMass( ((Boolean)val).booleanValue());
	} else setRadiusWithMass( false );
    }
}


public boolean
isDoTrace() {return doTrace;}

public void
setDoTrace(boolean dotrace) {setProperty("dotrace",new Boolean(dotrace));}

/**
 * A length of 0 makes the trace infinite. Drawing 1 and skipping 1 means paintTrace draws a dot on
 * every other call.
 */
private
void setDefaultTraceProperties() {
    setTraceProperties(0, 1, 1);
}

public float
getX() {return x;}

public float
getY() {return y;}

/**
 * The centre of mass is the geometric centre.
 */
public float
getCMPointX(){return getX();}

public float
getCMPointY(){return getY();}

/**
 * Moves only the centre's x coordinate and keeps y and the radius. Errors from setGeometry are
 * dropped, and property events fire as in setGeometry.
 */
public void
setCMPointX(float x) throws UnsupportedOperationException {
  float cmy = getCMPointY();
  float ar = getR();
  try {
      setGeometry(x, cmy, ar);
  } catch(Exception e) {}
}

public void
setCMPointY(float y) throws UnsupportedOperationException {
  float cmx = getCMPointX();
  float ar = getR();
  try {
      setGeometry(cmx, y, ar);
  } catch(Exception e) {}
}

public void
setCharge(float charge) {
    super.charge = charge;
}

public float
getCharge() {
    return super.charge;
}

public float
getR() {
    return r;
}

/**
 * When the cover icon scales with the atom, its size is scaled by the new-to-old radius ratio
 * before r changes: an icon 40 wide goes to 20 when r goes from 10 to 5. The ratio divides by the
 * old r, so that r must not be 0 here.
 */
public void
setR(float r) {
       if (elementCover != null  &&  elementCover.getCoverOwner() != null  &&  elementCover.isIconScale()) {
            elementCover.setIconHeight(Math.round(elementCover.getIconHeight()*r/this.r));
            elementCover.setIconWidth(Math.round(elementCover.getIconWidth()*r/this.r));
        }

    float oldr = this.r;
    this.r = r;
    this.widthr = Math.round(2*this.r);

    // In simulation state 1 the new radius also becomes the initial radius that initElement
    // restores.
    if(world != null && world.getSimulationState() == 1) {
	ir = r;
    }
    if(oldr != this.r) {
            notifyPropertyListeners(new PropertyChangeEvent(this, "r", new Float(oldr), new Float(this.r)));
    }
}
public void
setVx(float vx) {
    // Sets the velocity through JWorldElement, then, while the world reports simulation state 1,
    // also saves it as the initial x velocity.
    super.setVx(vx);
    if(world != null && world.getSimulationState() == 1) {
	ivx = JAtom.this.getVx();
    }
}

public void
setVy(float vy) {
    super.setVy(vy);
    if(world != null && world.getSimulationState() == 1) {
	ivy = JAtom.this.getVy();
    }
}

/**
 * The icon is sized to the atom's rounded diameter.
 */
public void
setIcon(String url) {
  super.setIcon(url, Math.round(2*r), Math.round(2*r));
}

public void
setAnimIcon(String url) {
  super.setAnimIcon(url,  Math.round(2*r), Math.round(2*r));
}


/**
 * Moves the centre without checking the radius and without property events. The trace is recorded
 * before the initial position is updated; with no world, neither happens.
 */
public void setCoord(float x,float y) {
    this.x = x;
    this.y = y;
    if (world == null)  return;
    manageTrace(x, y);
    if(world.getSimulationState() == 1) {
	rememberCurrPosAsInit();
    }
}

/**
 * Advances the position by one step of length dt. An attached position changer, if present, sets
 * the position instead. Otherwise x gains vx·dt + a·k·dt²/2, where k is the acceleration
 * coefficient: vx 2, ax 4, k 1 and dt 0.5 give 1 + 0.5 = 1.5.
 */
public void shift(float dt) {
    if(getPositionChanger() != null) {
	getPositionChanger().setPositions(JAtom.this);
    } else {
	x += vx * dt + getXacceleration()*getAccelerationKoeff() * dt * dt/2.f;
	y += vy * dt + getYacceleration()*getAccelerationKoeff() * dt * dt/2.f;
	// A pending correction is applied once, after the step, and then cleared so it does not
	// repeat.
	if(needPositionCorrection) {
	    x += needXPositionCorrect;
	    y += needYPositionCorrect;
	    needPositionCorrection = false;
	    needYPositionCorrect = 0;
	    needXPositionCorrect = 0;
	}
    }
    // The trace is recorded whether the position changer or the formula moved the atom.
    manageTrace(x, y);
}

/**
 * Caches the current acceleration in acx and acy for shiftV and correctV, and fires "ax" and "ay"
 * events when they change. Nothing happens while a position changer is attached.
 */
public void calculateAcceleration() {
    if(getPositionChanger() == null) {
	float oldacx = acx;
	float oldacy = acy;
	acx = getXacceleration();
	acy = getYacceleration();
	if(oldacx != acx) {
	    notifyPropertyListeners(new PropertyChangeEvent(this, "ax", new Float(oldacx), new Float(acx)));
	}
	if(oldacy != acy) {
	    notifyPropertyListeners(new PropertyChangeEvent(this, "ay", new Float(oldacy), new Float(acy)));
	}
    }
}

/**
 * In prediction-correction mode this uses the acceleration cached at the start of the step;
 * otherwise it evaluates the acceleration afresh. Velocity changes go through setVx and setVy.
 */
public void shiftV(float dt) {
    if(getPositionChanger() == null) {
	float realax = (world.isDoPredictionCorrection() ? acx : getXacceleration());
	float realay = (world.isDoPredictionCorrection() ? acy : getYacceleration());
	setVx(vx + realax*getAccelerationKoeff() * dt);
	setVy(vy + realay*getAccelerationKoeff() * dt);
    }
}

/**
 * Adds half a step of the change in acceleration. After shiftV, this makes the velocity change the
 * average of the old and new acceleration. With a0 2, a1 4, dt 1 and k 1, shiftV adds 2 and this
 * adds 1, for 3 in total. It then refreshes the cache for the next step.
 */
public void correctV(float dt) {
    if(getPositionChanger() == null) {
	if(world == null || world.isDoPredictionCorrection()) {
	    setVx(vx + (getXacceleration()-acx)*getAccelerationKoeff() * dt/2.f);
	    setVy(vy + (getYacceleration()-acy)*getAccelerationKoeff() * dt/2.f);
	}
	calculateAcceleration();
    }
}


private
void manageTrace(float x, float y) {
    // Points are recorded only while tracing is on, the buffer exists and the world reports
    // simulation state 3.
    if (!doTrace || traceArray == null || world == null)  return;
    if(world.getSimulationState() != 3) return;
    // In infinite mode slot 0 just holds the latest panel position. The counters are not touched,
    // because paintTrace draws dots directly.
    if(infiniteTrace) { // only the first element of the array is used
    	int newx = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x));
    	int newy = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y));
	if(traceArray[0] == null) {
	    traceArray[0] = new Point(newx, newy);
	} else {
	  traceArray[0].x = newx;
	  traceArray[0].y = newy;
	}
	return;
    }
    // This is the ring-buffer wrap: once the newest entry is in the last slot, the index goes back
    // to -1, so the next pre-increment writes slot 0.
    if(currTraceIndex >= numbTracePoints - 1) {
	currTraceIndex = -1;
    }
    // passedPoints counts through one draw/skip cycle. Take draw 3 and skip 2: the first three
    // recorded points advance it to 3, then a null gap marker takes it to 4, one silent call takes
    // it to 5, and the next call resets it to 0.
    if(passedPoints >= numbSkipTracePoints + numbDrawTracePoints) {
	passedPoints = 0;
    }
    boolean increaseIndexes = false;
    if(passedPoints < numbDrawTracePoints) {
    	int newx = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x));
    	int newy = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y));
   	// The first slot (index -1 or 0) always records. After that, a point is recorded only if it
   	// lands on a different pixel, so a resting atom does not fill the buffer and does not advance
   	// the draw phase.
   	if(currTraceIndex <= 0) { // first index
	    increaseIndexes = true;
	} else {
	    Point prevPoint = traceArray[currTraceIndex];
	    if(prevPoint != null) {
		increaseIndexes = (prevPoint.x != newx || prevPoint.y != newy);
	    } else {
		increaseIndexes = true;
	    }
	}
	if(increaseIndexes) {
            traceArray[++currTraceIndex] = new Point(newx, newy);
	}
    } else if(numbSkipTracePoints > 0 && passedPoints == numbDrawTracePoints) {
	// The null entry marks a gap, which paintTrace shows as a break in the line.
	traceArray[++currTraceIndex] = null;
	increaseIndexes = true;
    } else {
	passedPoints++;
    }
    if(increaseIndexes) {
	// tracePointsWasAdded stops at the buffer size; after that, new points overwrite the oldest
	// ones.
	if(tracePointsWasAdded < numbTracePoints) {
	    tracePointsWasAdded++;
	}
	passedPoints++;
    }
}

/**
 * Forgets recorded and remembered points and resets all trace counters, but keeps the buffer, its
 * size, the draw/skip settings and the doTrace flag.
 */
protected void
emptyTrace() {
    if (pointsToRemember != null)  pointsToRemember.removeAllElements();
    if(traceArray == null) return;
    for(int i = 0; i < traceArray.length; i++) {
	traceArray[i] = null;
    }
    currTraceIndex = -1;
    tracePointsWasAdded = 0;
    passedPoints = 0;
    drawnInfPoint = 0;
    skippedInfPoint = 0;
    drawnInfinitePoints = 0;
}

/**
 * Reconfigures the trace and resets its counters. A length of 0 or less means infinite mode with a
 * one-slot buffer. A new buffer is allocated only when the length changes, up to MAX_TRACE_POINT
 * (500).
 */
public void
setTraceProperties(int traceLength, int drawPoints, int skipPoints) {
    infiniteTrace = false;
    if(traceLength <= 0) {
	traceLength = 1;
	infiniteTrace = true;
    }
    if(traceLength != numbTracePoints) {
	numbTracePoints = traceLength;
	if(numbTracePoints <= 0) {
	    clearTrace();
	    return;
	}
	if(numbTracePoints > MAX_TRACE_POINT) {
	    numbTracePoints = MAX_TRACE_POINT;
	}
	traceArray = new Point[numbTracePoints];
    }
    currTraceIndex = -1;
    tracePointsWasAdded = 0;
    numbSkipTracePoints = skipPoints;
    numbDrawTracePoints = drawPoints;
    passedPoints = 0;
    drawnInfPoint = 0;
    skippedInfPoint = 0;
    // Finite traces clamp the cycle to the buffer: with length 10, draw 15 and skip 4 become draw
    // 10 and skip 0, and draw 6 with skip 8 becomes skip 4.
    if(!infiniteTrace) {
	if(numbDrawTracePoints > numbTracePoints) {
	    numbDrawTracePoints = numbTracePoints;
	}
	if(numbTracePoints - numbDrawTracePoints < numbSkipTracePoints) {
	    numbSkipTracePoints = numbTracePoints - numbDrawTracePoints;
	}
    }
}

/**
 * Draws every point with no gaps, or sets up an infinite trace when the length is 0 or less.
 */
public void
setTraceProperties(int traceLength) {
    setTraceProperties(traceLength,traceLength,0);
}

/**
 * Unlike emptyTrace, this also releases the buffer and turns tracing off, so setTraceProperties
 * must run again before anything is recorded.
 */
public void
clearTrace() {
    traceArray = null;
    numbDrawTracePoints = 0;
    numbSkipTracePoints = 0;
    numbTracePoints = 0;
    currTraceIndex = -1;
    tracePointsWasAdded = 0;
    passedPoints = 0;
    drawnInfPoint = 0;
    skippedInfPoint = 0;
    doTrace = false;
    drawnInfinitePoints = 0;
    if (pointsToRemember != null)  pointsToRemember.removeAllElements();
}

/**
 * Negative values are stored as -1. Because paintTrace marks only at values of 1 or more, 0 also
 * disables marking.
 */
public void
setMarkEveryTracePoint(int markEveryTracePoint) {
    this.markEveryTracePoint = markEveryTracePoint;
    if(this.markEveryTracePoint < 0) {
	this.markEveryTracePoint = -1;
    }
}

public void
clearMarkEveryTracePoint() {
    this.markEveryTracePoint = -1;
}


/**
 * Gravitational potential energy along x: -m · x · gx, with x first converted to centimetres.
 */
public float getXPotentialEnergy() {
    return -mass*JPartWorld.getCmFromPx(getX())*getGravityX();
}

public float getYPotentialEnergy() {
    return -mass*JPartWorld.getCmFromPx(getY())*getGravityY();
}

/**
 * Momentum along x, mass times vx in the simulation's velocity units.
 */
public float getXMomentum() {
    return mass * vx;
}

public float getYMomentum() {
    return mass * vy;
}

/**
 * The kinetic energy of the x motion alone, m·vx²/2.
 */
public float getXTemperature() {
    return mass * vx * vx /2.f;
}

public float getYTemperature() {
    return mass * vy * vy /2.f;
}

// ==========================================================================
//  AreaListener support
// ==========================================================================
private AreaEvent areaEvent;

/**
 * Sends areaVisited once for each of up to four listener rectangles that contain the atom's panel
 * centre. Each event carries the rectangle's geometry and its id from areaTables, or 0 when there
 * is none. The same event object is refilled for every call.
 */
public void
notifyAreaListener() {
    if (areaListener == null              ||
    	rectsForListener == null)  return;
    for(int i = 0; i < 4; i++) {
	// Re-checked on every pass, because a listener callback can clear areaListener or the
	// rectangles partway through the loop.
	if (areaListener == null || rectsForListener == null)  return;
	Rectangle rectForListener = rectsForListener[i];
	if(rectForListener == null) continue;
	float xa = (world == null ? x : world.getWorldToPanelCoordinateTuner().tuneX(x));
	float ya = (world == null ? y : world.getWorldToPanelCoordinateTuner().tuneY(y));
	Integer idI = (areaTables == null ? null : (Integer)areaTables.get(rectForListener));
	int id = (idI == null ? 0 : idI.intValue());
	// floor and ceil widen the centre to whole pixels, which must lie inside the rectangle. For x
	// 10 and width 20, xa 9.5 floors to 9 and is outside, while xa 29.5 ceils to 30 and is inside.
	if(Math.floor(xa) < rectForListener.x
	   || Math.ceil(xa) > rectForListener.x +rectForListener.width
	   || Math.floor(ya) < rectForListener.y
	   || Math.ceil(ya) > rectForListener.y + rectForListener.height) {

	} else {
	    if(areaEvent == null) {
		areaEvent = new AreaEvent(this, id,
					  rectForListener.x,
					  rectForListener.y,
					  rectForListener.width,
					  rectForListener.height);
	    } else {
		areaEvent.setID(id);
		areaEvent.setX(rectForListener.x);
		areaEvent.setY(rectForListener.y);
		areaEvent.setWidth(rectForListener.width);
		areaEvent.setHeight(rectForListener.height);
	    }
	    areaListener.areaVisited(areaEvent);
        }
    }
}

/**
 * When the atom is its own draggable it shows no panel info, and startDrag does nothing.
 */
public Object
getDraggableOwner() {return this;}

public boolean
panelInfoSupport() {return false;}

public void
setInfoDrawer(CCInfoDrawer infoDrawer) {}

public void
startDrag(int x, int y) {}

/**
 * The tuner maps mouse pixels into panel coordinates, and the world's panel-to-world tuner then
 * gives world units. The atom stops flashing, keeps its radius and moves through setGeometry, so
 * property events fire. Any failure leaves it where it was.
 */
public void
doDrag(CCCoordinateTuner tuner, int x, int y) {
    try {
	float xx = (tuner == null ? x : tuner.tuneX(x));
	float yy = (tuner == null ? y : tuner.tuneY(y));
	setFlashing(false);
	if(world != null) {
	    xx = world.getPanelToWorldCoordinateTuner().tuneX(xx);
	    yy = world.getPanelToWorldCoordinateTuner().tuneY(yy);
	}
	setGeometry(xx, yy, getR());
    } catch(Exception e) {}
}

/**
 * Unlike doDrag, a final position is applied only when a tuner is given, and flashing is left
 * unchanged.
 */
public void
endDrag(CCCoordinateTuner tuner, int x, int y) {
    if(tuner != null) {
	try {
	    float xx = (tuner == null ? x : tuner.tuneX(x));
	    float yy = (tuner == null ? y : tuner.tuneY(y));
	    if(world != null) {
		xx = world.getPanelToWorldCoordinateTuner().tuneX(xx);
		yy = world.getPanelToWorldCoordinateTuner().tuneY(yy);
	    }
	    setGeometry(xx, yy, getR());
	} catch(Exception e) {}
    }
}

/**
 * One instance of each draggable is kept for reuse; each getter resets its mode parameter on every
 * call.
 */
VelocityDraggable velDraggable;
AtomDraggable atomDraggable;

public CCDraggable
getVelocityDraggable(char whichVelocity) {
    if(velDraggable == null) {
	velDraggable = new VelocityDraggable(JAtom.this);
    }
    velDraggable.setWhichVelocity(whichVelocity);
    return velDraggable;
}


public CCDraggable
getAtomDraggable(int dragMode) {
    if(atomDraggable == null) {
	atomDraggable = new AtomDraggable(JAtom.this, dragMode);
    }
    atomDraggable.setDragMode(dragMode);
    return atomDraggable;

}

/**
 * Returns a new draggable for the first constant force, in list order, whose drawn shape contains
 * the point. It returns null when there is no force list or nothing matches.
 */
public CCDraggable
getForceDraggable(float x, float y) {
    ForceDraggable forceDraggable = null;
    if(forces == null) {
	return forceDraggable;
    }
    CCConstantForce force = null;
    for(int i = 0; i < forces.size(); i++) {
	if(!(forces.elementAt(i) instanceof CCConstantForce)) {
	    continue;
	}
	force = (CCConstantForce)forces.elementAt(i);
	if(force.isPointInside(x,y,JAtom.this)) {
	    forceDraggable = new ForceDraggable(JAtom.this,force);
	    break;
	}
    }
    return forceDraggable;
}

// ==========================================================================
//  Velocity Draggable
// ==========================================================================
public static
class VelocityDraggable implements CCDraggable {

    /**
     * Sets velocity from the pointer. whichVelocity '2' sets both components and 'x' or 'y' sets
     * one; any other character changes nothing. A component equals the world-space offset from the
     * centre to the pointer, converted with getCmFromPx, so the pointer marks the arrow tip.
     */
    JAtom       draggableOwner;
    char        whichVelocity;
    CCInfoDrawer infoDrawer;

    VelocityDraggable(JAtom draggableOwner) {
	this.draggableOwner    = draggableOwner;
    }

    public int     getDragMode()                             { return this.draggableOwner.getDragMode();  }
    public void    setDragMode(int m)                        { this.draggableOwner.setDragMode(m);        }
    public char    getWhichVelocity()                        { return whichVelocity;                      }
    public void    setWhichVelocity(char whichVelocity)      { this.whichVelocity = whichVelocity;        }

    /**
     * The info text is refreshed on start and during dragging, but not at the end, so it shows the
     * last value seen while dragging.
     */
    public void    startDrag(int x, int y)                   { makeInfo(); }
    public void    doDrag   (CCCoordinateTuner tuner, int x, int y) { drag(tuner,x,y); makeInfo();           }
    public void    endDrag  (CCCoordinateTuner tuner, int x, int y) { drag(tuner,x,y);                       }

    protected void drag     (CCCoordinateTuner tuner,int x, int y) {
        if(draggableOwner == null || draggableOwner.world == null) {
            return;
        }
	// The drag pixel first passes through the optional tuner, then through the world's
	// panel-to-world tuner to reach world units.
	float xx = tuner != null ? tuner.tuneX(x) : x;
	float yy = tuner != null ? tuner.tuneY(y) : y;
	float velOriginX = xx;
	float velOriginY = yy;
	if(draggableOwner.world != null) {
	    velOriginX = draggableOwner.world.getPanelToWorldCoordinateTuner().tuneX(xx);
	    velOriginY = draggableOwner.world.getPanelToWorldCoordinateTuner().tuneY(yy);
	}

        switch (whichVelocity) {

            case '2' :
                // With the atom at x 100 and the pointer at world x 130, this sets vx to
                // getCmFromPx(30).
                draggableOwner.setVx(JPartWorld.getCmFromPx(velOriginX - draggableOwner.getX()));
                draggableOwner.setVy(JPartWorld.getCmFromPx(velOriginY - draggableOwner.getY()));
                break;

            case 'x' :
                draggableOwner.setVx(JPartWorld.getCmFromPx(velOriginX - draggableOwner.getX()));
                break;

            case 'y' :
                draggableOwner.setVy(JPartWorld.getCmFromPx(velOriginY - draggableOwner.getY()));
        }

    }

    public Object  getDraggableOwner()                       { return draggableOwner;                     }
    public boolean panelInfoSupport()                        { return true;                               }
    public void    setInfoDrawer(CCInfoDrawer infoDrawer)    { this.infoDrawer = infoDrawer;              }

    void           makeInfo() {
        if (infoDrawer == null || draggableOwner == null) {
            return;
        }

        switch (whichVelocity) {

            case '2' :
                infoDrawer.setInfo("Vx = "+GUIPanel.df.format(draggableOwner.getVx())+"; "+
                "Vy = "+GUIPanel.df.format(draggableOwner.getVy()));
                break;

            case 'x' :
                infoDrawer.setInfo("Vx = "+GUIPanel.df.format(draggableOwner.getVx()));
                break;

            case 'y' :
                infoDrawer.setInfo("Vy = "+GUIPanel.df.format(draggableOwner.getVy()));
        }
    }

    /**
     * Draggable and pressed state live on the atom, so both draggables and the atom share them.
     */
    public void    setDraggable(boolean draggable)           { draggableOwner.setDraggable(draggable);    }
    public boolean isDraggable()                             { return draggableOwner.isDraggable();       }
    public void    setPressedState(boolean pressedState)     { draggableOwner.setPressedState(pressedState);}

    public boolean isPressedState()                          { return draggableOwner.isPressedState();    }
    public void    notifyMouseListeners(float x,float y,int evtType)
                                                             { draggableOwner.notifyMouseListeners(x,y,evtType);}
}


// ==========================================================================
//  Atom's draggable
// ==========================================================================
public static
class AtomDraggable implements CCDraggable {
    /**
     * Handles either moving the atom or setting its velocity, depending on its own dragMode: 0
     * moves it; 1 sets both velocity components; 2 and 3 set x or y only. A value outside this
     * range changes nothing.
     */
    JAtom              draggableOwner;
    CCInfoDrawer        infoDrawer;
    int                 dragMode;

    AtomDraggable(JAtom draggableOwner, int dragMode) {
        this.draggableOwner = draggableOwner;
        this.setDragMode(dragMode);
    }

    public int     getDragMode()                             { return dragMode;                           }
    public void    setDragMode(int dragMode)                 { this.dragMode = dragMode;                  }
    /**
     * The atom's own startDrag does nothing, so starting a drag only refreshes the info text.
     */
    public void    startDrag  (int x, int y) {
        if (draggableOwner == null) {
            return;
        }
        draggableOwner.startDrag(x,y);
        makeInfo     ();
    }

    void           makeInfo() {
        if (infoDrawer == null || draggableOwner == null) {
            return;
        }

        switch (getDragMode()) {

            // position drag
            case 0 :
                draggableOwner.getWorldModel().getWorldToPanelCoordinateTuner();
                // Position info shows the world centre converted to centimetres, not panel pixels.
                float             infox = JPartWorld.getCmFromPx(draggableOwner.getX());
                float             infoy = JPartWorld.getCmFromPx(draggableOwner.getY());

                infoDrawer.setInfo(
                "X = "+GUIPanel.df.format(infox)+"; Y = "+GUIPanel.df.format(infoy));
                break;

            // velocity drag
            case 1 :
                infoDrawer.setInfo(
                "Vx = "+GUIPanel.df.format(draggableOwner.getVx())+"; "+
                "Vy = "+GUIPanel.df.format(draggableOwner.getVy()));
                break;

            // x velocity drag
            case 2 :
                infoDrawer.setInfo(
                "Vx = "+GUIPanel.df.format(draggableOwner.getVx()));
                break;

            // y velocity drag
            case 3 :
                infoDrawer.setInfo(
                "Vy = "+GUIPanel.df.format(draggableOwner.getVy()));
        }
    }

    public void    doDrag     (CCCoordinateTuner tuner,int x, int y) {
        if(draggableOwner == null || draggableOwner.world == null) {
            return;
        }
        // In mode 0 the atom's doDrag moves it. Modes 1 to 3 set velocity, and any other mode only
        // refreshes the info.
        if(getDragMode() == 0) {
            draggableOwner.doDrag(tuner,x,y);
        }
        else if(getDragMode() == 1   ||
                getDragMode() == 2 ||
                getDragMode() == 3
                ) {
            manageVelocity(tuner,x,y);
        }
        makeInfo     ();
    }

    public void    endDrag    (CCCoordinateTuner tuner, int x, int y) {
        if(draggableOwner == null || draggableOwner.world == null) {
            return;
        }
        // At the end, any nonzero mode goes to manageVelocity, whose switch leaves the velocity
        // unchanged for modes outside 1 to 3.
        if(getDragMode() == 0) {
            draggableOwner.endDrag(tuner,x,y);
        } else {
            manageVelocity(tuner,x,y);
        }
    }


    /**
     * Callers have already checked that the world exists. The pointer is mapped to world units,
     * and each velocity component becomes the offset from the centre to the pointer, converted
     * with getCmFromPx.
     */
    protected void manageVelocity(CCCoordinateTuner tuner,int x, int y) {
        float xx = (tuner != null ? tuner.tuneX(x) : x);
        float yy = (tuner != null ? tuner.tuneY(y) : y);
	float velOriginX = draggableOwner.world.getPanelToWorldCoordinateTuner().tuneX(xx);
	float velOriginY = draggableOwner.world.getPanelToWorldCoordinateTuner().tuneY(yy);
        switch (getDragMode()) {

            case 1 :
		draggableOwner.setVx(JPartWorld.getCmFromPx(velOriginX - draggableOwner.getX()));
		draggableOwner.setVy(JPartWorld.getCmFromPx(velOriginY - draggableOwner.getY()));
		break;
            case 2 :
		draggableOwner.setVx(JPartWorld.getCmFromPx(velOriginX - draggableOwner.getX()));
                break;

            case 3 :
		draggableOwner.setVy(JPartWorld.getCmFromPx(velOriginY - draggableOwner.getY()));
        }

    }

    public Object  getDraggableOwner()                       { return draggableOwner;                     }
    public boolean panelInfoSupport()                        { return true;                               }
    public void    setInfoDrawer(CCInfoDrawer infoDrawer)    { this.infoDrawer = infoDrawer;              }

    public void    setDraggable(boolean draggable)           { draggableOwner.setDraggable(draggable);    }
    public boolean isDraggable()                             { return draggableOwner.isDraggable();       }
    public void    setPressedState(boolean pressedState)     { draggableOwner.setPressedState(pressedState);}

    public boolean isPressedState()                          { return draggableOwner.isPressedState();    }
    public void    notifyMouseListeners(float x,float y,int evtType)
                                                             { draggableOwner.notifyMouseListeners(x,y,evtType);}
}



/**
 * Explicitly set neighbours take priority; otherwise the superclass answer is used.
 */
public JWorldElement[] getXNeighbors() {
    if(neighborsX == null) return super.getXNeighbors();
    return neighborsX;
}

public JWorldElement[] getYNeighbors() {
    if(neighborsY == null) return super.getYNeighbors();
    return neighborsY;
}

JWorldElement[] neighborsX;
JWorldElement[] neighborsY;

/**
 * The neighbour array is created once, and every call replaces both entries.
 */
public void addNeighborX(JWorldElement el0, JWorldElement el1) {
    if(neighborsX == null) neighborsX = new JWorldElement[2];
    neighborsX[0] = el0;
    neighborsX[1] = el1;
}

public void addNeighborY(JWorldElement el0, JWorldElement el1) {
    if(neighborsY == null) neighborsY = new JWorldElement[2];
    neighborsY[0] = el0;
    neighborsY[1] = el1;
}


/**
 * Hit-tests with an axis-aligned square that reaches r + 2 world units from the centre. For x 50
 * and r 5, px must be strictly between 43 and 57. When dragging by icon, the cover icon's box plus
 * 2 also counts.
 */
public boolean isPointInside(float px, float py) {
    if(px > x -getR() - 2 && px < x + getR() + 2
       && py > y - getR() - 2 && py < y + getR() + 2) {
	return true;
    }
        if (isDragByIcon()  &&  elementCover != null  &&  elementCover.getCoverOwner() != null) {
            int selWidth = elementCover.getIconWidth();
            int selHeight = elementCover.getIconHeight();
            if(px > x -selWidth/2 - 2 && px < x + selWidth/2 + 2
            && py > y -selHeight/2 - 2 && py < y + selHeight/2 + 2 ) {
                return true;
            }
        }
    return false;
}

/**
 * These setters change the cycle without the clamping that setTraceProperties applies.
 */
public
int   getNumbDrawTracePoints()    { return numbDrawTracePoints; }
public
void  setNumbDrawTracePoints(int numbDrawTracePoints)
                                  { this.numbDrawTracePoints = numbDrawTracePoints; }
public
int   getNumbSkipTracePoints()    { return numbSkipTracePoints; }
public
void  setNumbSkipTracePoints(int numbSkipTracePoints)
                                  { this.numbSkipTracePoints = numbSkipTracePoints; }

    /**
     * Counts consecutive drawn dots in the infinite draw/skip cycle; it resets when a skip run
     * ends.
     */
    int drawnInfPoint = 0;

    /**
     * The running total of infinite-trace dots, used to decide which dot gets the larger mark.
     */
    int drawnInfinitePoints = 0;

    /**
     * Counts consecutive skipped calls in the infinite draw/skip cycle.
     */
    int skippedInfPoint = 0;

    private
    boolean
    doTrace                       = false;

    /**
     * A ring buffer of trace points in panel pixels. A null entry marks a gap, and infinite mode
     * uses only slot 0.
     */
    private
    Point [] traceArray;

    private
    int markEveryTracePoint = -1;


    private
    int numbSkipTracePoints;

    private
    int numbDrawTracePoints       = 1;

    private
    int numbTracePoints;

    /**
     * The number of valid entries in the ring buffer, capped at numbTracePoints.
     */
    private
    int tracePointsWasAdded       = 0;

    /**
     * The current position within the draw/skip cycle of a finite trace.
     */
    private
    int passedPoints              = 0;

    /**
     * The slot holding the newest point, or -1 when nothing has been written since the last reset.
     */
    private
    int currTraceIndex            = -1;

    private
    static
    final int MAX_TRACE_POINT     = 500;

    /**
     * Initial position, velocity and radius, which initElement restores.
     */
    private
    float ix, iy, ivx, ivy, ir;

    public
    static
    final float DEFAULT_MASS                = 1;

    public
    static
    final float DEFAULT_RADIUS              = 2;

    /**
     * The centre in world coordinates.
     */
    private
    float x, y;

    protected
    float r;

    protected int
    widthr;   // 2r, rounded

    /**
     * Reusable vertex arrays for the velocity arrowhead; the fourth slot repeats the tip.
     */
    private
    int[] xpol = new int [4];

    private
    int[] ypol = new int [4];

    protected
    Color           velColor                = new Color(0,0,0);
    protected
    Color           traceColor              = null;


/**
 * Set by setTraceProperties when the requested length is 0 or less.
 */
boolean
    infiniteTrace         = false;

protected boolean drawOnlyFrame    = false;
protected boolean  drawAllVelocityComponents = false;


private boolean drawAtomsThenForces = true;

boolean drawStoredTraces = false;
/**
 * While true, each drawn infinite-trace dot is appended to pointsToRemember.
 */
boolean rememberPoints = false;

/**
 * Passes the remembered infinite-trace points to a new TraceState. The Vector is null if no point
 * was ever remembered.
 */
public void storeLastTrace() {
    addStoredTrace(pointsToRemember);
}

public void addStoredTrace(Vector points) {
    if(storedTraces == null) storedTraces = new Vector();
    storedTraces.addElement(new TraceState(JAtom.this,points));
}

public void clearStoredTraces() {
    if(storedTraces != null) {
	storedTraces.removeAllElements();
    }
}

public boolean
isDrawStoredTraces() {
    return drawStoredTraces;
}

/**
 * Enabling drawing of stored traces also starts collecting points, and disabling it discards the
 * points collected so far.
 */
public void
setDrawStoredTraces(boolean drawStoredTraces) {
    this.drawStoredTraces = drawStoredTraces;
    setRememberPoints(drawStoredTraces);
}


boolean
isRememberPoints() {
    return rememberPoints;
}

void
setRememberPoints(boolean rememberPoints) {
    this.rememberPoints = rememberPoints;
    if(!rememberPoints && pointsToRemember != null) {
	pointsToRemember.removeAllElements();
    }
}
Vector pointsToRemember;
Vector storedTraces;

/**
 * Draws each stored trace on g, in the order it was added.
 */
public void
paintStoredTraces(Graphics g, Graphics sg) {
    if(!drawStoredTraces || storedTraces == null || storedTraces.size() < 1) {
	return;
    }
    for(int i = 0; i < storedTraces.size(); i++) {
	TraceState ts = (TraceState)storedTraces.elementAt(i);
	ts.draw(g);
    }
}

public void
setDrawAtomsThenForces(boolean drawAtomsThenForces) {
    this.drawAtomsThenForces = drawAtomsThenForces;
}

public boolean
isDrawAtomsThenForces() { return drawAtomsThenForces;}

/**
 * Chooses between the normal colour (true) and the flashing colour (false) when a stopped,
 * flashing atom is painted.
 */
public boolean flashState = false;

private boolean blnAtomRadiusReflectedMass = false;

/**
 * Enabling the link resizes the atom at once to 10·√mass: mass 4 gives radius 20. Disabling it
 * leaves the current radius unchanged.
 */
public void setRadiusWithMass(boolean bln){
    blnAtomRadiusReflectedMass =bln;
    if (bln)  setR(getRadiusFromMass(getMass()));
}


public boolean isRadiusWithMass(){
    return blnAtomRadiusReflectedMass;
}


public float getRadiusFromMass(float m){
    return (float)(10.0* Math.sqrt(m));
}

/**
 * Lists trace counters, current and initial geometry and velocity, force visibility and colours by
 * name. Each string matches a field declared in this class, so renaming one of those fields means
 * updating this list.
 */
public static
String[] propertiesToSerialize = {
    "numbDrawTracePoints",
    "markEveryTracePoint",
    "passedPoints",
    "currTraceIndex",
    "drawnInfPoint",
    "drawnInfinitePoints",
    "skippedInfPoint",
    "forcesVisible",
    "x",
    "y",
    "ix",
    "iy",
    "ivx",
    "ivy",
    "r",
    "ir",
    "velColor",
    "traceColor",
    "massColor"
};



public void validatePropertiesRestored() {

}

}
