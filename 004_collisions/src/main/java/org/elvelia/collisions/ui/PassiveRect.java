/*
 * Draws a rectangle element at the inherited location and size, filled with the background colour
 * when filled is set and always outlined in the foreground colour; load copies the fill flag only
 * when the source is itself a PassiveRect.
 */
package org.elvelia.collisions.ui;

import java.awt.Graphics;

/** 
 * PassiveRect
 * A basic passive rectangle
 *
 **/

public final class PassiveRect extends PassiveElement {

  private boolean filled = true;

  protected PassiveRect() {}

  void loadFromInstance(PassiveElement inst) {
    load(inst);
  }

  public void load(PassiveElement el) {
    super.load(el);

    if(el instanceof PassiveRect) {
      setFilled(((PassiveRect)el).getFilled());
    }
  }

  protected void paintSpecific(Graphics g,Graphics pg) {
    if(filled) {
      g.setColor(getBackColor());
      g.fillRect(getLocation().x,getLocation().y,getSize().width,getSize().height);
    }
    g.setColor(getForeColor());
    // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the outline on the same
    // pixels as the fill.
    g.drawRect(getLocation().x,getLocation().y,
	       getSize().width-1,getSize().height-1);
  }

  public boolean getFilled() {
    return filled;
  }

  public void setFilled(boolean b) {
    filled = b;
  }

}
