/*
 * Forwards every force query, paint request and activation call to the single registered listener,
 * returning zero projections and doing nothing while none is registered.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;

public class CCCustomForce extends CCForce
{
  CCCustomForceListener listener;
  public CCCustomForce()
  {
  }
  public void addCustomForceListener(CCCustomForceListener l){
    // Only one listener is allowed; removeCustomForceListener must be called before registering
    // another.
    if(listener != null) throw new RuntimeException("too many listeners");
    listener = l;
  }
  public void removeCustomForceListener(){
    listener = null;
  }
  public float getProjectionX(JWorldElement element)
  {
    if(listener != null) return listener.getProjectionX(element);
    return 0.0f;
  }

  public float getProjectionY(JWorldElement element)
  {
    if(listener != null) return listener.getProjectionY(element);
    return 0.0f;
  }

  public void   paint(Graphics g,JWorldElement element){
    if(listener != null) listener.paint(g,element);
  }
  public void activate(){
    if(listener != null) listener.activate();
  }
  public void deactivate(){
    if(listener != null) listener.deactivate();
  }
}
