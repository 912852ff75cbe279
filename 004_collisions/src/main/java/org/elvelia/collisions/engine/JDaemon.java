package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import org.elvelia.collisions.event.DaemonCollEvent;
import org.elvelia.collisions.event.DaemonCollListener;
import org.elvelia.collisions.event.DaemonEvent;
import org.elvelia.collisions.event.DaemonListener;
import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.CCInfoDrawer;
import org.elvelia.math.evaluator.Evaluator;

/**
 * The common class for a daemon. <BR>
 * A daemon is a kind of element that switches between an active and an inactive state
 * according to its activation steps and has the ability to interact with other
 * world elements (disrupting their movement). <BR>
 * The user can define any number of activation steps for each daemon. <BR>
 * The JDaemon class is the common class for all the subclasses which realize
 * the abstract methods of its superclass. <BR>
 * A daemon can warn many listeners (DaemonListener) about the state changing (start,
 * activation, deactivation, termination) of the daemon and about the end of a collision. <BR>
 * It can also record the collisions that happen with other objects. <BR>
 * This class also defines a paint method for the daemon that all the 
 * subclasses can use.
 *  
 */
 
abstract public class JDaemon extends JWorldElement
{
    protected final static int DEFAULT_PAINT_RADIUS = 15;
    /**
     * the position (center) of the element in World Coordinates.
     */
    float x, y;
    /**
     * the width and height of the element in WorldCoordinates (cm.).
     */
    float width, height;
    /**
     * Time at which this daemon was started last time; time is as returned by getWorldModel().getCalculateTime().
     */
    float timeStarted = -1; //time when the daemon starts or restarts its execution
    /**
     * This daemon is alive during the simulation. This is a different meaning from active.<BR>
     * A daemon is alive from when it is started and until it is "killed" or reset. A daemon can be not active
     * but still "alive". <BR>
     * <BR>
     * If a daemon has not been started it is always not alive
     */
    boolean alive = false;
    /**
     * If the daemon is active it affects the motion of atoms when they hit it. <BR>
     * A daemon that is alive can be not "active" because it has not yet
     * reached the time of activation, or the activation time has expired.
     */
    boolean active = false;
    /**
     * the behaviour of the daemon if it is loop or not.
     */
    boolean loop = false;
    /**
     * the activation steps of this daemon (the user can decide the time 
     * when the daemon is active or not). <BR>
     * If this vector is null or empty, the daemon is activated as soon as it starts
     * and stays active.
     * ActivationSteps array is automatically sorted in the ascending order.
     * @see DaemonActivationStep
     */
    protected Vector activationSteps = null;

    /**
     * the current activation step index.
     */
    protected int currentActivationStep = -1; //if >=0 the daemon is starting

    /**
     * the vector of listeners for the events of daemons.
     */
    Vector daemonListeners;
    /**
     * the colour of active state.
     */
    protected Color activeColor; //colour of active state

    boolean startAutomatic = true;
    private static final int EVENT_DAEMON_UNKNOWN = 0;
    private static final int EVENT_DAEMON_STARTED = 1;
    private static final int EVENT_DAEMON_ACTIVATED = 2;
    private static final int EVENT_DAEMON_DEACTIVATED = 3;
    private static final int EVENT_DAEMON_FINISHED = 4;
    private static final int EVENT_DAEMON_ENDCOLLISION = 5;
    
    /**
     * Keep trace of the collisions of the daemon; every entry corresponds to an object and contains:
     * the object, the step index, the collision time, the daemon position and whether the collision is still active.
     */
    protected Vector collisionHistory = null;
    /**
     * can be 0 (move by position) or 1 (move by velocity).
     */
    int dragMode;
    /**
     * radius of the daemon to collides with others.
     */
    public static float minDistance = 1.5f;

    /**
     * It limits the effects to the collisions of atoms which obey to every filter in the vector.
     * If this vector is empty (or null), then the behavior of the daemon
     * is not limited by any filter.
     */
    private Vector filters = null; //of JWorldElementFilter
    /**
     * the name of the elements addressed to activate the daemon.
     */
    private String filterElementName = "";
    /**
     * the colour of the "number" value within a daemon.
     */
    protected Color timeColor = null; //number colour
    /**
     * for keeping off time/memory intensive collisions handling statistics for the daemon.
     */
    protected boolean doCollisionsHistory = true;
    
    /**
     * common PropertiesToSerialize for the daemon ancestral class (each single class JXXXDaemon must have its own list, that must add the properties to 
	 * these ones) <BR>
	 * Properties (excluding booleans) are listed with Set/Get methods (see also XMLEncoder API) <BR>
     */
    public static String[] propertiesToSerialize = {"x","y","width","height",   
                    "timeStarted","alive","active","loop","activeColor","startAutomatic",
                    "dragMode","minDistance","timeColor","activationSteps","filters","filterElementName"};
    /**
     * Setters called again after restoring, so that the element name filter is rebuilt from the
     * restored name.
     */
    public static String[] setMethodsToRestore = {"setFilterElementName"};
    
    /**
     * 
     * condition expression for the activation of the daemon.
     */
    private String conditionExpression;
    private Evaluator evaluator;

    // ---------------
    // Constructors
    // ---------------
    /**
     * Constructor.
     */
    public JDaemon()
    {
        activationSteps = new Vector();
    }
    //---------------------------
    // Class Methods
    //---------------------------
    public int getDragMode()
    {
        return dragMode;
    }

    public void setDragMode(int dragMode)
    {
        this.dragMode = dragMode;
    }

    //---------------------------
    //	Element Class Methods
    //---------------------------
    /**
     * always 0.
     */
    public float getXPotentialEnergy()
    {
        return (float) 0.;
    }

    /**
     * always 0.
     */
    public float getYPotentialEnergy()
    {
        return (float) 0.;
    }

    /**
     * moves the position of the element by its velocity (vx, vy) over the time dt.
     * @see JWorldElement#shift 
     */
    public void shift(float dt)
    {
        x += super.vx * dt;
        y += super.vy * dt;
    }

    /**
     * it is necessary to implement this method, but it does nothing in the current implementation.
     */
    public void shiftV(float dt)
    {
    }

    // setter/getter methods
    //------------

    /**
     * returns the x-coordinate of the center of the element in world coordinates.
     */
    public float getX()
    {
        return x;
    }

    /**
     * returns the y-coordinate of the center of the element in world coordinates.
     */
    public float getY()
    {
        return y;
    }

    /**
     * returns the width of the daemon in world coordinates.
     */
    public float getWidth()
    {
        return width;
    }

    /**
     * returns the height of the daemon in world coordinates.
     */
    public float getHeight()
    {
        return height;
    }

    /**
     * set geometry for the daemon with coordinates x, y and with 
     * width and height in world coordinates.
     * If the icon is scaled, its size follows the new width and height.
     *     @exception Exception when width or height is less than 1
     */
    public void setGeometry(float x, float y, float width, float height)
            throws Exception
    {
        // Only sizes below 1 are refused; sizes from 1 up to 2 are accepted despite the message.
        if (width < 1 || height < 1)
        {
            throw new Exception(
                    "we can't support daemons with size less than 2");
        }
        this.x = x;
        this.y = y;

        // The icon is scaled by the ratio of new to old size, so the old width and height must
        // still be set here; they are overwritten only afterwards.
        if (super.elementCover != null && super.elementCover.isIconScale())
        {
            super.elementCover.setIconWidth(Math.round(super.elementCover.getIconWidth()
                    * width / this.width));
            super.elementCover.setIconHeight(Math
                    .round(super.elementCover.getIconHeight() * height / this.height));
        }

        this.width = width;
        this.height = height;
    }

    /**
     * set the position (x, y) of the daemon.
     */
    public void setGeometry(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * returns the "loop" status for the daemon (true or false).
     */
    public boolean isLooping()
    {
        return loop;
    }

    /**
     * set the "loop" status of the daemon.
     */
    public void setLooping(boolean b)
    {
        loop = b;
    }

    /**
     * returns if this daemon is alive in the current simulation.
     * A daemon is alive from when it is started and until it is "killed".
     */
    public boolean isAlive()
    {
        return alive;
    }

    /**
     * returns if this daemon is active in the current simulation.
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * starts the daemon ("alive").<BR>
     * If it is without steps, it is activated from the beginning.<BR>
    * Also it clears the old collision history and notifies the listeners.
    * NB: it does not change the property of the daemon if it is automatic or not !
    * @see #setAutomaticStart(boolean)
    */
    public void start()
    {
        begin(); //  start/restart the daemon
        clearCollisionHistory(); //reset collisionHistory and its collision status        
        notifyDaemonListeners(new DaemonEvent(this), EVENT_DAEMON_STARTED);
    }

    /**
     * private method that contains core to start the daemon with all its attributes as are defined.
     */
    private void begin()
    {
        if(getWorldModel()==null) return;
        timeStarted = getWorldModel().getCalculateTime();
        alive = true;
        currentActivationStep = 0; //if activated set the step at zero

        // A daemon without steps is activated at once; a timed daemon waits for step() to reach
        // its first step.
        if (!isTimed() && !isActive())
        {//not timed
            activate();

        }
    }

    /**
     * activates the daemon and notifies all the listeners about this.
     */
    protected void activate()
    {
        active = true;

        notifyDaemonListeners(new DaemonEvent(this), EVENT_DAEMON_ACTIVATED);
    }

    /**
     * deactivates the daemon and notifies all the listeners: it re-enables active collided elements. 
     */
    protected void deactivate()
    {
        active = false;

        setActiveCollidedObjectsSensitive(true);

        notifyDaemonListeners(new DaemonEvent(this), EVENT_DAEMON_DEACTIVATED);
    }

    public void initElement()
    {
        reset();
    }

    public void rememberCurrPosAsInit()
    {
    }

    public void rememberCurrVelAsInit()
    {
    }

    /**
     * kills the daemon ( daemon is not alive and not active ) and notifies all the listeners.
     */
    private void kill()
    {
        reset();

        notifyDaemonListeners(new DaemonEvent(this), EVENT_DAEMON_FINISHED);
    }

    /**
     * resets the daemon and it remains at rest ( not alive and not active).
     */
    public void reset()
    {
    	resetCollisionsSensitive(); //ends the collisions still active in the current step
        timeStarted = -1;
        alive = false;
        active = false;
        currentActivationStep = -1;
    }

    /**
     * returns the property of the daemon if it is automatic or not.
     */
    public boolean isAutomaticStart()
    {
        return startAutomatic;
    }

    /**
     * if b is true and it is not alive sets the daemon to automatic start and starts it.
     * If b is not true the daemon is reset.
     * NB: the start or reset only happens when the simulation state is not 1.
     */
    public void setAutomaticStart(boolean b)
    {
        startAutomatic = b;
                                 
        if(getWorldModel()==null) return;

        if (getWorldModel().getSimulationState() != 1)
        {
            if (b && !isAlive())
            {
                start();
            }
            else if (!b && isAlive())
            {
                reset();

            }
        }
    }

    /**
     * adds a new activation step and it sorts the vector in the ascending order.<BR>
     * This method calls "addActivationStep(float time, float duration)"
     * with "time" as the parameter and a default duration of four default ticks dt. <BR>
     * For each step you can set both the activation "time" and the duration time for the daemon (with different parameter)
     * @see #addActivationStep(float , float )
     * @see #removeActivationStep(float )
     * @see #removeActivationStep(DaemonActivationStep )
     * @see #removeActivationStep(int )
     * @see DaemonActivationStep
     * @see JPartWorld#getDefaultCalculateDT()
     */
    public void addActivationStep(float time) throws IllegalArgumentException
    {
        addActivationStep(time, 4*JPartWorld.getDefaultCalculateDT());//default presence: four default ticks
    }

    /**
     * add a new activation step for the daemon with a different duration from the default one !
     * @param time the central time of the step
     * @param duration the duration of the step (the daemon is active from time-duration/2 to time+duration/2)
     * @see #addActivationStep(float )
     * @exception IllegalArgumentException if time or duration is not positive, if half the duration is not
     *  less than the time, or if the step overlaps the previous or the next step
     */
    public void addActivationStep(float time, float duration)
            throws IllegalArgumentException
    {
    	//It is well know the problem of % for a non integer argument, but being here multiple of millisecond and being the user requirement not that stringent:  
    	if(duration % 2 == 1) duration += 1; //handle for single odd values
        // A duration of exactly 1 becomes 2 here; any other value is kept, fractional or not. The
        // checks below reject non-positive values and steps whose half duration reaches back to
        // time zero or before.
        if (time <= 0 || duration <= 0)
        {
            throw new IllegalArgumentException(
                    "Time and duration value for the daemon step have to be positive (time:"
                            + time + ", duration:" + duration + ")"); 
        }
        // The step is active from time - duration/2, so this keeps that start strictly after the
        // daemon's start; e.g. time 100, duration 200 is rejected, duration 198 is accepted.
        if (duration / 2 >= time)
        {
            throw new IllegalArgumentException(
                    "The duration time has to be less than the activation time for the daemon step (time:"
                            + time + ", duration:" + duration + ")"); 
        }
        if (activationSteps == null)
        {
            activationSteps = new Vector();
        }
        // Search for the right position (to insert) according to time
        int i = 0;
        DaemonActivationStep s = null;
        if (activationSteps.size() > 0)
        {
            s = (DaemonActivationStep) activationSteps.elementAt(i);
            // Steps with the same activation time are passed over, so the new step goes after
            // them; an equal time is then rejected by the overlap check with the previous step.
            while (i < activationSteps.size() && s.activationTime <= time)
            {
                i++;
                if (i < activationSteps.size())
                {
                    s = (DaemonActivationStep) activationSteps.elementAt(i); // prepare next
                }
            }
            // Check that the step does not overlap the next or the previous one
            if (i < activationSteps.size() && s.activationTime - s.durationTime/2 <= time+duration/2)
            {
                throw new IllegalArgumentException(
                        "Activation step not valid. Not enough time before the next activation. The daemon has to be inactive to start an activation step"); 

            }
            else if (i > 0)
            {
                s = (DaemonActivationStep) activationSteps.elementAt(i - 1); // reget previous
                // Same rule against the previous step: its end must be strictly before the new
                // step's start.
                if (s.activationTime + s.durationTime/2 >= time-duration/2)
                {
                    throw new IllegalArgumentException(
                            "Activation step not valid. Not enough time after the previous activation. The daemon has to be inactive to start an activation step"); 

                }
            }
        }

        s = new DaemonActivationStep(time, duration);
        // Inserting at i keeps the vector sorted by activation time, which step() relies on when
        // it walks the steps by index.
        activationSteps.insertElementAt(s, i);
    }

    /**
     * adds a DaemonActivationStep object (externally built) as step to the daemon activation steps.
     * @see DaemonActivationStep
     */
    public void addActivationStep(DaemonActivationStep dStep)
            throws IllegalArgumentException
    {
        addActivationStep(dStep.activationTime, dStep.durationTime);
    }

    public void removeAllActivationSteps()
    {
        if (activationSteps != null)
        {
            activationSteps.removeAllElements();
        }
        // The vector is set to null, not left empty; addActivationStep recreates it and isTimed
        // treats null as not timed.
        activationSteps = null;

        currentActivationStep = -1;
    }

    /**
     * remove the "index"th step from the set of activation steps of the daemon 
     * (the "index" starts from zero).
     */
    public void removeActivationStep(int index)
    {
        if (activationSteps == null)
        {
            return;
        }
        if (index < 0 || index >= activationSteps.size())
        {
            return;
        }

        activationSteps.removeElementAt(index);
    }

    /**
     * removes the step that starts at time 'time' (must be exactly equal).
     */
    public void removeActivationStep(float time)
    {
        if (activationSteps == null)
        {
            return;
        }

        for (int i = 0; i < activationSteps.size(); i++)
        {
            if (((DaemonActivationStep) activationSteps.elementAt(i)).activationTime == time)
            {
                // The index is not stepped back after a removal, so of two adjacent steps with the
                // same time only the first is removed.
                removeActivationStep(i); // remove it;
            }
        }
    }

    /** remove the activation step dStep (a DaemonActivationStep previously defined) from the daemon.*/ 
    public void removeActivationStep(DaemonActivationStep dStep)
    {
        // Vector.contains uses equals; without an override in DaemonActivationStep, only the same
        // object matches. Throws if the steps were cleared to null.
        if (activationSteps.contains(dStep))
        { // remove it, otherwise do nothing;
            activationSteps.removeElement(dStep);
        }
    }

    /**
     * "executes" the step given the current active state,
     *  the step and the global time of the world.
     * A daemon without steps is activated; a timed daemon is activated and deactivated
     * around the time of its current step, and is killed (or restarted if looping)
     * after its last step.
     */
    public void step(float worldTime)
    {
    	// Ending collisions runs before the alive check, so collisions left open by a killed or
    	// reset daemon can still be closed and reported.
    	checkingCollisionsSensitive(); //detect collisions that came to an end before anything else !
        if (!isAlive())
        {
            return;
        }
        if (!isTimed())
        {
            if(!isActive()) activate();
            return;
        }
        // else (it means that it is Timed) 
        if (currentActivationStep < 0 || currentActivationStep >= activationSteps.size()) 
        {
            kill();
            return;
        }
        DaemonActivationStep currStep = (DaemonActivationStep) activationSteps.elementAt(currentActivationStep);

        if (!isActive())
        {// If the daemon is deactivate => it could activate now
            // Step times are relative to timeStarted: with timeStarted 1000 and a step at 500
            // lasting 100, the daemon activates at world time 1450.
            float currStepTime = timeStarted + currStep.activationTime;
            currStepTime -= currStep.durationTime/2;
            if (worldTime >= currStepTime)
	        {// it activates the daemon
	            activate();
	        }
        }
        else
        {// If the daemon is activate => it could heads to deactivate !
            // With the same numbers it deactivates at 1550, then moves on to the next step.
            float currStepTime = timeStarted + currStep.activationTime;
            currStepTime += currStep.durationTime/2;
            if (worldTime >= currStepTime)
	        {// it deactivates the daemon
	            deactivate();
	            
	            // Only one step is handled per call, so a step whose window is skipped within a
	            // single tick still activates on one call and deactivates on a later one.
	            currentActivationStep++;
	            if (currentActivationStep >= activationSteps.size())
	            // if all steps are finished, it kills the daemon (it is not alive)
	            {
	                if (!isLooping())
	                {
	                    kill();
	                }
	                else
	                {// It restarts the time for all the steps
	                    // begin() sets currentActivationStep back to 0 and timeStarted to the
	                    // current time; timeStarted is then overwritten so the next cycle is based
	                    // on the scheduled end of the last step, not on the late world time. It
	                    // ends up at the last step's activation time plus the old timeStarted.
	                    begin();

	                    // Here currStepTime is the end of the last step, so subtracting half its
	                    // duration gives its centre time; e.g. old start 1000, last step at 500
	                    // lasting 100: end 1550, new timeStarted 1500.
	                    timeStarted = currStepTime;
	                    timeStarted -= currStep.durationTime/2;
	                }
	            }
	        }
        }
    }
    
    /**
    * checks the active collisions whose element is still not sensitive: when manageNoCollision
    * handles the end of the collision, the collision is closed and the listeners are notified.
    */ 
    protected void checkingCollisionsSensitive()
    {
    	if (collisionHistory == null) return;
    	for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            JWorldElement el = coll.collidedObject;
            // A collision stays active as long as the element is made not sensitive; whether it
            // has ended is left to manageNoCollision, which returns false in this class, so
            // subclasses that do not override it never close collisions here.
            if (coll.activeCollision
                    && !el.isCollisionSensitive())
            {
            	//manageNoCollision returns if the end of the collision was managed so a listener can be notified; then the collision is reset.
            	if (manageNoCollision(el)){
	            	 coll.activeCollision = false; //resets the collision
	                 // notify new event to listeners
	                 notifyDaemonListeners(new DaemonCollEvent(this, el),
	                         EVENT_DAEMON_ENDCOLLISION);
            	}
            }
        }
    }

    /** ends the collisions that are still active in the current activation step:
    *    the collided elements are made sensitive again and the collisions are no longer active.
    */
    protected void resetCollisionsSensitive()
    {
        if (collisionHistory == null) return;

        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            JWorldElement el = coll.collidedObject;
            // Only collisions recorded during the current step are closed; collisions from earlier
            // steps keep their elements not sensitive.
            if (coll.activeCollision
                    && coll.activationStep == currentActivationStep
                    && !el.isCollisionSensitive())
            {
            	//first make element sensitive again
            	el.setCollisionSensitive(true); 
            	coll.activeCollision = false; //reset the collision
            }
        }
    }

    /**
     * manages the collision with an element.<BR>
     * The daemon has to be active and sensitive; the element has to obey all the filters and,
     * if a condition expression is defined, the expression evaluated on the element has to be verified.
     * The collision is recorded in the collision history and the element is made not sensitive.
     * @param element world element 
     * @return true if (and only if) it really managed the collision, false otherwise.
     * NB: only ONE active collision per element is managed, so if an ACTIVE collision with the same element exists
     * the method returns false
     */
    public boolean manageCollision(JWorldElement element)
    {
        boolean doManageCollision = false;

        // ----------------
        // To manage the collision, the daemon has to be active (on)+sensitive(available to receive THIS collision) 
        // ----------------------------
        if (isActive()
        		&& ((JWorldElement) this).isCollisionSensitive())
        {
            // first default assumption
            doManageCollision = true;
            if (filters != null)
            {// if it is not filtered fires the collision else no
                for (int i = 0; i < filters.size(); i++)
                {
                    JWorldElementFilter filter = (JWorldElementFilter) filters.elementAt(i);
                    if (!filter.filter(element))
                    {
                        doManageCollision = false;
                        break;//at first filter giving "false" we drop out
                    }
                }
            }
            // a condition expression, if defined, has to be verified too
            if (doManageCollision && getConditionExpression() != null)
            {
                doManageCollision = evaluateExpression(element);
            }
            // an element that is filtered out is neither recorded nor made not sensitive
            if (!doManageCollision)
            {
                return false;
            }
            if (doCollisionsHistory && collisionHistory==null)
            {
                collisionHistory = new Vector();            	
            }
            //------------------------------------------------------
            // CHECK if it was already in collision with this daemon 
            //------------------------------------------------------
            if (isActiveCollision(element))
            {
                return false; // DO NOT handle the collision again
            }//--------------------------------------
            // Keep track of the new collision
            // -------------------------------------
            if (collisionHistory != null)
            {
                ElementCollisionInfo coll = new ElementCollisionInfo(element,
                        currentActivationStep, Math.round(getWorldModel()
                                .getCalculateTime()), Math.round(getX()),
                        Math.round(getY()), true);	//to register it is to record a start!
                
                collisionHistory.addElement(coll); // add the collisions to the history
            }//if collision history
            //--------------------------------------
            // Fire "a collided object"
            //--------------------------------------
            element.setCollisionSensitive(false);
        }

        return doManageCollision;
    }

    /**
     * manages the end of the collision with an element (to be implemented by subclasses).<BR>
     * @param element JWorldElement
     * @return true if the end of the collision was managed. WARNING: the base class does not take any action and returns false !! 
     */
    public boolean manageNoCollision(JWorldElement element){
    	return false;
    }

    // check the collision history
    /**
     * returns the collision history for this daemon (the collisions of the elements that hit it).
     */
    public Vector getCollisionHistory()
    {
        return collisionHistory;
    }

    /**
     * checks whether the daemon collided with other elements (active or ended collisions).
     */
    public boolean hasCollided()
    {
        if (collisionHistory == null)
        {
            return false;
        }
        return (collisionHistory.size() > 0);
    }

    /**
     * checks whether the daemon collided with the element object.
     */
    public boolean hasCollidedWith(JWorldElement element)
    {
        if (collisionHistory == null)
        {
            return false;
        }
        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            if (coll.collidedObject == element)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether the daemon collided with the element object in a step.
     */
    public boolean hasCollidedWithAt(JWorldElement element, int indexActStep)
    {
        if (collisionHistory == null)
        {
            return false;
        }
        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            if (coll.activationStep == indexActStep
                    && coll.collidedObject == element)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * checks whether the daemon is still in-collision with the element object.
     */
    public boolean isActiveCollision(JWorldElement element)
    {
        if (collisionHistory == null)
        {
            return false;
        }
        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            if (coll.collidedObject == element
                    && coll.activeCollision)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * returns the active collision relative to the element object, null if not present.
     */
    public ElementCollisionInfo getActiveCollision(JWorldElement element)
    {
        if (collisionHistory == null)
        {
            return null;
        }
        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            if (coll.collidedObject == element
                    && coll.activeCollision)
            {
                return coll;
            }
        }
        return null;
    }

    /**
     * clears the collision history of the daemon and sets the "sensitive" flag for the previously hit elements.
     */
    private void clearCollisionHistory()
    {
        if (collisionHistory == null)
        {
            return;
        }
        setAllCollidedObjectsSensitive(true);

        collisionHistory.removeAllElements();
    }

    /**
     * adds a new daemon listener for state events.
     */
    public void addDaemonListener(DaemonListener l)
    {
        if (daemonListeners == null)
        {
            daemonListeners = new Vector();
        }

        if (!daemonListeners.contains(l))
        {
            daemonListeners.addElement(l);
        }
    }

    public void closeEverything()
    {
        super.closeEverything();

        // Clean all references to free other objects
        if (daemonListeners != null)
        {
            daemonListeners.removeAllElements();
            daemonListeners = null;
        }
    }

    /**
     * removes the listener l for state events
     */
    public void removeDaemonListener(DaemonListener l)
    {
        if (daemonListeners == null || l == null)
        {
            return;
        }
        if (daemonListeners.contains(l))
        {
            daemonListeners.removeElement(l);
        }
    }

    /**
     * notify the happening of the event.
     *
     */
    private void notifyDaemonListeners(DaemonEvent evt, int typeEvent)
    {
        if (daemonListeners == null || evt == null)
        {
            return;
        }

        for (int i = 0; i < daemonListeners.size(); i++)
        {
            DaemonListener listener = (DaemonListener) daemonListeners.elementAt(i);
            switch (typeEvent)
            {
            case EVENT_DAEMON_STARTED:
                listener.daemonStarted(evt);
                break;
            case EVENT_DAEMON_ACTIVATED:
                listener.daemonActivated(evt);
                break;
            case EVENT_DAEMON_DEACTIVATED:
                listener.daemonDeactivated(evt);
                break;
            case EVENT_DAEMON_FINISHED:
                listener.daemonFinished(evt);
                break;
            case EVENT_DAEMON_ENDCOLLISION:
                if (listener instanceof DaemonCollListener)
                {
                    ((DaemonCollListener) listener).daemonEndCollision((DaemonCollEvent) evt);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * returns the colour of active state for the daemon.
     */
    public Color getActiveColor()
    {
        if (activeColor == null)
        {
            return getColor();
        }
        return  activeColor;
    }

    /**
     * sets the colour of active state for the daemon.<BR>
     * NB: if it is active it immediately changes colour the daemon.
     */
    public void setActiveColor(Color col)
    {
        activeColor = col;
    }

    /**
     * sets the colour of inactive state for the daemon.<BR>
     * NB: if it is inactive it immediately changes colour to the daemon.
     */
    public void setInactiveColor(Color col)
    {
        super.setColor(col);
    }

    /**
     * return the colour of the "numeric value" of the activation time shown in the daemon.
     */
    public Color getTimeNumberColor()
    {
        Color colorTemp;
        if (timeColor == null)
        {
            colorTemp = new Color(255, 255, 255); //white by default
        }
        else
        {
            colorTemp = timeColor;
        }
        // The number is kept readable on the daemon's current colour: a colour equal to the fill
        // is inverted, e.g. white on white becomes black.
        if (getColor().equals(colorTemp))
        {
            colorTemp = new Color(255 - colorTemp.getRed(), 255 - colorTemp
                    .getGreen(), 255 - colorTemp.getBlue());
        }
        // A colour equal to its own inverse cannot occur with integer channels, so in practice
        // this falls back to black only when the inverted colour matches the fill.
        if (getColor().equals(colorTemp))
        {
            colorTemp = new Color(0, 0, 0);
        }
        return colorTemp;
    }

    /**
     * set the colour of the "numeric value" during activation period for the daemon.
     * @see #getTimeNumberColor()
     */
    public void setTimeNumberColor(Color col)
    {
        timeColor = col;
    }

    /**
     * returns the effective collision radius for the daemon.
     */
    public float getEffectiveCollisionsRadius()
    {
        return minDistance;
    }

    /**
     * set the effective collision radius for the daemon to f.
     */
    public void setEffectiveCollisionsRadius(float f)
    {
        if (f >= 0)
        {
            // minDistance is static, so this changes the collision radius of every daemon, not
            // only this one; negative values are ignored.
            minDistance = f;
        }

    }

 
    /**
     * returns the inactive colour for the daemon.
     * @see #getActiveColor()
     */
    public Color getInactiveColor()
    {
        return super.getColor();
    }

    /**
     * returns the colour of the daemon: if it is active it returns the
     * activeColor, otherwise it retrieves the default colour.
     */
    public Color getColor()
    {
        if (isActive())
        {
            // Falls back to the inactive colour while active if no active colour is set, as
            // getActiveColor does.
            if (activeColor != null)
            {
                return activeColor;
            }
        }
        return super.getColor();
    }

    public void paintSelection(Graphics g)
    {
        int selWidth;
        int selHeight;
        if (super.elementCover == null)
        {
            selWidth = Math.round(width);
            selHeight = Math.round(height);
        }
        else
        {
            selWidth = super.elementCover.getIconWidth();
            selHeight = super.elementCover.getIconHeight();
        }
        ((JWorldElement) this).paintSelection(g, selWidth, selHeight);
    }

    /**
     * graphic presentation for daemons: a double rectangle and a filled circle (or the icon, if any)
     * with the activation time of the current step (in seconds).
     */
    public void paint(Graphics g)
    {
        // it draws the external margin
        Color oldCol = g.getColor();
        
        int posX = JPartWorld.round(super.world.getWorldToPanelCoordinateTuner().tuneX(getCMPointX()));
        int posY = JPartWorld.round(super.world.getWorldToPanelCoordinateTuner().tuneY(getCMPointY()));
        // (panel coordinates)
        if (super.elementCover == null)
        {// only for the daemons without images
            // it draws the daemon sprite
            g.setColor(getColor());
            // width and height are used here directly as panel pixel sizes around the converted
            // centre.
            g.drawRect(JPartWorld.round(posX - width/2), JPartWorld.round(posY - height/2), JPartWorld.round(width), JPartWorld.round(height));
            g.drawRect(JPartWorld.round(posX - width/2 + 1), JPartWorld.round(posY - height/2 + 1), JPartWorld.round(width-2), JPartWorld.round(height-2)); //inner square
        }
        else
        { // there is an image so it paints it
            paintIcon(g);
        }

        // sets the coordinate for painting the time
        posX = JPartWorld.round(super.world.getWorldToPanelCoordinateTuner().tuneX(getCMPointX()) - 3); //so to center in the circle
        posY = JPartWorld.round(super.world.getWorldToPanelCoordinateTuner().tuneY(getCMPointY()) + 5);
        if (super.elementCover == null)
        {
            g.setColor(getColor());
            g.fillOval(posX-4, posY-12, 15, 15); //draw a circle
        }
        else
        { // there is an image so it paints it
           paintIcon(g);
        }
        g.setColor(getTimeNumberColor());
        if (activationSteps != null && activationSteps.size()>0){
	        float t;
	        if (currentActivationStep != -1)
	        {
	        	// Activation times are stored in milliseconds and shown in seconds, e.g. 1500 is
	        	// shown as "2".
	        	t = ((DaemonActivationStep)activationSteps.elementAt(currentActivationStep)).
	                activationTime / 1000; //in sec.
	        }
	        else
	        {
	            t = ((DaemonActivationStep)activationSteps.elementAt(0)).
	                activationTime / 1000;
	        }
	        String sTime = String.valueOf(Math.round(t));
	        // A time that rounds to 0.5 s in tenths, e.g. 480 ms, is shown as "1/2" instead of "0"
	        // or "1".
	        if(Math.round(t*10) == 5) sTime = "1/2";
	        // The text is shifted left by about 5 pixels per two characters to roughly centre it.
	        g.drawString(sTime, posX - (sTime.length()/2*5), posY); 	
        }
        g.setColor(oldCol);
    }

    
    /**
     * Paint the daemon icon at the daemon position.
     * @param g the graphics context in which painting occurs
     */
    public void paintIcon(Graphics g)
    {
        if (super.elementCover != null)
        {//!!! paint the image
            int ix = JPartWorld.round(super.world.getWorldToPanelCoordinateTuner().tuneX(x));
            int iy = JPartWorld.round(super.world.getWorldToPanelCoordinateTuner().tuneY(y));
            super.elementCover.setLocation(ix, iy);
            super.elementCover.setRotateAngle(((JWorldElement)this).getRotatingAngle());
            super.elementCover.externalPaint(g, ((JWorldElement) this).getWorldModel().getGUIPanel());
        }
    }

    /**
     * start the dragging operation at point (x,y).
     */
    public void startDrag(int x, int y)
    {
    }

    /**
     * set the daemon to the (x, y) point (in panel "view" coordinates !).
     * NB: If drag mode is by velocity, just change velocity, otherwise position.
     */
    public void doDrag(CCCoordinateTuner tuner, int x, int y)
    {
        if (getDragMode() == 0)
        { // drag by position
            float xx = (tuner != null ? tuner.tuneX(x) : x);
            float yy = (tuner != null ? tuner.tuneY(y) : y);
            if (super.world != null)
            {// from panel to world coordinates
                xx = super.world.getPanelToWorldCoordinateTuner().tuneX(xx);
                yy = super.world.getPanelToWorldCoordinateTuner().tuneY(yy);
            }
            this.setGeometry(xx, yy);
        }
        else if (getDragMode() == 1)
        { // drag by velocity
            float xx = (tuner != null ? tuner.tuneX(x) : x);
            float yy = (tuner != null ? tuner.tuneY(y) : y);
            float velOriginX = xx;
            float velOriginY = yy;
            if (super.world != null)
            {// from panel to world coordinates
                velOriginX = super.world.getPanelToWorldCoordinateTuner().tuneX(xx);
                velOriginY = super.world.getPanelToWorldCoordinateTuner().tuneY(yy);
            }
            ((JWorldElement) this).setVx(JPartWorld.getCmFromPx(velOriginX - this.getX()));
            ((JWorldElement) this).setVy(JPartWorld.getCmFromPx(velOriginY - this.getY()));
        }
    }

    /**
     * the end of the dragging operation: in this case the daemon
     * executes only the doDrag.
     */
    public void endDrag(CCCoordinateTuner tuner, int x, int y)
    {
        doDrag(tuner, x, y);
    }

    //------------
    public Object getDraggableOwner()
    {
        return this;
    }

    //--------------
    // Info Panel
    //--------------
    public boolean panelInfoSupport()
    {
        return false;
    }

    /**
     * sets the Info Drawer for user interaction (but not for daemons at the moment !).
     * */
    public void setInfoDrawer(CCInfoDrawer infoDrawer)
    {
    }

    /**
     * Applies the force on daemon : which is not supported.
     */
    public void applyForce(CCForce force)
    {
        throw new UnsupportedOperationException(
                "it's impossible apply a force to the daemon"); 
    }

    // -------------------------------------------
    // Custom methods
    // -------------------------------------------

    /**
     * return the activation time of the current step (in s). If it is not timed, returns 0.0.
     * If there is no current step, it returns the time of the first step.<BR>
     * NB: Note that returned value is in second as INTERFACE UNIT !
     */
    public float getActivationStepTime()
    {
        if (!isTimed())
        {
            return 0;
        }
        //else it is with steps
        int iStep = currentActivationStep;
        if (iStep == -1)
        {
            iStep = 0;
        }
        float actT = ((DaemonActivationStep) activationSteps.elementAt(iStep)).activationTime;
        // Stored in milliseconds, returned in seconds: 2500 gives 2.5.
        return actT / 1000;


    }

    /**
     * return the activation time of the i-th step if it is timed (in s).
     * (if out of range it returns zero).<BR>
     * NB: Note that returned value is in second as INTERFACE UNIT !
     */
    public float getActivationStepTime(int i)
    {
        if (!isTimed())
        {
            return 0;
        }
        //else it is with steps
        if (i < 0 || i >= activationSteps.size())
        {
            return 0;
        }
        float actT = ((DaemonActivationStep) activationSteps.elementAt(i)).activationTime; //step i-th
        return actT / 1000;
    }

    /**
     * set the activation time for the current step of this daemon or the first step if there is no current step ("time" in second).
     * NB: Note that "time" value is in second as INTERFACE UNIT ! A time of 0 only removes the step.
     * @see #addActivationStep
     */
    public void setActivationStepTime(float time)
    {
        int iStep = -1;
        DaemonActivationStep oldStep = null;
        if (isTimed())
        {
                // The step is removed before the new one is added, so it does not overlap itself;
                // if the new time is rejected the old step is put back.
                iStep = currentActivationStep;
                if (iStep == -1)
                {
                    iStep = 0;
                }
                if (iStep < activationSteps.size())
                {
                    oldStep = (DaemonActivationStep) activationSteps.elementAt(iStep);
                }
                // With the current step removed, currentActivationStep may now point past the end
                // or at a different step; step() kills the daemon when the index is out of range.
                removeActivationStep(iStep); //removes current time !
        }
        try{
        	if (time == 0){
        		return; //point to adding nothing!
        	}
        	// Seconds are turned into milliseconds, e.g. 2.5 becomes 2500, with the default
        	// duration of four ticks.
        	addActivationStep(time*1000); //sets the new current time (!!in milliseconds)
        }catch(IllegalArgumentException e){
			e.printStackTrace();
			if (oldStep != null)
			{
			    activationSteps.insertElementAt(oldStep, iStep);
			}
		}
    }

    /**
     * returns if a daemon is with steps or not. If it has not any steps, it will be activated forever from the beginning.
     * @return true if a daemon is with steps.
     */
    public boolean isTimed()
    {
        if(activationSteps==null || activationSteps.size()==0) return false;
        return true;
    }

    /**
     * @param b is true if the collided elements of the active collisions are to be sensitive, or not sensitive otherwise.
     * When b is true the collisions are no longer active.
     * it is called from deactivate().
     */
    private void setActiveCollidedObjectsSensitive(boolean b)
    {
        if (collisionHistory == null)
        {
            return;
        }
        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            if (coll.activeCollision)
            {
                JWorldElement el = coll.collidedObject;
                if (el != null)
                {
                	el.setCollisionSensitive(b);
                	// Passing false leaves the collisions active, so they can be reopened later.
                	if( b ) coll.activeCollision = false; 
                }
            }
        }
    }

    /**
     * for setting all collided elements sensible or not to other collisions.
     */
    private void setAllCollidedObjectsSensitive(boolean b)
    {
        if (collisionHistory == null)
        {
            return;
        }
        for (int i = 0; i < collisionHistory.size(); i++)
        {
            ElementCollisionInfo coll = (ElementCollisionInfo) collisionHistory.elementAt(i);
            JWorldElement el = coll.collidedObject;
            if (el != null)
            {
                el.setCollisionSensitive(b);
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // Filters methods for more activation control (to be used generally depending on the case)
    //----------------------------------------------------------------------------------------
    /**
     * set a collision filter on the daemon (same as addFilter).
     * So only the objects (if any) that obey to this filter can activate the daemon.
     * If f==null nothing happens.
     */
    public void setFilter(JWorldElementFilter f)
    {
        addFilter(f); //addFilter is OK in this case

    }

    /**
     * add a collision filter on the daemon (that can be for instance cleared).
     * So only the objects (if any) that obey to this filter can activate the daemon.
     * If f==null nothing happens.
     */
    public void addFilter(JWorldElementFilter f)
    {
        if (f == null)
        {
            return;
        }

        if (filters == null)
        {
            filters = new Vector();
        }

        if (!filters.contains(f))
        {
            filters.addElement(f);
        }
    }

    /**
     * clear the filter list for the daemon's collisions.
     */
    public void clearFilter()
    {
        if (filters != null)
        {
            filters.removeAllElements();
        }
    }

    /**
     * remove the filter f from the list of filters for the daemon.
     */
    public void removeFilter(JWorldElementFilter f)
    {
        if (f == null || filters == null)
        {
            return;
        }
        if (filters.contains(f))
        {
            filters.removeElement(f);
        }
    }

    //----------------------------------------------------------------------------------------
    // Filters methods for specific filtering requirements
    //----------------------------------------------------------------------------------------
    /**
     * if b sets a default filter for the daemon's collisions
     * on the color of the entering elements else it removes all filters.
     */
    public void setColorFilter(boolean b)
    {
        if (b)
        {
            // Adding does not replace earlier filters, so all filters must pass for a collision to
            // be handled.
            setFilter(new JPropertyFilter(this, "getColor", "getColor"));
        }

        else
        {
            clearFilter(); //remove all filters
        }
    }
    
    /**
     * storing functional method.
     * NB:it is a double of "setElementNameFilter" so not to introduce dependances on its restoring..
     */    
    public void setFilterElementName(String elementName){
    	setElementNameFilter(elementName);
    }

    /**
     * if elementName is not empty sets it as filter for
     * the daemon else it removes all filters.
     */
    public void setElementNameFilter(String elementName)
    {
        filterElementName = elementName;
        // A null name throws here; an empty name clears all filters, including a colour filter.
        if (!elementName.equals(""))
        {
            setFilter(new JPropertyFilter(this, "getElementNameFilter", "getName"));

        }

        else
        {// remove the filter
            clearFilter();
        }
    }

    public String getElementNameFilter()
    {
        return filterElementName;
    }

    /**
     * sets the icon to the this daemon in accord with the width and height of the daemon.
     */
    public void setIcon(String url)
    {
        super.setIcon(url, Math.round(width), Math.round(height));
    }

    /**
     * returns the x-coordinate of the center of mass for the daemon in world coordinates.
     */
    public float getCMPointX()
    {
        return getX();
    }

    /**
     * returns the y-coordinate of the center of mass for the daemon in world coordinates.
     */
    public float getCMPointY()
    {
        return getY();
    }

    /**
     * set the Center of Mass x-coordinate of the daemon in the world.
     */
    public void setCMPointX(float x)
            throws UnsupportedOperationException
    {
        float cmy = getY();
        setGeometry(x, cmy);
    }

    /**
     * set the Center of Mass y-coordinate of the daemon in the world.
     */
    public void setCMPointY(float y)
            throws UnsupportedOperationException
    {
        float cmx = getX();
        setGeometry(cmx, y);
    }

    /**
     * return if the point (px, py) is inside the daemon, or inside its icon when it is dragged by icon.
     */
    public boolean isPointInside(float px, float py)
    {
        if (px < getCMPointX() - width / 2
                || px > getCMPointX() + width / 2
                || py < getCMPointY() - height / 2
                || py > getCMPointY() + height / 2)
        {
            if ( ( (JWorldElement) this).isDragByIcon())
            { //it could be dragged by icon
                if (super.elementCover != null
                        && super.elementCover.getCoverOwner() != null)
                {
                    int selWidth = super.elementCover.getIconWidth();
                    int selHeight = super.elementCover.getIconHeight();
                    // The icon test uses the icon size in pixels with a 2-unit margin against the
                    // world position, with the same units as px and py.
                    if (px > x - selWidth / 2 - 2
                            && px < x + selWidth / 2 + 2
                            && py > y - selHeight / 2 - 2
                            && py < y + selHeight / 2 + 2)
                    {
                        return true; // as it is dragged by ICON
                    }
                }//if covered
            }//if drag by icon
            return false; //it is out
        }
        return true;
    }

    /**
     * return if the element el is inside the range of the daemon (to be used for time dependant daemon interactions).
     */
    protected boolean isElemInDaemon(JWorldElement el)
    {
        // A square of half side minDistance around the centre, not a circle, and independent of
        // width and height.
        if (el.getX() >= x - minDistance
                && el.getX() <= x + minDistance
                && el.getY() >= y - minDistance
                && el.getY() <= y + minDistance)
        {
            return true;
        }
        return false;
    }

    /**
     * return if the point (px, py) is inside or outside the side of the daemon using
     * isPointInside.
     */
    public boolean isPointInsideCenter(float px, float py)
    {
        return isPointInside(px, py);
    }

    /**
     * returns the nuclear particle of the daemon (null for the base daemon).
     */
    public JWorldElement getNuclearElement()
    {
        return null;
    }
    
    //-----------EXPRESSION VALIDATION---------------------------
    
    public String getConditionExpression(){
    	return conditionExpression;
    }
    
    /**
     * set the new <b>conditionExpression</b> to the daemon.
     * NB: The method use <b>Evaluator</b> class defined in <b>org.elvelia.math.evaluator</b> package.
     */
    public void setConditionExpression(String expression){
    	// A null expression is ignored and leaves the old one in place; an invalid one clears the
    	// condition, so manageCollision then handles collisions without it.
    	if(expression == null) return;
    	conditionExpression = null;
    	// One evaluator is created and then reused, so the first expression is parsed twice.
    	if(evaluator == null){
    	    evaluator = new Evaluator(expression);
    	}
		// try setting the new expression
		if(!evaluator.setExpression(expression)) return;
		// all is ok, we have got a valid expression
		conditionExpression = expression;
    }
    
    /**
     * remove the <b>ConditionExpression</b> from the daemon.
     */
    public void clearConditionExpression(){
    	conditionExpression = null;
    	if(evaluator != null){
    	    evaluator.removeAllVariables();
    	    evaluator = null;
    	}
    }
    
    /**
     * evaluate the conditionExpression for the daemon.
     * @return true if expression is verified, false otherwise
     */
    protected boolean evaluateExpression(JWorldElement element){
		boolean retValue = true;
    	if(evaluator == null || element == null) return retValue;
    	try{
	    	// Every variable the expression uses gets its value.
	    	if(evaluator.isVariableInExpression("m"))
				evaluator.setVariableValue("m", element.getMass());
			if(evaluator.isVariableInExpression("vx"))
				evaluator.setVariableValue("vx", element.getVx());
			if(evaluator.isVariableInExpression("vy"))
				evaluator.setVariableValue("vy", element.getVy());
			if(evaluator.isVariableInExpression("v"))
				evaluator.setVariableValue("v", Math.sqrt(element.getVx()*element.getVx() + element.getVy()*element.getVy())); //absolute VELOCITY
			if(evaluator.isVariableInExpression("a"))
				evaluator.setVariableValue("a", Math.sqrt(element.getXacceleration()*element.getXacceleration()+element.getYacceleration()*element.getYacceleration())); //absolute ACCELERATION
			if(evaluator.isVariableInExpression("ax"))
				evaluator.setVariableValue("ax", element.getXacceleration());
			if(evaluator.isVariableInExpression("ay"))
				evaluator.setVariableValue("ay", element.getYacceleration());
			if(evaluator.isVariableInExpression("c")){
			        Color elcolor = element.getColor();
				// The alpha byte is masked off so c is the plain 24-bit RGB value, e.g. opaque red
				// gives 0xFF0000.
				int cvalue = elcolor.getRGB() & (0x00ffffff);
				evaluator.setVariableValue("c", cvalue);
			}
			if(element.getWorldModel() != null){
			    JPartWorld wrld = element.getWorldModel();
    			float gx = wrld.getGravityX();
    			float gy = wrld.getGravityY();
    			if(evaluator.isVariableInExpression("Gx")) evaluator.setVariableValue("Gx", gx);
    			if(evaluator.isVariableInExpression("Gy")) evaluator.setVariableValue("Gy", gy);
    			if(evaluator.isVariableInExpression("G")) evaluator.setVariableValue("G", Math.sqrt(gx*gx + gy*gy));    		
			}
			// r is set for atoms only.
			if(element instanceof JAtom){
			        JAtom atom = (JAtom)element;
				if(evaluator.isVariableInExpression("r"))
					evaluator.setVariableValue("r", atom.getR()); //radius
			}
			double val = evaluator.evaluate();
			// Any result whose absolute value exceeds 1e-5 counts as true, so comparisons
			// returning 1 or 0 work as conditions.
			retValue = (Math.abs(val) > 1e-5);
    	}catch(Exception e){
			// An expression that cannot be evaluated does not block the collision.
			retValue = true; // it means that the expression returned an error value and it is't interpretable so ignore it
		}
    	return retValue;
    }
    
    /**
     * Method called after the properties of the daemon are restored:
     * it sets this daemon as source of every filter.
     */
	public void validatePropertiesRestored(){
		// Filter bundle
		if( filters != null){
			for (int i = 0; i < filters.size(); i++)
			{
		        JWorldElementFilter f = (JWorldElementFilter)filters.elementAt(i);
		        // Restored filters are pointed back at this daemon as their source, since their
		        // property lookups, e.g. getColor or getElementNameFilter, are made on it.
		        f.setElemSource(this); 
		    }
		}
	}
}
