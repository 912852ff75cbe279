/*
 * Models a force that acts only for a short window of world time, [initDelay, initDelay +
 * actCorrectTime), and otherwise contributes zero. Once a world is set, the requested act time is
 * rounded to a whole number of simulation steps. The projections are then rescaled so that
 * projection times duration stays the same. The per-element projection getters run checkActivation
 * on every call. That call switches the active state, notifies registered listeners, and can
 * detach the force from the element. checkActivation reads the world's time directly, so
 * setWorldModel must be called before those getters.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;
import java.util.Vector;

import org.elvelia.collisions.event.ImpulseForceEvent;
import org.elvelia.collisions.event.ImpulseForceListener;
import org.elvelia.multimedia.sound.CCAudioClip;

/*
* Class to describe the force that acts an a very small time and can 
* change the linear and angular momentum of the object.
* the ImpulseForce consider as SimpleForce when it active.
*/
public class CCImpulseForce extends CCConstantForce
{ 
	// CCImpulseForce params
	public final static float FORCE_SLEEP_DELAY_TIME = (float) -1;
	
	/**
	 * Start of the active window in world calculation time. A negative value means the force is
	 * asleep: setInitDelay deactivates it, and checkActivation keeps it off.
	 */
	float initDelay;
	/**
	 * Requested duration, always greater than zero because setActTime throws otherwise; the
	 * simulation uses actCorrectTime, its step-rounded form.
	 */
	float actTime;
	
	/**
	 * One tenth of a simulation step, set in setWorldModel. The window ends this much early so
	 * float drift cannot add one more step. With dt 10 it is 1.
	 */
	float epsilondt; // epsilon value for dt 	
    
    /**
     * Starts true; every constructor recomputes it as false when initDelay equals the sleep value.
     */
    boolean active = true;
    
    /**
     * Set by the four-argument constructor when actTime is below 1000; the default constructor
     * leaves it false.
     */
    boolean drawAsImpulse; // if true impulse projection is an impulse that means only drawForce, else draw constantForv;
    
    String soundFileName = "motorcycle.au";
    CCAudioClip sound;
    boolean makeSound = false;
    
    /**
     * When true, deactivateImpulse removes this force from the element; setAttachedForce stores
     * the negation of its argument.
     */
    boolean deattachForce = false;
    
    // registered ImpulseForceListeners
    Vector    impulseListeners;
    
    private static final int EVENT_DAEMON_UNKNOWN = 0;
    private static final int EVENT_IMPULSE_ACTIVATED = 1;
    private static final int EVENT_IMPULSE_DEACTIVATED = 2;
    
    /**
     * Set by activate() and consumed by the next element projection getter, which stamps initDelay
     * with the current time and may shift the element's position.
     */
    private boolean activateInNearestStep = false;

    /**
     * Base projections scaled by actTime/actCorrectTime, so the impulse stays unchanged after the
     * act time is rounded to whole steps.
     */
    protected float projCorrectX; // corrected projections. for the CCImpulseForce
    protected float projCorrectY; // corrected projections. for the CCImpulseForce

    protected float actCorrectTime; // corrected act time for impulse force

    /**
     * initDelay keeps its default 0, which differs from the sleep value, so a default force starts
     * active.
     */
    public CCImpulseForce()
    {
        super();
        calculateCorrectedValues();
        active = (initDelay != FORCE_SLEEP_DELAY_TIME);
    }
    
    public CCImpulseForce(float projectionX, float projectionY, float initDelay, float actTime) 
    {
        super(projectionX, projectionY);
        setInitDelay(initDelay);
        setActTime(actTime);
        
        // Long act times (1000 or more) are drawn as a plain constant force; shorter ones are
        // scaled for drawing by getDrawProjection.
        if(actTime >= 1.0E3F)
          drawAsImpulse = false;
        else
          drawAsImpulse = true;
        
        calculateCorrectedValues();
        
        active = (initDelay != FORCE_SLEEP_DELAY_TIME);
    }
    
    public CCImpulseForce(float projectionX, float projectionY, float actTime)
    {
    	// Passes the sleep delay, so the force stays inactive until activate() is called or a
    	// non-negative delay is set.
    	this(projectionX, projectionY, FORCE_SLEEP_DELAY_TIME, actTime);
    }
    
    public CCImpulseForce(CCImpulseForce ff)
    {
    	// Copies projections, timing, appearance and sound settings. Listeners and world are not
    	// copied, and the active state is derived again from the copied delay.
    	this(ff.getProjectionX(), ff.getProjectionY(), ff.getInitDelay(), ff.getActTime());
    	setDrawMode(ff.getDrawMode());
    	setColor(ff.getColor());
    	if(ff.getIcon()!=null)
    		this.setIcon(ff.getIcon(), ff.getIconWidth(), ff.getIconHeight());
    	if(ff.getQTIcon()!=null)
    		this.setQTIcon(ff.getQTIcon());
    	if(ff.getQTMovie()!=null)
    		this.setQTMovie(ff.getQTMovie());
    	setShowForceNumber(ff.getShowForceNumber());
        
        setSoundFileName(ff.getSoundFileName());
        setMakeSound(ff.getMakeSound());

    }
    
	/*
	 * Function for correction of value of the initial
	 * time delay of impulse force and activate period
	 * of time.
	 */
    	
	protected synchronized void calculateCorrectedValues()
	{
        // Without a world there is no step size, so the raw projections and act time are used
        // unchanged.
        if(world == null)
		{
			projCorrectX  = super.getProjectionX();
			projCorrectY  = super.getProjectionY();
			actCorrectTime = actTime;
		}
        else
        {
			double dt = world.getCalcDT()*JPartWorld.getDefaultCalculateDT();
			// Example: dt 10 and actTime 25 give n = round(2.5) = 3, so actCorrectTime is 30 and
			// each projection is scaled by 25/30.
			double n = Math.round(actTime/dt);
			// At least one step is used, so a very short impulse is still applied once and the
			// scaling never divides by zero.
			if(n < 1.0d)
				n = 1.0d;
			actCorrectTime = (float)(n*dt);
			
			projCorrectX = super.getProjectionX()*actTime/actCorrectTime;
			projCorrectY = super.getProjectionY()*actTime/actCorrectTime;

        }
	}
	
	// corrects the initDelay time of the impulse to be multiplied to dt.
	
	public boolean correctInitDelay()
	{
		return correctInitDelay(false);
	}

	/**
	 * correct the init delay for the impulse
	 * @param forceSetTime if true, then set Init Delay to current time
	 * return true if init delay was corrected
	 */
	public boolean correctInitDelay(boolean forceSetTime)
	{
		if(world == null)
			return false;
		
		// A zero or negative delay is left alone unless forceSetTime asks for the current time.
		if(initDelay <= 0.0F && ! forceSetTime)
			return false;
		
		if(forceSetTime)
		{
			initDelay = world.getCalculateTime();
		}
		
		double dt = world.getCalcDT()*JPartWorld.getDefaultCalculateDT();
		// Snaps the delay to the nearest multiple of dt, then moves it one step later. Example: dt
		// 10 and delay 23 give 20 + 10 = 30, returning true. A delay of exactly 20 also ends at 30
		// through the branch below, but that branch returns false.
		double n = initDelay/dt;
		n = Math.round(n);
		
		double newInitDelay = n*dt;
		
		if(Math.abs(newInitDelay - initDelay)/initDelay < 1.0E-5)
		{
		  initDelay += dt;
		  return false;
		}
		initDelay = (float)(newInitDelay + dt);
		
		return true;
		
	} 
    
	
	public float getProjectionX(boolean checkState)
	{
		// true goes through the no-argument getter; false returns the corrected projection whether
		// or not the force is active.
		if(checkState)
			return getProjectionX();
    	return projCorrectX;
	}
	
	public float getProjectionY(boolean checkState)
	{
		if(checkState)
		 return getProjectionY();
    	return projCorrectY;
	}  

	
	// need check the initDelay
	public synchronized float getProjectionX(JWorldElement element)
    {
		// Kept because activation in checkActivation can rewrite initDelay; the difference drives
		// the position correction below.
		float initDelayOrig = initDelay;
		checkActivation(element);
		float retValue = 0.0f;
		
		if(!isActive())
			return 0.0f;
		
		if(activateInNearestStep)
		{
			// modify value of time Delay;
			initDelay = world.getCalculateTime();
			
			// The delay shift is divided by 1000 before it is multiplied by velocity. Example: a
			// shift of 20 gives 0.02, and vx 50 asks for an X correction of minus the pixel value
			// of 1.0.
			float correctDT = (initDelay - initDelayOrig)/1000.0F;
			if(Math.abs(correctDT) > 1.0E-5)
			{
                            // we have to correct position of the Element
                            System.out.println("CORRECTION");

                            element.needPositionCorrection = true;
                            element.needXPositionCorrect = -JPartWorld.getPxFromCm(element.getVx()*correctDT);
                            element.needYPositionCorrect = -JPartWorld.getPxFromCm(element.getVy()*correctDT);
			}
            // already ACTIVATED!!

            activateInNearestStep = false;
            // Without prediction correction, the step on which activation happens contributes zero
            // force.
            if(world != null && !world.isDoPredictionCorrection())
            	return 0.0f;
		}

		// Also zero on the step whose time equals initDelay, so the force first acts on the
		// following step in that mode.
		if(world != null && !world.isDoPredictionCorrection() && initDelay == world.getCalculateTime())
			return 0.0f;

		retValue = projCorrectX;
		return retValue;
    }
	
	// need check the initDelay
	public synchronized float getProjectionY(JWorldElement element)
    {
		// Same logic as the X getter. When X is read first in a step it has already cleared
		// activateInNearestStep, so here only the zero-at-start checks remain.
		float initDelayOrig = initDelay;
		checkActivation(element);
		float retValue = 0.0f;
		
		if(!isActive())
			return 0.0f;
		
		if(activateInNearestStep)
		{
			// modify value of time Delay;
			initDelay = world.getCalculateTime();
			
			float correctDT = (initDelay - initDelayOrig)/1000.0F;
			if(Math.abs(correctDT) > 1.0E-5)
			{
                            // we have to correct position of the Element
                            element.needPositionCorrection = true;
                            element.needXPositionCorrect = -JPartWorld.getPxFromCm(element.getVx()*correctDT);
                            element.needYPositionCorrect = -JPartWorld.getPxFromCm(element.getVy()*correctDT);
			}
            // already ACTIVATED!!

            activateInNearestStep = false;
            if(world != null && !world.isDoPredictionCorrection())
            	return 0.0f;
		}
		
		if(world != null && !world.isDoPredictionCorrection() && initDelay == world.getCalculateTime())
			return 0.0f;

		retValue = projCorrectY;
		return retValue;
    }
	
	public float getInitDelay() 
	{
		return initDelay;
	}
	
	public float getActTime()
	{
		return actTime;
	}
	
	protected float getCorrecteActTime()
	{
		return actCorrectTime;
	}
	
	public void setInitDelay(float _initDelay)
	{
		// Only deactivates; a non-negative delay does not activate, and activation comes later
		// from checkActivation.
		if(_initDelay < 0)
			deactivate();
		
		initDelay = _initDelay;
		
	}

	
	public synchronized void setActTime(float _actTime)
	{
		
		// Rejected because the draw and real projection conversions scale by actTime, and a zero
		// value would make getRealProjection divide by zero.
		if(_actTime <= 0)
		{
			throw new IllegalArgumentException("CCImpulseForce: unsupported actTime <= 0 "+_actTime);
		}
				
		actTime = _actTime;
		
		// Recomputed because the step rounding and projection scaling both depend on actTime.
		calculateCorrectedValues();

	}
	
	public synchronized void activate() 
	{ 		
		// Repeated calls do nothing, so the activation stamp and the sound happen once per
		// activation.
		if(active)
			return;
		
		activateInNearestStep = true;
		
		if(world != null)
		  initDelay = world.getCalculateTime();
		
		
		active = true;
		
		if(makeSound)
		{
			// The clip is built once from the file name at first use, so later setSoundFileName
			// calls do not change it.
			if(sound == null)
			{
				sound = new CCAudioClip("ccjar:collisions/ui/sounds/"+soundFileName);
			}
			sound.play();				
		}
		
	}
	
	// dont forget to specify correct element to start activateImpulse method
	protected synchronized void activateImpulse(JWorldElement element)
	{
		activate();
		// The event carries this force as both source and force, with the element passed by
		// checkActivation.
		notifyImpulseListeners(new ImpulseForceEvent(this, element, this), EVENT_IMPULSE_ACTIVATED);
	}
	
	public synchronized void deactivate()
	{
		active = false;
	}
	
	// dont forget to specify correct element to start deactivateImpulse method
	protected synchronized void deactivateImpulse(JWorldElement element)
	{
		deactivate();
		// Listeners are notified before the optional removal of the force from the element.
		notifyImpulseListeners(new ImpulseForceEvent(this, element, this), EVENT_IMPULSE_DEACTIVATED);
		if(deattachForce)
			element.removeForce(this);
	}
	
	public synchronized void setWorldModel(JPartWorld _world)
	{
		super.setWorldModel(_world);
		if(_world != null)
			epsilondt = (float)(_world.getCalcDT()*JPartWorld.getDefaultCalculateDT()/10.0f); 
		// A new world can change the step size, so the rounding of act time and projections is
		// redone.
		calculateCorrectedValues();
	}
	
	public synchronized void setProjectionX(float projectionX)
	{
		super.setProjectionX(projectionX);
		// The corrected projections derive from the base ones and are refreshed on each change.
		calculateCorrectedValues();
	}

	public synchronized void setProjectionY(float projectionY)
	{
		super.setProjectionY(projectionY);
		calculateCorrectedValues();
	}

    
	protected synchronized void checkActivation(JWorldElement element)
	{
		// Example with dt 10, epsilondt 1, initDelay 100 and actCorrectTime 30: the force is
		// active while 100 <= time < 129, which covers steps 100, 110 and 120, and switches off at
		// 130.
		float time = world.getCalculateTime();
		if(initDelay < 0)
		{
			if(active)
				deactivateImpulse(element);
		}
        else if(	(! active) && 
        		(time >= initDelay) && 
				(time < initDelay + actCorrectTime - epsilondt)
			)
		{
            activateImpulse(element);
		}
        else if(	active &&
	        	(	(time < initDelay) ||
              		(time >= initDelay + actCorrectTime - epsilondt)
              	)
        	 )
		{
            deactivateImpulse(element);
		}
	}
	
	public synchronized boolean isActive()
	{
		return active;
	}
	
	public void paint(Graphics g, JWorldElement atomicObject)
	{
		if(world == null)
			return;
		
		// Projections are converted for drawing, so a short impulse shows as projection times
		// actTime/1000.
		float prX = getDrawProjection(super.projectionX);
		float prY = getDrawProjection(super.projectionY);
		
		super.paint(g, atomicObject);

		//need special text
		if(drawMode == 3 && 
				(JPartWorld.round(prX*10.0f) != 0 ||
				 JPartWorld.round(prY*10.0f) != 0))
		{
			float x = atomicObject.getX();
            float y = atomicObject.getY();
            prX = JPartWorld.getPxFromCm(prX);
            prY = JPartWorld.getPxFromCm(prY);
			
            // The label anchor sits at the midpoint of the drawn arrow, in panel coordinates.
            x = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(x + prX/2.0f));
            y = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(y + prY/2.0f));            
           	
            String strTemp = "sec";
    		
            if(world.getShowUnitLabels())
              strTemp = world.getUnitLabel(3);
            
            
		}// need special text for impulse
	}
	
	/*
	 * !!! Scaling of Impuse recalculate here back to 1 sec. !!!
	 */
	public float getDrawProjection(float f)
	{
		 // Example: actTime 25 turns f into f times 0.025; getRealProjection is the inverse
		 // conversion.
		 if(drawAsImpulse)
		  return f*actTime/1000.0F;
		 return f;
	}
	
	public float getRealProjection(float f)
	{
		if(drawAsImpulse)
         return f*1000.0F/actTime;
		return f;
	}
	
	public void setMakeSound(boolean _makeSound)
	{
		makeSound = _makeSound;
	}
	
	public void setSoundFileName(String strSoundFN)
	{
		soundFileName = strSoundFN;
	}
	
	public boolean getMakeSound()
	{
		return makeSound;
	}
	
	public String getSoundFileName()
	{
		return soundFileName;
	}
	
	public void setAttachedForce(boolean _attachForce)
	{
		deattachForce = ! _attachForce;
	}
    
    public void putForceToSleep()
    {
    	// Sets the delay to -1, which deactivates the force and keeps checkActivation from
    	// switching it back on.
    	setInitDelay(FORCE_SLEEP_DELAY_TIME);
    }
	
    /**
    * Add a ImpulseForceListener if do not already have one
    */
    public void addImpulseForceListener(ImpulseForceListener l)
    {
    	// The listener list is created on first use, and a duplicate listener is ignored.
    	if(impulseListeners == null)
    		impulseListeners = new Vector();
    	
    	if(!impulseListeners.contains(l))
    		impulseListeners.addElement(l);
    }
    
    /**
     * Remove a ImpulseForceListener if it exists.
     * Doesnt create a new Vector if it doesn't exist
     */
    public void removeImpulseForceListener(ImpulseForceListener l)
    {
    	if(impulseListeners == null || l == null)
    		return;
    	
    	if(impulseListeners.contains(l))
    		impulseListeners.removeElement(l);
    }
    
    /**
     * Fire the event value of event type
     */
    private void notifyImpulseListeners(ImpulseForceEvent evt, int typeEvent)
    {
        // Listeners are called in registration order; any type other than activated or deactivated
        // is ignored.
        if(impulseListeners == null || evt == null)
        	return;
        
        ImpulseForceListener listener;
        for(int i = 0; i < impulseListeners.size(); i++)
        {
        	listener = (ImpulseForceListener)impulseListeners.elementAt(i);                                                
            switch(typeEvent)
            {
            	case EVENT_IMPULSE_ACTIVATED:
            		listener.impulseActivated(evt);
            		break;
            	case EVENT_IMPULSE_DEACTIVATED:
            		listener.impulseDeactivated(evt);
            		break;
            	default:
            		break;
            }
        }
        
    }
	
	 /* XML serialization properties for CCImpulseForce
     */
  public static String[] propertiesToSerialize = {
                                                  "initDelay",
                                                  "actTime",
                                                  "epsilondt",
                                                  "active",
                                                  "drawAsImpulse",
                                                  "soundFileName",
                                                  "makeSound",
                                                  "deattachForce",
                                                  "activateInNearestStep",
                                                  "projCorrectX",
                                                  "projCorrectY",
                                                  "actCorrectTime"
                                                  };

}
