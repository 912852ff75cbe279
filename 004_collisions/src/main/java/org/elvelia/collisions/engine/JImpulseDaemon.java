package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.elvelia.collisions.event.ImpulseForceEvent;
import org.elvelia.collisions.event.ImpulseForceListener;
import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.CCDraggable;

/**
 * <code>JImpulseDaemon</code> is a force generating daemon at a fixed location. When it interacts with an element it can:
 * <ul>
 * <li> apply constant force (<code>createConstantForceDaemon</code> methods) 
 * <li> apply impulse force (<code>createImpulseDaemon</code> methods)
 * </ul>
 */
public class JImpulseDaemon extends JDaemon implements ImpulseForceListener
{
	// default values for impulse forces applied
	private float defaultInitDelay;
	private float defaultActTime;
	private int defaultForceDrawMode; 
	
	// before all forces where removed applied forces to this daemon might have been constant or impulse forces
	private boolean lastForceWasImpulseForce = false;
	
	/**
	 * The force exerted by this <code>JImpulseDaemon</code>. If <code>force == null</code> then
	 * one or more forces were applied to this <code>JDaemon</code>. See <code>getNumbAppliedForces</code>
	 * <code>applyForce</code>, <code>getNthForce</code> methods.
	 */
	private CCConstantForce force;
	
	// if true set first impulse that occurs in 'continueInitDelay' mode. otherwise
	// the first impulse occurs in 'pause' mode.  
	private boolean doCorrectInitDelay = true;
	
	// if true the remaining active time of the impulse is shown on screen
	private boolean showActiveTime = true;
	
	// if false - 'force' can not be dragged, has no control (direction handle)
	private boolean draggableForce = true;
	
	// only one force exerted by this daemon at a time is allowed
	private boolean onlyOneForceAllowed = true;
	Vector impulseListeners;
	private static final int
			EVENT_DAEMON_UNKNOWN = 0,
			EVENT_IMPULSE_ACTIVATED = 1,
			EVENT_IMPULSE_DEACTIVATED = 2;

  public static String [] propertiesToSerialize = {"defaultInitDelay",
      "defaultActTime", "defaultForceDrawMode", "lastForceWasImpulseForce",
      "doCorrectInitDelay", "showActiveTime",
      "force", "draggableForce"};

	/**
	 * Creates an impulse <code>JDaemon</code>, i.e. the force associated with this <code>JDaemon</code> becomes inactive on
	 * contact with something (e.g. <code>JAtom</code>)
	 * @param cmPointX a horizontal component of the point location of the center of mass for this <code>JDaemon</code> (measurement unit: cm)
	 * @param cmPointY a vertical component of the point location of the center of mass for this <code>JDaemon</code> (measurement unit: cm)
	 * @param unitWidth a horizontal component of daemon's geometrical parameters 
	 * @param unitHeight a vertical component of daemon's geometrical parameters
	 * @param forceX a horizontal component of the force exerted (measurement unit: cm/s^2)
	 * @param forceY a vertical component of the force exerted 	(measurement unit: cm/s^2)
	 * @param actTime an active time of the imulse, i.e. time during which the impulse is exerted on elements (measurement unit: sec)
	 * @return a new instance of an impulse <code>JDaemon</code>
	 */
	public static JImpulseDaemon createImpulseDaemon(float cmPointX, float cmPointY,		
												                           float unitWidth, float unitHeight,
												                           float forceX, float forceY, float actTime)
	{
		JImpulseDaemon daemon = null;
		try
		{
			daemon = new JImpulseDaemon();
			daemon.setGeometry(cmPointX, cmPointY, unitWidth, unitHeight);
	    daemon.setVx(0.0f);
	    daemon.setVy(0.0f);
			daemon.force = new CCImpulseForce(forceX, forceY, actTime*1000);
			daemon.force.setDrawMode(2);
			((CCImpulseForce)daemon.force).deactivate();  // set default first impulse to be continueInitTime.
			daemon.resetDefaultColors();
			daemon.rememberCurrAllAsInit();
		}
		catch(Exception exc)
		{
			// On failure the error is printed and the result may be null or only partly set up.
			// Callers such as createMultiImpulseDaemon use the result without a null check.
			System.out.println("createBooster " + exc);
		}
		return daemon;
	}
	/**
	 * Creates an impulse <code>JDaemon</code>, i.e. the force associated with this <code>JDaemon</code> becomes inactive on
	 * contact with something (e.g. <code>JAtom</code>)
	 * @param cmPointX a horizontal component of the point location of the center of mass for this <code>JDaemon</code> (measurement unit: cm)
	 * @param cmPointY a vertical component of the point location of the center of mass for this <code>JDaemon</code> (measurement unit: cm)
	 * @param unitWidth a horizontal component of daemon's geometrical parameters 
	 * @param unitHeight a vertical component of daemon's geometrical parameters
	 * @param forceX a horizontal component of the force exerted (measurement unit: cm/s^2)
	 * @param forceY a vertical component of the force exerted (measurement unit: cm/s^2)
	 * @param doCorrectInitDelay if <code>true</code> then the first impulse starts deactivated with a corrected initial delay
	 * @param initTime an active time of the imulse, i.e. time during which the impulse is exerted on elements 
	 * 				        (measurement unit: sec)
	 * @return a new instance of an impulse <code>JDaemon</code>
	 */
	public static JImpulseDaemon createImpulseDaemon(float cmPointX, float cmPointY, 
	 							                                   float unitWidth, float unitHeight,
												                           float forceX, float forceY,
												                           boolean doCorrectInitDelay, float initTime)
	{
		JImpulseDaemon daemon = null;
		try
		{
			daemon = new JImpulseDaemon();
			daemon.setGeometry(cmPointX, cmPointY, unitWidth, unitHeight);
			daemon.setVx(0.0f);
		  daemon.setVy(0.0f);
		  daemon.doCorrectInitDelay = doCorrectInitDelay;
		  daemon.force = new CCImpulseForce(forceX, forceY, initTime*1000);
		  daemon.force.setDrawMode(2);
			((CCImpulseForce)daemon.force).deactivate();  // set default first impulse to be continueInitTime.
			daemon.resetDefaultColors();
			daemon.rememberCurrAllAsInit();
		}
		catch(Exception exc)
		{
			System.out.println("createBooster " + exc);
		}
		return daemon;
	}
	
	// constant daemon
	/**
	 * Creates a constant force <code>JDaemon</code>, i.e. this daemon exerts the same force 
	 * each time <code>JAtom</code> comes into a contact with it.
	 * @param cmPointX a horizontal component of the point location of the center of mass for this <code>JDaemon</code> (measurement unit: cm)
	 * @param cmPointY a vertical component of the point location of the center of mass for this <code>JDaemon</code>
	 * @param unitWidth a horizontal component of daemon's geometrical parameters 
	 * @param unitHeight a vertical component of daemon's geometrical parameters
	 * @param forceX a horizontal component of the force exerted (measurement unit: cm/s^2)
	 * @param forceY a vertical component of the force exerted (measurement unit: cm/s^2)
	 * @return a new instance of a constant force <code>JDaemon</code>
	 */
	public static JImpulseDaemon createConstantForceDaemon(float cmPointX, float cmPointY, 
                                                         float unitWidth, float unitHeight,
                                                         float forceX, float forceY)
	{
		JImpulseDaemon daemon = null;
		try
		{
			daemon = new JImpulseDaemon();
		  daemon.setGeometry(cmPointX, cmPointY, unitWidth, unitHeight);
		  daemon.setVx(0.0f);
		  daemon.setVy(0.0f);
		  daemon.force = new CCConstantForce(forceX, forceY);
		  daemon.resetDefaultColors();
		  daemon.rememberCurrAllAsInit();
		}
		catch(Exception exc)
		{
			System.out.println("createBooster " + exc);
		}
		return daemon;
	}
	
	// methods used if the impulse daemon is multi forced
	/**
	 * This method has similar function to <code>createImpulseDaemon</code>.
	 * But it sets the impulse forces to be multi forced, i.e. many forces( <code>CCImpulseForce</code>) can be applied to this
	 * <code>JImpulseDaemon</code>
	 * @see #createImpulseDaemon(float, float, float, float, float, float, float)
	 */
	public static JImpulseDaemon createMultiImpulseDaemon(float cmPointX, float cmPointY, 
                                                          float unitWidth, float unitHeight,
                                                          float forceX, float forceY, float actTime)
	{
		JImpulseDaemon daemon = createImpulseDaemon(cmPointX, cmPointY, unitWidth, unitHeight, forceX, forceY, actTime);
		daemon.convertSingleForceToMultiForcedDaemon();
		// The new daemon records itself as impulse type, so it still counts as an impulse daemon
		// after all its forces are removed.
		daemon.lastForceWasImpulseForce = true;
		return daemon;
	}
	/**
	 * This method has similar function to <code>createImpulseDaemon</code>.
	 * But it sets the impulse forces to be multi forced, i.e. many forces( <code>CCImpulseForce</code>) can be applied to this
	 * <code>JImpulseDaemon</code>
	 * @see #createImpulseDaemon(float, float, float, float, float, float, boolean, float)
	 */
	public static JImpulseDaemon createMultiImpulseDaemon(float cmPointX, float cmPointY, 
			                                                  float unitWidth, float unitHeight,
												                                float forceX, float forceY,
												                                boolean doCorrectInitDelay, float initTime)
	{
		JImpulseDaemon daemon = createImpulseDaemon(cmPointX, cmPointY, unitWidth, unitHeight, 
			                                          forceX, forceY, doCorrectInitDelay, initTime);
		daemon.convertSingleForceToMultiForcedDaemon();
		daemon.lastForceWasImpulseForce = true;
	  return daemon;
  }
	
	/**
	 * This method has similar function to <code>createConstantForceDaemon</code>.
	 * But it sets the constant forces to be multi forced, i.e. many forces( <code>CCConstantForce</code>) can be applied to this
	 * <code>JImpulseDaemon</code>
	 *  @see #createConstantForceDaemon(float, float, float, float, float, float);
	 */
	public static JImpulseDaemon createMultiConstantForceDaemon(float cmPointX, float cmPointY, 
																															 float unitWidth, float unitHeight,
																															 float forceX, float forceY)
	{
		JImpulseDaemon daemon = createConstantForceDaemon(cmPointX, cmPointY, unitWidth, unitHeight, forceX, forceY);
		daemon.convertSingleForceToMultiForcedDaemon();
		return daemon;
	}
	
	/**
	 * Sets whether sound is on or not when applied impulse is active (if this is impulse daemon)
	 */
	public void setMakeSound(boolean ms)
	{
		CCConstantForce frc = (force != null) ? force : getFirstForce();
		if(isImpulseDaemon() && frc != null) {
			((CCImpulseForce)frc).setMakeSound(ms);
		}
	}
	/**
	 * Gets whether sound is on or not when applied impulse is active (if this is impulse daemon)
	 */
	public boolean getMakeSound()
	{
		CCConstantForce frc = (force != null) ? force : getFirstForce();
		if(isImpulseDaemon() && frc != null) {
			return ((CCImpulseForce)frc).getMakeSound();
		}
		return false;
	}
	
	/**
	 * Sets sound file to be played when active impulse occurs 
	 */
	public void setSoundFileName(String fileName)
	{
		CCConstantForce frc = (force != null) ? force : getFirstForce();
		if(isImpulseDaemon() && frc != null) {
			((CCImpulseForce)frc).setSoundFileName(fileName);
		}
	}
	
	/**
	 * Disables the inherited method: JImpulseDaemon is fixed in space and shape.
	 */
	public void setGeometry(Object o) throws Exception
	{
	}

	/**
	 * Paints this <code>JImpulseDaemon</code>.
	 * @param g a buffered <code>Graphics</code> where this daemon should be painted
	 * @param sg a direct <code>Graphics</code> of the <code>JPartWorldView</code> where this
	 *           daemon is placed
	 */
	public void paint(Graphics g, Graphics sg)
	{	
		// The caller's color and font are saved here and restored at the end of paint, so later
		// drawing on the shared Graphics is unaffected.
		FontMetrics tempFontM = g.getFontMetrics(); // for width
		Color oldCol = g.getColor();
		Font oldFont = g.getFont();
		
		g.setColor(getColor());
		drawForce(g);

		super.paint(g);
		
		// write impulse 2 sec, impulse 3 sec etc.
		if(forces == null && force != null && getShowActiveTime() && force instanceof CCImpulseForce) {
			g.setFont(new Font("sansserif", Font.BOLD, 12));
			float actTime = getActTime();
			int posX = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(getCMPointX()));
			int posY = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(getCMPointY()));
			String tDisplay = String.valueOf(Math.round(actTime)) + ""  + 
																world.getUnitLabel(3);
			g.drawString(tDisplay, posX - tempFontM.stringWidth(tDisplay)/2, (int)(posY + super.height + 3));
			g.setFont(oldFont);
		}
		g.setColor(oldCol);
	}
	
	/**
	 * Draws the visible, non-zero force(s) exerted by this daemon
	 */
	private void drawForce(Graphics g)
	{		
		if(forces == null) {
			if(force != null && force.isVisible()) {
				// A force is drawn only if at least one projection, multiplied by 10 and rounded,
				// is non-zero. Near-zero vectors therefore produce no arrow.
				if(JPartWorld.round(force.getProjectionX()*10) != 0 || 
					 JPartWorld.round(force.getProjectionY()*10) != 0) {
					
					force.paint(g, this);
				}
			}
		}
		else if(forces.size() > 0) {
			for(int i = 0; i < forces.size(); i++) {
				CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
				if(frc.isVisible()) {
					if(JPartWorld.round(frc.getProjectionX()*10) != 0 || 
						 JPartWorld.round(frc.getProjectionY()*10) != 0) {
						frc.paint(g, this);
					}
				}
			}
		} 
	}

  public float getXMomentum()
  {
    return mass * vx;
  }

  public float getYMomentum()
  {
    return mass * vy;
  }

  public float getXTemperature()
  {
    // These are the kinetic energy terms m*v^2/2 per axis. For example, mass 2 and vx 3 give 9.
    // The factories set vx and vy to 0, so a fixed daemon reports 0.
    return mass * vx * vx / 2;
  }

  public float getYTemperature()
  {
    return mass * vy * vy / 2;
  }
	
	/**
	 * Checks whether a <code>JImpulseDaemon</code> is in the collision with this <code>JElement</code> and 
	 * manages the response.
	 * @return <code>true</code>, if collision is managed
	 * @param elem a passive <code>JElement</code>
	 */
	public boolean manageCollision(JWorldElement elem)
  {
  	// check whether daemon is in the collision with JElement passed in the parameter list
  	if(!super.manageCollision(elem)) {
  	  System.out.println("!super.manageCollision ");
  	  return false;
  	}
  	
    // The atom receives its own copy. Its impulse timing and activation state then never change
    // this daemon's stored force, and each contact starts a fresh impulse.
    if(isActive() && isCollisionSensitive()) {
    	// apply a copy of this daemon's (summed) force; impulse forces report back to this daemon
    	if(elem instanceof JAtom) {
    		CCConstantForce forceTemp = null;
        boolean impulseForce = false;		
    		if(forces == null) { // single forced
    			if(isImpulseDaemon()) 
    			{
    				forceTemp = new CCImpulseForce((CCImpulseForce)force);
    			}
    			else if(force != null) forceTemp = new CCConstantForce(force);
          impulseForce = isImpulseDaemon();
    		}
    		else { // multi forced
    				if(forces.size() > 0) {
              		
              // sum the forces
              CCConstantForce firstForce = (CCConstantForce) forces.elementAt(0);
              // In multi-forced mode the atom gets one force that is the vector sum, typed and
              // timed like the first force. For example, (3,0) plus (0,4) applies (3,4). An empty
              // list leaves forceTemp null.
              float pX = firstForce.getProjectionX();
              float pY = firstForce.getProjectionY();
              for(int i = 1; i < forces.size(); i++) {
                CCConstantForce frc = (CCConstantForce) forces.elementAt(i);
                pX += frc.getProjectionX();
                pY += frc.getProjectionY();
              }

              // create a cloned force instance
              if(firstForce instanceof CCImpulseForce) {
                forceTemp = new CCImpulseForce((CCImpulseForce)firstForce);
                impulseForce = true;
              }
              else forceTemp = new CCConstantForce(firstForce);
    					// set the sum forces
              forceTemp.setProjectionX(pX);
              forceTemp.setProjectionY(pY);
    				}
      	}

        // exert force on JAtom
    		elem.applyForce(forceTemp);
    		if(impulseForce) {
          // Without the corrected delay the impulse starts active at once. With it, the impulse
          // starts in its initial delay but is corrected so that at least one impulse still
          // occurs.
          if(!doCorrectInitDelay) {
            ((CCImpulseForce)forceTemp).activate(); // set first impulse to be pauseInitTime and be activated
          }
          else {
            ((CCImpulseForce)forceTemp).deactivate(); // set first impulse to be continueInitTime
            ((CCImpulseForce)forceTemp).correctInitDelay(true); // make sure that at least one impulse occurs
          }
          ((CCImpulseForce)forceTemp).setAttachedForce(false);
          ((CCImpulseForce)forceTemp).addImpulseForceListener(this);
    		}
    	}
    	return true;
    }
    return false;
  }
	

	/**
	 * Manages the action taken when this JDaemon is not in a collision with a given JElement (JAtom)
	 */
	public boolean manageNoCollision(JWorldElement elem)
	{
		// An atom becomes collision sensitive again only after it has fully left the daemon's
		// area.
		if(elem instanceof JAtom && !isElemInDaemon(elem))
		{
			elem.setCollisionSensitive(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the default inactive and active colors of this daemon and the color of its force.
	 */
	public void resetDefaultColors()
	{
		setInactiveColor(new Color(160, 0, 128));
		setActiveColor(new Color(150, 75, 200));
		if(force != null) force.setColor(getActiveColor());
	}
	
	/** 
	 * Sets the current world model for this daemon and its forces.  
	 */
	public void setWorldModel(JPartWorld world)
	{
		super.setWorldModel(world);

		if(force != null) {
			force.setWorldModel(world);
		}
		if (forces != null) {
		  for (int i = 0; i < forces.size(); i++) {
		  	((CCForce)forces.elementAt(i)).setWorldModel(world);
		  }
		}
	}
	
	/** 
	 * Called to record the fact that the mouse has been pressed in this JElement at mouse position (x,y). 
	 * @param xpix a horizontal position of the mouse (measurement units: pixels)
	 * @param ypix a vertical position of the mouse (measurement units: pixels)
	 */
	public void startDrag(int xpix, int ypix)
	{
		// In drag mode 5 the mouse moves the force's direction handle instead of the daemon. Drag
		// mode 5 affects only the single 'force', so a multi-forced daemon ignores it.
		if(getDragMode() == 5) {
			if(force != null) force.startDrag(xpix, ypix);
		}
		else {
			super.startDrag(xpix, ypix);
		}
	}
	
	/**
	 * Drags the force exerted by this JImpulseDaemon if drag mode is 5,
	 * otherwise drags the daemon itself
   * @param xpix a horizontal position of the mouse (measurement units: pixels)
	 * @param ypix a vertical position of the mouse (measurement units: pixels)
	 */
	public void doDrag(CCCoordinateTuner coordTuner, int xpix, int ypix)
	{
		if(getDragMode() == 5) {
		  if(force != null) force.doDrag(coordTuner, xpix, ypix, this);
		}
		else {
			super.doDrag(coordTuner, xpix, ypix);
		}
		
	}
	
    /**
     * Returns the force exerted by this JImpulseDaemon
     */
    public CCConstantForce getForce()
    {
        return force;
    }

	/**
	 * Sets an active color for this JImpulseDaemon and its forces.
	 */
	public void setActiveColor(Color color)
	{
		super.setActiveColor(color);
		if(forces == null) {
			if(force != null)	force.setColor(color); 
		}
		else {
			for(int i = 0; i < forces.size(); i++) {
				if(forces.elementAt(i) instanceof CCConstantForce) {
					CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
					frc.setColor(color);
				}
			}
		}		
	}
	
	
	/**
	 * Checks whether a given point (px, py) lies inside
	 * (or on the border)of this JElement. 
	 * @return <code>true</code>, if point (px, py) lies inside or on the border;
	 *         <code>false</code>, otherwise 
	 */
	public boolean isPointInside(float px, float py)
	{		
		// The hit area is a fixed 30 x 30 square centred on the center of mass, borders included,
		// whatever the daemon's geometry.
		if(px >= getCMPointX() - 15 && px <= getCMPointX() + 15 && 
		   py >= getCMPointY() - 15 && py <= getCMPointY() + 15) {

			return true;
		} 
		
		return false;
	}
	
	/**
	 * Gets the active time of this impulse daemon
	 * @return the active time of this impulse daemon (measurement unit: sec)
   */
	public float getActTime()
	{
		if(isImpulseDaemon() && force != null) {
			// The force stores its active time in milliseconds. For example, 2500 is reported as
			// 2.5 sec.
			float actT = ((CCImpulseForce)force).getActTime()/1000;
			return actT;
		}
		return 0.0f;
	}
	
	/**
	 * Sets an active time of impulse.
	 * @param actTime is the time during which impulse is active (measurement unit: sec)
	 */
	public void setActTime(float actTime)
	{
		// Seconds are converted to the force's milliseconds. For example, 2 sec becomes 2000. In
		// multi-forced mode every impulse in the list receives the same time.
		float actT = actTime*1000;
		if(forces == null) {
			if(isImpulseDaemon()){
			  ((CCImpulseForce)force).setActTime(actT);
		  }
		}
		else {
			if(forces.size() > 0) {
				for(int i = 0; i < forces.size(); i++) {
					CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
					if(frc instanceof CCImpulseForce) {
						((CCImpulseForce)frc).setActTime(actT);
					}
				}
			}
		}
	}
	
	// method of interface ImpulseForceListener
	/**
	 * Fires notification when impulse is activated. 
	 */
	public void impulseActivated(ImpulseForceEvent evt)
	{
		notifyImpulseListeners(new ImpulseForceEvent(this, evt.getElement(), evt.getImpulseForce()), EVENT_IMPULSE_ACTIVATED);
	}

	/**
	 * Fires notification when impulse is deactivated. 
	 */
	public void impulseDeactivated(ImpulseForceEvent evt)
	{
		notifyImpulseListeners(new ImpulseForceEvent(this, evt.getElement(), evt.getImpulseForce()), EVENT_IMPULSE_DEACTIVATED);
	}
	
	/**
	 * Adds another impulse listener 
	 */
	public void addImpulseForceListener(ImpulseForceListener listener)
	{
		// The listener list is created lazily, and each listener is registered at most once.
		if (impulseListeners == null) impulseListeners = new Vector<ImpulseForceListener>();
		if (!impulseListeners.contains(listener)) impulseListeners.addElement(listener);
	}
	
	/**
	 * Removes an impulse listener 
	 */
	public void removeImpulseForceListener(ImpulseForceListener listener)
	{
		if (impulseListeners == null || listener == null) return;
		if (impulseListeners.contains(listener)) impulseListeners.removeElement(listener);
	}
	
	/**
	 * Only activated and deactivated events are dispatched. Any other type code reaches no
	 * listener.
	 */
	private void notifyImpulseListeners(ImpulseForceEvent evt, int typeEvent)
	{
		if (impulseListeners == null || evt == null) return;
		for (int i = 0; i < impulseListeners.size(); i++) {
			ImpulseForceListener listener = (ImpulseForceListener)impulseListeners.elementAt(i);
			switch(typeEvent) {
			  case EVENT_IMPULSE_ACTIVATED:
				  listener.impulseActivated(evt); break;
			  case EVENT_IMPULSE_DEACTIVATED:
				  listener.impulseDeactivated(evt); break;
			}
		}
	}
	
	/**
	 * Checks whether this is an impulse daemon. If it's a single forced daemon then the impulse 
	 * flag is set to that force. If it's a multi force daemon then its determined by the first force
	 * applied to the daemon. If daemon is empty - impulse daemon is determined by previous forces 
	 * applied to the daemon.
	 */
	public boolean isImpulseDaemon()
	{
		// The order of checks matters. The list's first force decides when there is one. An
		// emptied list falls back to lastForceWasImpulseForce. Only a daemon without a list looks
		// at 'force'.
		CCConstantForce firstForce = getFirstForce();
		if(firstForce != null) {
			return (firstForce instanceof CCImpulseForce);
		}
		if(forces != null && forces.size() == 0) {
		  return lastForceWasImpulseForce;	
		}
		else return (force instanceof CCImpulseForce);
	}
	
	/**
	 * Gets first applied force to this daemon.
	 */
	protected CCConstantForce getFirstForce()
	{
		if(forces != null && forces.size() >= 1) {
			return ((CCConstantForce)forces.elementAt(0));
		}
		return null;
	}

	/**
	 * Clears all applied forces to this JElement
	 */
  public void clearForces()
  {
	  // Setting the list to null returns the daemon to its no-list state. Without a list and with
	  // a null 'force', getNumbAppliedForces reports 0.
	  if (forces == null) return;
	  forces.removeAllElements();
    forces = null;
  }
	
  
  /**
   * Get number of forces applied to this daemon.
   * If there is no force list, returns 1 for a single force and 0 otherwise.
   */
  public int getNumbAppliedForces()
  {
	  // A daemon without a list reports 1 if it has a single force and 0 if it has none.
	  if (forces == null) return (force == null)? 0 : 1;
    return forces.size();
  }
  
  
  /**
   * Return n-th force that was applied to this daemon.
   */
  public CCForce getNthForce(int n)
  {
	  // An index out of range, or a daemon without a list, falls back to the single force, which
	  // may be null.
	  if(forces != null && n >= 0 && n < getNumbAppliedForces()) {
		  return (CCForce)forces.elementAt(n);
	  }
	  return getForce();
  }
  
  
  /**
   * Applies a force to this JElement
   */
  public void applyForce(CCForce appliedForce)
  {
	  // Adding a force always empties the single-force field, so from here on the daemon is multi
	  // forced and 'force' stays null. While onlyOneForceAllowed is true and the list already
	  // holds a force, the new force is ignored without any error.
	  if(appliedForce == null || !(appliedForce instanceof CCConstantForce)) return;
	  
	  if (force != null) force = null;
	  
	  if (forces == null) forces = new Vector<CCForce>();
	  boolean wasAdded = false;
	  // The first force in the list sets the defaults (init delay, active time, draw mode) that
	  // findDraggable uses for forces created later in drag mode 6.
	  if (forces.size() < 1) {
		  forces.addElement(appliedForce);
      wasAdded = true;
      if (appliedForce instanceof CCImpulseForce) {
        defaultInitDelay = ((CCImpulseForce)appliedForce).getInitDelay();
        defaultActTime   = ((CCImpulseForce)appliedForce).getActTime();
        defaultForceDrawMode = ((CCImpulseForce)appliedForce).getDrawMode();
      }

	  }
	  else if (!forces.contains(appliedForce) && !isOnlyOneForceAllowed()) {
	  	CCConstantForce firstForce = ((CCConstantForce)forces.elementAt(0));
		  // Mixing constant and impulse forces is refused with a RuntimeException. findDraggable
		  // relies on this exception to drop a force of the wrong type.
		  if (!firstForce.getClass().equals(appliedForce.getClass())) {
		    throw new RuntimeException("all forces applied to daemon have to be the same type: " 
		    		                                       + firstForce.getClass().getName() + " != " 
		    		                                       + appliedForce.getClass().getName());
		  }
		  forces.addElement(appliedForce);
		  ((CCConstantForce)appliedForce).setDragMode(getDragMode());
      // A new impulse starts deactivated when the first impulse is currently inactive. This keeps
      // the impulses in the list in step with each other.
      if (firstForce instanceof CCImpulseForce && !((CCImpulseForce)firstForce).isActive()) {
    	  ((CCImpulseForce)appliedForce).deactivate();
      }
      wasAdded = true;
      if (firstForce instanceof CCImpulseForce) {
        defaultInitDelay = ((CCImpulseForce)firstForce).getInitDelay();
        defaultActTime   = ((CCImpulseForce)firstForce).getActTime();
        defaultForceDrawMode = ((CCImpulseForce)firstForce).getDrawMode();
      }
	  }
	  // Only forces that were actually added get the world model. A duplicate, or a force rejected
	  // in single-force mode, is left untouched.
	  if (wasAdded) appliedForce.setWorldModel(getWorldModel());
  }
  
  
  /**
   * Converts this forces (single or multi forced) into multi forced JImpulsDaemon.
   */
  protected void convertSingleForceToMultiForcedDaemon()
  { 
	  // The list is cleared before 'force' is moved into it. Otherwise applyForce could find an
	  // existing first force and refuse or ignore it.
	  clearForces();
	  if (force == null) return;
	  force.setDragMode(getDragMode());
	  // This must come before applyForce. Once onlyOneForceAllowed is false, later forces can be
	  // appended. After applyForce runs, 'force' is null and the list holds the one former single
	  // force.
	  setOnlyOneForceAllowed(false);
    applyForce(force);
  }
  
  
  /**
   * Same as JElement but in drag mode 6 creates and applies a new force
   * and returns it as a draggable.
   */
  public CCDraggable findDraggable(float x_panel, float y_panel) 
  {
  	CCDraggable draggable = super.findDraggable(x_panel, y_panel);
  	if(draggable != null) {
	  	// Only drag mode 6 creates forces. The new force points from the daemon's position to the
	  	// mouse, converted from pixels to cm.
	  	if(getDragMode() != 6) return draggable;
	  	
	  	// try to create new force and applies it to daemon
	  	float fx = JPartWorld.getCmFromPx(x_panel - getX());
	  	float fy = JPartWorld.getCmFromPx(y_panel - getY());
	  	CCConstantForce newForce;
	  	if(isImpulseDaemon()) {
        newForce = new CCImpulseForce(fx, fy, getDefaultInitDelay(), getDefaultActTime());
      }
      else {
	  	  newForce = new CCConstantForce(fx, fy);
	  	}
	  	if (newForce != null) {
		  	newForce.setDragMode(getDragMode());
		  	newForce.setDrawMode(getDefaultForceDrawMode());
		  	// If applyForce rejects a force of the wrong class, the exception is swallowed. The
		  	// click then falls through to picking an existing force.
		  	try {
		  		applyForce(newForce);
		  		return new ForceDraggable(this, newForce); // return force as a draggable
		  	} catch (Throwable t) {
		  		// catch error thrown if we have tried to add wrong force
		  	}
	  	}
  	}
  	// This is also reached when the daemon itself was not hit, so a force arrow outside the daemon
  	// can still be grabbed.
  	return getForceDraggable(x_panel, y_panel);
  }
  
  
  /**
   * Sets this force as dragable or undragable.
   */
  public void setDraggableForce(boolean dr)
  {
  	if(forces == null) {
  		if(force != null) {
  			force.setDraggable(dr);
  		}
  	}
  	else {
  		for(int i = 0; i < forces.size(); i++) {
  			if(forces.elementAt(i) instanceof CCConstantForce) {
  				CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
  				frc.setDraggable(dr);
  			}
  		}
  	}
  	// The flag is stored even when no force exists yet. It is not applied to forces added later.
  	draggableForce = dr;
  }
  
  
  /**
   * Returns whether this force can be dragged.
   */
  public boolean isDraggableForce()
  {
  	return draggableForce;
  }
  
  
  /**
   * Returns force draggable if point is in it.
   */
   protected CCDraggable getForceDraggable(float x_panel, float y_panel)
   {
		 ForceDraggable forceDraggable = null;
		 if(forces == null) {
		   if(force != null && force.isPointInside(x_panel, y_panel, this) && force.isDraggable()) {
		  	 forceDraggable = new ForceDraggable(this, force); 
		   }
		 }
		 else {
		   for(int i = 0; i < forces.size(); i++) {
		      if(forces.elementAt(i) instanceof CCConstantForce) {
		      	CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
		      	if(frc.isPointInside(x_panel, y_panel, this) && frc.isDraggable())  {
		      		 forceDraggable = new ForceDraggable(this, frc); 
		      		 break;
		      	}
		      }
		   }
		 }
		 return forceDraggable;
   }
   
   
   /**
    * Sets the specified property of this JElement with new value.
    */
   public void setProperty(String name, Object val)
   {
   	if(name == null || val == null) return;
   	super.setProperty(name, val);
   	
   	if((val instanceof ForceDraggable && name.equals("forcedraggable"))) {
      ForceDraggable fd = (ForceDraggable)val;
      CCConstantForce frc = fd.getForce();
      if(forces != null && forces.contains(frc)) {
      	// A force dragged down to almost nothing (both projections under 0.001 cm/s^2) is removed
      	// from the daemon, but only if it is in the list. A single non-list force is never removed
      	// this way.
      	if(Math.abs(frc.getProjectionX()) < 0.001 && Math.abs(frc.getProjectionY()) < 0.001) {
      		// When the last force is removed, its type is remembered so that isImpulseDaemon still
      		// answers correctly for the now empty list.
      		if(forces.size() == 1) lastForceWasImpulseForce = (frc instanceof CCImpulseForce);
      		forces.removeElement(frc);
      	}
      }
    }
   }
   
   
   /**
    * Sets drag mode for force applied to this daemon.
    */
   public void setForceDragMode(int mode)
   {
   	if(forces == null) {
   		if(force != null) {
   			force.setDragMode(mode);
   		}
   	}
   	else if(forces.size() > 0) {
   		for(int i = 0; i < forces.size(); i++) {
   			CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
   			frc.setDragMode(mode);
   		}
   	}
   }
   
   /**
    * Sets draw mode for force applied to this daemon
    */
   public void setForceDrawMode(int mode)
   {
     if(forces == null) {
     	 if(force != null) {
     		 force.setDrawMode(mode);
     	 }
     }
     else if(forces.size() > 0) {
     	for(int i = 0; i < forces.size(); i++) {
     		CCConstantForce frc = (CCConstantForce)forces.elementAt(i);
     		frc.setDrawMode(mode);
     	}
     }
     // The draw mode is remembered as the default for forces created later in drag mode 6.
     defaultForceDrawMode = mode;
   }
   
   /**
    * Gets draw mode for force applied to this daemon
    */
   public int getForceDrawMode()
   {
     // A daemon with no force reports draw mode 0. A multi-forced daemon reports the mode of its
     // first force.
     int drawMode = 0;
   	 if(forces == null) {
   	   if(force != null) {
   		   drawMode = force.getDrawMode();
   	   }
   	 }
   	 else if(forces.size() > 0) {
   		 CCConstantForce frc = (CCConstantForce)forces.elementAt(0);
   		 drawMode = frc.getDrawMode();
   	 }
   	 return drawMode;
   }
   
   /**
    * Gets default initial delay of impulse when applied to this daemon.
    */
   public float getDefaultInitDelay()
   {
   	 return defaultInitDelay;
   }

   /**
    * Gets default active time of impulse when applied to this daemon.
    */
   public float getDefaultActTime()
   {
   	 return defaultActTime;
   }

   /**
    * Gets default draw mode for forces applied to this daemon.
    */
   public int getDefaultForceDrawMode()
   {
   	 return defaultForceDrawMode;
   }
   
   /**
    * Flags to show or hide active time around daemon.
    */
   public void setShowActiveTime(boolean showing)
   {
   	 showActiveTime = showing;
   }
   
   /**
    * Checks if active time shown around daemon.
    */
   public boolean getShowActiveTime()
   {
	   return showActiveTime;
  }
   
   /**
    * Check if only one force allowed to be applied to this daemon at a time.
    */
   public boolean isOnlyOneForceAllowed()
   {
	   return onlyOneForceAllowed;
   }
   
   /**
    * Sets only one force allowed to be applied to this daemon at a time.
    */
   public void setOnlyOneForceAllowed(boolean allowed)
   {
    // Switching to one-force mode keeps a single force: the single 'force' if set, otherwise the
    // list's first force. The list is then rebuilt through applyForce.
    if (onlyOneForceAllowed == allowed) return;
	if (allowed) {
	  CCConstantForce firstForce = force;
	  if (firstForce == null && forces != null && forces.size() >= 1) firstForce = getFirstForce();
	  clearForces();
	  applyForce(firstForce);
	}
	onlyOneForceAllowed = allowed;
   }

   /** Disables the max acc limit */
    public void disableMaxMagnitude()
    {
        // Only the single 'force' gets the magnitude limit. Forces held in the list are not
        // changed.
        if(force != null) force.disableMaxMagnitude();
        super.disableMaxMagnitude();
    }

    /** same as super, but pass the max down to the force */
    public void setMaxMagnitude(float m)
    {
        if(force != null) force.setMaxMagnitude(m);
        super.setMaxMagnitude(m);
    }

}
