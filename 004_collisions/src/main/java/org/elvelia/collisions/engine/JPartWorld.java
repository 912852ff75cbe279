package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

import org.elvelia.collisions.event.CollisionsEvent;
import org.elvelia.collisions.event.CollisionsListener;
import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.GUIPanel;
import org.elvelia.framework.simulation.Simulation;
import org.elvelia.framework.simulation.SimulationListener;
import org.elvelia.framework.simulation.StepListener;

/**
 * The world of atoms, walls, rigid boxes and daemons.<BR>
 * Positions are in pixels of a world whose y grows upward; the world to panel
 * tuner turns y over the height of the GUIPanel. Velocities are in cm/s,
 * accelerations in cm/s^2, the time in ms.<BR>
 * Each tick of the timer moves the time on by calcDT * getDefaultCalculateDT()
 * ms, steps the daemons, shifts the elements (velocity Verlet: shift, shiftV,
 * the collisions, correctV), tells the area and step listeners and repaints
 * the panel.<BR>
 * Simulation states: 1 initial (after reset), 2 stopped, 3 running.
 */
public class JPartWorld implements Simulation, ActionListener
{
    public static final int ATOM_ATOM_COLLISION = 1;
    public static final int ATOM_WALL_COLLISION = 2;
    public static final int ATOM_DAEMON_COLLISION = 3;

    /**
     * The world's pixels have the size of a screen of 96 dpi.
     */
    static final int SCREEN_RESOLUTION = 96;
    /**
     * 96 / 2.54 is about 37.8 px per cm.
     */
    static final float PX_PER_CM = SCREEN_RESOLUTION/2.54f;
    static final float DEFAULT_CALCULATE_DT = 20; // ms

    private Vector elements = new Vector();
    private Vector atoms = new Vector();
    private Vector daemons = new Vector();
    // walls of the world, of its boxes
    private Vector walls = new Vector();

    private float calcDT = 1;
    private float calculateTime;
    private int simulationState = 1;
    private Timer timer;

    private float gravityX, gravityY;
    private boolean doCollisions = true;
    private boolean doPredictionCorrection = true;
    private CCForceCalculator forceCalculator = new CCDefaultForceCalculator();

    private boolean showUnitLabels;
    private boolean showForceComponents = true;
    private boolean showForceNumber = true;
    private String[] unitLabels = new String[16];
    private float maxColorTemperature;

    private GUIPanel guiPanel;
    private SoundThread soundThread;

    private Vector simulationListeners;
    private Vector collisionsListeners;
    private Vector stepListeners;

    // the atoms' positions before the shift of the current step
    private float[] prevX = new float[0], prevY = new float[0];

    public JPartWorld()
    {
        // The indices match those listed at getUnitLabel; the others stay null and read as "".
        unitLabels[2] = "g";
        unitLabels[3] = "sec";
        unitLabels[8] = "dyn";
        unitLabels[14] = "cm/s";
        // With calcDT 1 the delay is 20 ms.
        timer = new Timer(round(getTickTime()), this);
    }

    // ------------------------------------------------------------------
    // units
    // ------------------------------------------------------------------
    public static int round(float f)
    {
        return Math.round(f);
    }

    public static float getCmFromPx(float px)
    {
        return px/PX_PER_CM;
    }

    public static float getPxFromCm(float cm)
    {
        return cm*PX_PER_CM;
    }

    /**
     * The default tick in ms.
     */
    public static float getDefaultCalculateDT()
    {
        return DEFAULT_CALCULATE_DT;
    }

    public int getScreenResolution()
    {
        return SCREEN_RESOLUTION;
    }

    /**
     * The elements get dt in s * px/cm, so that x[px] += v[cm/s]*dt; this
     * factor turns a*dt back into cm/s.
     */
    public float getAccelerationKoeff()
    {
        // A 20 ms tick gives dt = 0.02 * 37.8, about 0.756; a * dt * (1/37.8) is then a * 0.02
        // cm/s.
        return 1/PX_PER_CM;
    }

    private float getTickTime()
    {
        return calcDT*getDefaultCalculateDT();
    }

    // ------------------------------------------------------------------
    // coordinates: the panel's y grows downward
    // ------------------------------------------------------------------
    private float getPanelHeight()
    {
        return (guiPanel == null) ? 0 : guiPanel.getHeight();
    }

    private CCCoordinateTuner worldToPanel = new CCCoordinateTuner() {
        public float tuneX(float x) { return x; }
        // With a panel 400 px high, world y 390 is panel y 10. Without a panel the height is 0 and
        // y is only negated.
        public float tuneY(float y) { return getPanelHeight() - y; }
    };

    public CCCoordinateTuner getWorldToPanelCoordinateTuner()
    {
        return worldToPanel;
    }

    public CCCoordinateTuner getPanelToWorldCoordinateTuner()
    {
        // the flip is its own inverse
        return worldToPanel;
    }

    public GUIPanel getGUIPanel()
    {
        return guiPanel;
    }

    public void setGUIPanel(GUIPanel guiPanel)
    {
        this.guiPanel = guiPanel;
    }

    public static class Distance2Line
    {
        /**
         * true when the foot of the perpendicular lies on the segment
         */
        public boolean inside;
        public float distance;
    }

    /**
     * The distance from (px,py) to the line through (x0,y0) and (x1,y1); to the
     * segment if toSegment.
     */
    public static Distance2Line caclulateDistanceToLine(float px, float py, float x0, float y0,
                                                        float x1, float y1, boolean toSegment)
    {
        Distance2Line d = new Distance2Line();
        float dx = x1 - x0;
        float dy = y1 - y0;
        float l2 = dx*dx + dy*dy;
        // t is the foot's place along the line, 0 at (x0,y0) and 1 at (x1,y1). A zero-length line
        // gives t = 0, the distance to (x0,y0). E.g. (5,5) to (0,0)-(10,0): t = 0.5, distance 5.
        float t = (l2 == 0) ? 0 : ((px - x0)*dx + (py - y0)*dy)/l2;
        d.inside = (t >= 0 && t <= 1);
        // inside is taken before the clamp, so it still tells whether the foot lies on the
        // segment.
        if(toSegment) t = Math.max(0, Math.min(1, t));
        float fx = x0 + t*dx - px;
        float fy = y0 + t*dy - py;
        d.distance = (float)Math.sqrt(fx*fx + fy*fy);
        return d;
    }

    // ------------------------------------------------------------------
    // elements
    // ------------------------------------------------------------------
    public void addElement(JWorldElement el)
    {
        // Null and elements already added are ignored, so the lists never hold one twice.
        if(el == null || elements.contains(el)) return;
        elements.addElement(el);
        el.setWorldModel(this);
        if(el instanceof JAtom) {
            // The index is the atom's position in atoms; doOneStep and doCollisions keep prevX and
            // prevY in that order.
            el.setIndex(atoms.size());
            el.bedspringworld = (forceCalculator instanceof CCBedSpringForceCalculator);
            atoms.addElement(el);
        }
        else if(el instanceof JDaemon) daemons.addElement(el);
        else if(el instanceof JWall) walls.addElement(el);
        else if(el instanceof JRigidBox && ((JRigidBox)el).getWalls() != null) {
            JWall[] bw = ((JRigidBox)el).getWalls();
            for(int i = 0; i < bw.length; i++) walls.addElement(bw[i]);
        }
        // Sets the starting acceleration, before any step.
        el.calculateAcceleration();
    }

    public Vector getElements()
    {
        return elements;
    }

    /**
     * The JAtoms of the world.
     */
    public Vector getAtoms()
    {
        return atoms;
    }

    public CCForceCalculator getForceCalculator()
    {
        return forceCalculator;
    }

    /**
     * A CCBedSpringForceCalculator also draws the atoms as squares joined by springs.
     */
    public void setForceCalculator(CCForceCalculator calculator)
    {
        forceCalculator = calculator;
        // Atoms already added get the flag here; later ones get it in addElement.
        for(int i = 0; i < atoms.size(); i++) {
            ((JWorldElement)atoms.elementAt(i)).bedspringworld = (calculator instanceof CCBedSpringForceCalculator);
        }
    }

    // ------------------------------------------------------------------
    // physics options
    // ------------------------------------------------------------------
    public float getGravityX() { return gravityX; }
    public float getGravityY() { return gravityY; }

    /**
     * @param gy cm/s^2; negative pulls down
     */
    public void setGravity(float gx, float gy)
    {
        gravityX = gx;
        gravityY = gy;
    }

    public boolean isDoCollisions() { return doCollisions; }
    public void setDoCollisions(boolean b) { doCollisions = b; }

    public boolean isDoPredictionCorrection() { return doPredictionCorrection; }
    public void setDoPredictionCorrection(boolean b) { doPredictionCorrection = b; }

    /**
     * The simulation time in ms.
     */
    public float getCalculateTime()
    {
        return calculateTime;
    }

    public float getCalcDT()
    {
        return calcDT;
    }

    /**
     * The tick is calcDT * getDefaultCalculateDT() ms.
     */
    public void setCalcDT(float calcDT)
    {
        // A value of 0 or less is ignored. The delay is at least 1 ms: calcDT 0.01 gives 0.2 ms,
        // which rounds to 0.
        if(calcDT <= 0) return;
        this.calcDT = calcDT;
        timer.setDelay(Math.max(1, round(getTickTime())));
    }

    /**
     * Plays a note on every collision while b is true.
     */
    public void setMakeCollisionSound(boolean b)
    {
        if(b && soundThread == null) soundThread = new SoundThread(0, 60);
        else if(!b) soundThread = null;
    }

    // ------------------------------------------------------------------
    // display options
    // ------------------------------------------------------------------
    /**
     * Colours the atoms (and the walls of constant temperature) from blue to red
     * by their temperature up to max; 0 turns it off.
     */
    public void setMaxColorTemperature(float max)
    {
        maxColorTemperature = max;
    }

    /**
     * @return null when the temperature colouring is off
     */
    public Color calculateColor(float temperature)
    {
        if(maxColorTemperature <= 0) return null;
        // Clamped to 0..1; half of max gives (0.5, 0, 0.5).
        float f = Math.max(0, Math.min(1, temperature/maxColorTemperature));
        return new Color(f, 0, 1 - f);
    }

    public boolean getShowUnitLabels() { return showUnitLabels; }
    public void setShowUnitLabels(boolean b) { showUnitLabels = b; }

    /**
     * 2 mass, 3 time, 8 force, 14 velocity.
     */
    public String getUnitLabel(int i)
    {
        // Out-of-range or unset indices give "".
        return (i < 0 || i >= unitLabels.length || unitLabels[i] == null) ? "" : unitLabels[i];
    }

    public boolean getShowForceComponents() { return showForceComponents; }
    public void setShowForceComponents(boolean b) { showForceComponents = b; }
    public boolean getShowForceNumber() { return showForceNumber; }
    public void setShowForceNumber(boolean b) { showForceNumber = b; }

    // ------------------------------------------------------------------
    // Simulation
    // ------------------------------------------------------------------
    public boolean isRunning()
    {
        return simulationState == 3;
    }

    public int getSimulationState()
    {
        return simulationState;
    }

    /**
     * Starts the timer. Leaving the initial state also starts the daemons of automatic start.
     */
    public void start()
    {
        if(isRunning()) return;
        // Starting again from stopped (2) does not start the daemons again.
        boolean fromInit = (simulationState == 1);
        simulationState = 3;
        if(fromInit) {
            for(int i = 0; i < daemons.size(); i++) {
                JDaemon d = (JDaemon)daemons.elementAt(i);
                if(d.isAutomaticStart()) d.start();
            }
        }
        timer.start();
        notifySimulationListeners();
    }

    public void stop()
    {
        if(!isRunning()) return;
        timer.stop();
        simulationState = 2;
        notifySimulationListeners();
        if(guiPanel != null) guiPanel.repaint();
    }

    /**
     * Stops and puts every element back in its initial state; the time is 0.
     */
    public void reset()
    {
        // Works in any state; unlike stop(), the timer is stopped even when not running.
        timer.stop();
        calculateTime = 0;
        simulationState = 1;
        for(int i = 0; i < elements.size(); i++) {
            ((JWorldElement)elements.elementAt(i)).initElement();
        }
        // Step counts start again from 0 for the new run.
        if(stepListeners != null) {
            for(int i = 0; i < stepListeners.size(); i++) {
                ((StepListenerWrapper)stepListeners.elementAt(i)).clearStepIndex();
            }
        }
        if(guiPanel != null) {
            guiPanel.clearStaticImage();
            guiPanel.repaint();
        }
        notifySimulationListeners();
    }

    /**
     * Makes the current state of every element its initial state.
     */
    public void rememberCurrAllAsInit()
    {
        for(int i = 0; i < elements.size(); i++) {
            ((JWorldElement)elements.elementAt(i)).rememberCurrAllAsInit();
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // A tick that arrives after stop() does nothing.
        if(isRunning()) doOneStep();
    }

    /**
     * One tick of the world.
     */
    public synchronized void doOneStep()
    {
        float tick = getTickTime();
        // The time moves on before the daemons step, so they get the time at the end of this tick.
        calculateTime += tick;
        // dt in s * px/cm, e.g. 20 ms gives 0.02 * 37.8, about 0.756.
        float dt = tick/1000*PX_PER_CM;
        for(int i = 0; i < daemons.size(); i++) {
            ((JDaemon)daemons.elementAt(i)).step(calculateTime);
        }
        int n = atoms.size();
        // Resized when the atom count has changed; the positions must be saved before the shift,
        // as the wall and daemon checks compare with them.
        if(prevX.length != n) {
            prevX = new float[n];
            prevY = new float[n];
        }
        for(int i = 0; i < n; i++) {
            JAtom a = (JAtom)atoms.elementAt(i);
            prevX[i] = a.getX();
            prevY[i] = a.getY();
        }
        // Every element shifts before any shiftV, and the collisions come before correctV, so the
        // correction works on the velocities after the bounces.
        for(int i = 0; i < elements.size(); i++) ((JWorldElement)elements.elementAt(i)).shift(dt);
        for(int i = 0; i < elements.size(); i++) ((JWorldElement)elements.elementAt(i)).shiftV(dt);
        if(doCollisions) doCollisions(tick);
        for(int i = 0; i < elements.size(); i++) ((JWorldElement)elements.elementAt(i)).correctV(dt);
        // The area listeners get the final positions of the step.
        for(int i = 0; i < n; i++) ((JAtom)atoms.elementAt(i)).notifyAreaListener();
        notifyStepListeners();
        if(guiPanel != null) {
            // The passive elements get the tick in seconds.
            guiPanel.movePassiveElements(tick/1000);
            guiPanel.repaint();
        }
    }

    // ------------------------------------------------------------------
    // collisions
    // ------------------------------------------------------------------
    private void doCollisions(float tick)
    {
        int n = atoms.size();
        for(int i = 0; i < n; i++) {
            JAtom a = (JAtom)atoms.elementAt(i);
            // j starts after i, so each pair is handled once.
            for(int j = i + 1; j < n; j++) {
                collideAtoms(a, (JAtom)atoms.elementAt(j), tick);
            }
            // A controllable atom skips every wall.
            for(int j = 0; j < walls.size() && !a.isControllable(); j++) {
                JWall w = (JWall)walls.elementAt(j);
                if(collideWithWall(a, w, prevX[i], prevY[i], true) != null) {
                    // A box's wall reports the box as the other party.
                    fireCollision(a, w.getOwner() == null ? (Object)w : w.getOwner(), ATOM_WALL_COLLISION, tick, 0);
                }
            }
            for(int j = 0; j < daemons.size(); j++) {
                collideWithDaemon(a, (JDaemon)daemons.elementAt(j), prevX[i], prevY[i], tick);
            }
        }
    }

    /**
     * An elastic collision along the line of the centres; a controllable atom
     * does not move.
     */
    private void collideAtoms(JAtom a, JAtom b, float tick)
    {
        // An inverse mass of 0 acts as infinite mass; if both atoms are controllable nothing
        // happens.
        float im1 = a.isControllable() ? 0 : 1/a.getMass();
        float im2 = b.isControllable() ? 0 : 1/b.getMass();
        if(im1 + im2 == 0) return;
        float dx = b.getX() - a.getX();
        float dy = b.getY() - a.getY();
        float dist = (float)Math.sqrt(dx*dx + dy*dy);
        float overlap = a.getR() + b.getR() - dist;
        // Atoms that do not overlap, or have the same centre and so no normal, are left alone.
        if(overlap <= 0 || dist == 0) return;
        float nx = dx/dist;
        float ny = dy/dist;
        float vn = (a.getVx() - b.getVx())*nx + (a.getVy() - b.getVy())*ny;
        // Only atoms that move towards each other bounce, so a pair still overlapping the next
        // tick, but parting, does not bounce again.
        if(vn <= 0) return;
        // Equal masses swap their normal velocities: vn 4 takes 4 off a along n and adds 4 to b.
        float jn = 2*vn/(im1 + im2);
        a.setVx(a.getVx() - jn*im1*nx);
        a.setVy(a.getVy() - jn*im1*ny);
        b.setVx(b.getVx() + jn*im2*nx);
        b.setVy(b.getVy() + jn*im2*ny);
        // The overlap is split by inverse mass, so a controllable atom does not move and the other
        // takes the whole push.
        float s1 = overlap*im1/(im1 + im2);
        float s2 = overlap*im2/(im1 + im2);
        a.setCoord(a.getX() - s1*nx, a.getY() - s1*ny);
        b.setCoord(b.getX() + s2*nx, b.getY() + s2*ny);
        // The overlap in cm over vn, in ms: how long ago the atoms first touched. fireCollision
        // takes no more than one tick back.
        fireCollision(a, b, ATOM_ATOM_COLLISION, tick, overlap/getPxFromCm(vn)*1000);
    }

    /**
     * Finds the contact of the atom with the wall: touching it, or crossed its
     * line since (px,py). If bounce, the atom is put outside the wall and bounces
     * off it (off a moveable box with the box's mass; off a wall of constant
     * temperature with its energy factor).
     * @return the unit normal from the wall to the atom, or null for no contact
     */
    float[] collideWithWall(JAtom a, JWall w, float px, float py, boolean bounce)
    {
        float ux = w.getCosA();
        float uy = w.getSinA();
        // The wall's length along its unit direction (cosA, sinA).
        float len = (w.x2 - w.x1)*ux + (w.y2 - w.y1)*uy;
        float reach = a.getR() + w.halfThickness;
        // signed distances to the wall's line, before and after the shift
        float s0 = (px - w.x1)*(-uy) + (py - w.y1)*ux;
        float s1 = (a.getX() - w.x1)*(-uy) + (a.getY() - w.y1)*ux;
        float nx, ny, pen;
        // The sign changed: the centre crossed the line during the step. The normal points to the
        // side it came from, and pen takes it back across the line plus reach.
        if(s0*s1 < 0 && crossedWithin(s0, s1, px, py, a, w, ux, uy, len)) {
            float sg = (s0 > 0) ? 1 : -1;
            nx = -uy*sg;
            ny = ux*sg;
            pen = reach + Math.abs(s1);
        } else {
            float t = (a.getX() - w.x1)*ux + (a.getY() - w.y1)*uy;
            // Clamping to the ends makes the wall's ends round.
            t = Math.max(0, Math.min(len, t));
            float dx = a.getX() - (w.x1 + t*ux);
            float dy = a.getY() - (w.y1 + t*uy);
            float dist = (float)Math.sqrt(dx*dx + dy*dy);
            if(dist >= reach) return null;
            // A centre exactly on the line takes the side it was on at the start of the step.
            if(dist == 0) {
                float sg = (s0 >= 0) ? 1 : -1;
                nx = -uy*sg;
                ny = ux*sg;
            } else {
                nx = dx/dist;
                ny = dy/dist;
            }
            pen = reach - dist;
        }
        // Without bounce nothing changes; the daemons only need to know of the contact.
        if(!bounce) return new float[] {nx, ny, pen};
        JWorldElement body = (w.getOwner() != null) ? w.getOwner() : w;
        boolean moving = w.isMoveable() && body instanceof JRigidBox && !body.isControllable();
        float wvn = moving ? body.getVx()*nx + body.getVy()*ny : 0;
        float vn = a.getVx()*nx + a.getVy()*ny;
        // Moving away from the wall, or at its speed, the atom is only pushed out, and null means
        // no event.
        if(vn - wvn >= 0) {
            a.setCoord(a.getX() + pen*nx, a.getY() + pen*ny);
            return null;
        }
        // mirrored out of the wall
        a.setCoord(a.getX() + 2*pen*nx, a.getY() + 2*pen*ny);
        float m1 = a.getMass();
        // Off a still wall, wvn is 0 and the normal velocity is reversed.
        float vn1 = -vn + 2*wvn;
        if(moving) {
            float m2 = body.getMass();
            // A one-dimensional elastic collision. m1 = 1, m2 = 3, vn = -4, wvn = 0 gives vn1 = 2
            // and wvn1 = -2; the momentum stays -4.
            vn1 = ((m1 - m2)*vn + 2*m2*wvn)/(m1 + m2);
            float wvn1 = ((m2 - m1)*wvn + 2*m1*vn)/(m1 + m2);
            body.setVx(body.getVx() + (wvn1 - wvn)*nx);
            body.setVy(body.getVy() + (wvn1 - wvn)*ny);
        }
        a.setVx(a.getVx() + (vn1 - vn)*nx);
        a.setVy(a.getVy() + (vn1 - vn)*ny);
        // the work of the gravity over the mirroring comes from the kinetic energy
        float v2 = a.getVx()*a.getVx() + a.getVy()*a.getVy();
        // k scales v^2 by the gravity work over the 2*pen move along n, in cm; it never goes below
        // 0.
        float k = (v2 == 0) ? 1 : Math.max(0, 1 + 2*getCmFromPx(2*pen)*(gravityX*nx + gravityY*ny)/v2);
        if(w.getHeatConductKoeff() != 0) k *= w.calcEnergyKoeff(a.getTemperature()*k);
        // k = 0 leaves the velocity as it is instead of zeroing it.
        if(k > 0 && k != 1) {
            float f = (float)Math.sqrt(k);
            a.setVx(a.getVx()*f);
            a.setVy(a.getVy()*f);
        }
        return new float[] {nx, ny, pen};
    }

    // the path crossed the wall's line between its ends
    private boolean crossedWithin(float s0, float s1, float px, float py, JAtom a, JWall w,
                                  float ux, float uy, float len)
    {
        // s0 and s1 have opposite signs here, so s0 - s1 is never 0; f is the part of the step at
        // which the line was crossed.
        float f = s0/(s0 - s1);
        float t = (px + f*(a.getX() - px) - w.x1)*ux + (py + f*(a.getY() - py) - w.y1)*uy;
        return t >= 0 && t <= len;
    }

    /**
     * A daemon with a nuclear wall (Maxwell) acts on the atoms that touch or cross
     * the wall; the other daemons act on the atoms whose path passes within their
     * effective collisions radius of the daemon's centre.
     */
    private void collideWithDaemon(JAtom a, JDaemon d, float px, float py, float tick)
    {
        if(!a.isCollisionSensitive()) return;
        JWorldElement nuclear = d.getNuclearElement();
        if(nuclear instanceof JWall) {
            float[] n = collideWithWall(a, (JWall)nuclear, px, py, false);
            if(n == null) return;
            if(d.manageCollision(a)) {
                // sent back: put it where it came from
                a.setCoord(px, py);
                fireCollision(a, d, ATOM_DAEMON_COLLISION, tick, 0);
            }
            return;
        }
        // Distance from the daemon's centre to the path of this step, so a fast atom that passes
        // through it in one tick is still caught.
        Distance2Line dl = caclulateDistanceToLine(d.getX(), d.getY(), px, py, a.getX(), a.getY(), true);
        if(dl.distance > d.getEffectiveCollisionsRadius()) return;
        if(d.manageCollision(a)) fireCollision(a, d, ATOM_DAEMON_COLLISION, tick, 0);
    }

    private void fireCollision(JAtom a, Object other, int id, float tick, float msBefore)
    {
        if(soundThread != null) soundThread.play();
        if(collisionsListeners == null) return;
        CollisionsEvent evt = new CollisionsEvent(a, other, id, (long)calculateTime,
                                                  round(a.getX()), round(a.getY()));
        // The suggested time is at most one tick before now.
        evt.setSuggestedCollisionTime(calculateTime - Math.min(tick, msBefore));
        for(int i = 0; i < collisionsListeners.size(); i++) {
            ((CollisionsListener)collisionsListeners.elementAt(i)).collisionOccured(evt);
        }
    }

    // ------------------------------------------------------------------
    // painting
    // ------------------------------------------------------------------
    /**
     * @param sg the Graphics of the panel's static image, that keeps the infinite traces
     */
    public void paint(Graphics g, Graphics sg)
    {
        for(int i = 0; i < elements.size(); i++) {
            ((JWorldElement)elements.elementAt(i)).paint(g, sg);
        }
        forceCalculator.paintForces(g, this);
    }

    // ------------------------------------------------------------------
    // totals
    // ------------------------------------------------------------------
    /**
     * The centre of mass of the atoms.
     */
    public CCPoint getCMPoint()
    {
        // Mass-weighted mean of the atoms' points; with no atoms, or no mass, it is (0, 0).
        float m = 0, x = 0, y = 0;
        for(int i = 0; i < atoms.size(); i++) {
            JAtom a = (JAtom)atoms.elementAt(i);
            m += a.getMass();
            x += a.getMass()*a.getCMPointX();
            y += a.getMass()*a.getCMPointY();
        }
        return (m == 0) ? new CCPoint() : new CCPoint(x/m, y/m);
    }

    // ------------------------------------------------------------------
    // listeners
    // ------------------------------------------------------------------
    public void addSimulationListener(SimulationListener l)
    {
        if(simulationListeners == null) simulationListeners = new Vector();
        if(!simulationListeners.contains(l)) simulationListeners.addElement(l);
    }

    public void removeSimulationListener(SimulationListener l)
    {
        if(simulationListeners != null) simulationListeners.removeElement(l);
    }

    private void notifySimulationListeners()
    {
        if(simulationListeners == null) return;
        for(int i = 0; i < simulationListeners.size(); i++) {
            ((SimulationListener)simulationListeners.elementAt(i)).simulationStateChanged(this, simulationState);
        }
    }

    public void addCollisionsListener(CollisionsListener l)
    {
        if(collisionsListeners == null) collisionsListeners = new Vector();
        if(!collisionsListeners.contains(l)) collisionsListeners.addElement(l);
    }

    /**
     * The listener is called every intervalMillisec of simulation time.
     */
    public void addStepListener(StepListener l, float intervalMillisec)
    {
        if(stepListeners == null) stepListeners = new Vector();
        StepListenerWrapper w = new StepListenerWrapper(l, intervalMillisec);
        if(!stepListeners.contains(w)) stepListeners.addElement(w);
    }

    private void notifyStepListeners()
    {
        if(stepListeners == null) return;
        for(int i = 0; i < stepListeners.size(); i++) {
            StepListenerWrapper w = (StepListenerWrapper)stepListeners.elementAt(i);
            // Each listener is called at most once per tick, even if the tick spans several of its
            // intervals.
            if(calculateTime >= w.getExpectedNextStepTime()) {
                w.getListener().stepOccured(this, w.getStepIndex());
                w.incrementStepIndex();
            }
        }
    }
}
