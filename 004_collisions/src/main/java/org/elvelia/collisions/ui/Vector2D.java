/*
 * Holds a two dimensional vector, x and y in model units, together with display options, and
 * paints it on a Graphics as an arrow or a point with optional dashed components and labelled
 * numbers. paintSpecific records the last origin and pixels per unit so the drag methods can turn
 * pointer pixels back into components; a vector never painted with a nonzero unit ignores drags.
 * Changes made through setComponents are reported to property change listeners, and element mouse
 * events are passed to mouse listeners, both held in lazily created Vectors.
 */
package org.elvelia.collisions.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Vector;

import org.elvelia.collisions.event.ElemMouseEvent;
import org.elvelia.collisions.event.ElemMouseListener;
import org.elvelia.swing.util.ArrowsDrawer;

/*
  Vector2D
  Two dimensional arrow vector
*/

public class Vector2D implements CCDraggable {
  /**
   * Placeholder inside numbersLabel and the component labels that is replaced by the formatted
   * number when drawn.
   */
  public static final String VECTORNUMBER_TOKEN = "%%";
  
  /**
   * Components are public and can be changed directly, which bypasses the listener notification
   * done by setComponents.
   */
  public float x;
  public float y;
  private float posx;
  private float posy;
  /**
   * Gates getDisplayPositionX and getDisplayPositionY, which throw while it is false.
   */
  private boolean positionSet = false;

  private int arrowThickness; // pixels
  /**
   * A null colour here and in the other colour fields means fall back to a more general colour,
   * resolved by the getters.
   */
  private Color arrowColor = null;
  private boolean displayArrow = true;
  private Color vectorColor = null;
  private boolean displayNumbers = true;
  private String numbersLabel; // example: Sum = %%
  
  private Color xComponentColor = null;
  private Color xComponentNumberColor = null; 
  private String xComponentLabel; // example: VectorX = %%
  private Color yComponentColor = null;
  private Color yComponentNumberColor = null;
  private String yComponentLabel; // example: Momentum Y = %% cm
  private boolean displayComponents = false;
  private boolean displayComponentNumbers= false;

  private boolean drawPoint = false;
  private int pointWidth = 10, pointHeight = 10;

  private boolean visible = true;

  /**
   * Origin and pixels per unit of the last paint, kept so drag can convert pointer pixels back
   * into components; a unit of 0 means never painted and disables dragging.
   */
  private int lastPositionDrawX,lastPositionDrawY;
  protected int lastUnitDraw = 0;

  protected Vector mouseListeners;
  protected Vector propertyListeners;
  
  public Vector2D() { 
    // Runs before any listener can be registered, so this notification goes nowhere.
    setComponents(0,0);
    vectorColor = new Color(0,0,0);
    arrowThickness = 3;
  }

  public Vector2D(float n_x, float n_y) {
    this();
    setComponents(n_x,n_y);
  }
  
  // To be used when the vector has to be drawn as a single
  // point of a given radius instead of as an arrow
  public Vector2D(float p_x, float p_y, int rad) {
    this();
    // rad is used directly as the oval's width and height in pixels.
    setPoint(true);
    pointWidth = rad;
    pointHeight = rad;
    setComponents(p_x,p_y);
  }

  public boolean getPoint() {
    return drawPoint;
  }

  public void setPoint(boolean b) {
    drawPoint = b;
  }

  /**
   * Copies only the components, arrow thickness and display position; colours, labels and display
   * flags keep the defaults from this().
   */
  public Vector2D(Vector2D src) {
    this();
    setComponents(src.x,src.y);
    setArrowThickness(src.getArrowThickness());

    if(src.hasDisplayPosition()) {
      try{
	setDisplayPosition(src.getDisplayPositionX(),
			   src.getDisplayPositionY());
      } catch (Exception e) {}
    }
  }
  
  public void setX(float n_x) { x = n_x; }

  public void setY(float n_y) { y = n_y; }

  public void setComponents(float n_x, float n_y) { 
    // Listeners are told before the fields change, so during the callback the vector still holds
    // the old values; a component whose value is unchanged produces no call.
    notifyPropertyListeners(new PropertyChangeEvent(this,"x",new Float(x),new Float(n_x)));
    notifyPropertyListeners(new PropertyChangeEvent(this,"y",new Float(y),new Float(n_y)));
    x = n_x; 
    y = n_y;
  }
  
  public Color getColor() {
    return vectorColor;
  }

  public Color getArrowColor() {
    // Arrow falls back to the main colour; the number colours fall back to their component colour,
    // which in turn falls back to the main colour.
    if(arrowColor == null) {
      return getColor();
    }
    return arrowColor;
  }

  public Color getXComponentColor() {
    if(xComponentColor == null) {
      return getColor();
    }
    return xComponentColor;
  }

  public Color getXComponentNumberColor() {
    if(xComponentNumberColor == null) {
      return getXComponentColor();
    }
    return xComponentNumberColor;
  }

  public Color getYComponentColor() {
    if(yComponentColor == null) {
      return getColor();
    }
    return yComponentColor;
  }

  public Color getYComponentNumberColor() {
    if(yComponentNumberColor == null) {
      return getYComponentColor();
    }
    return yComponentNumberColor;
  }

  public void setColor(Color n_color) {vectorColor = n_color;}

  public void setArrowColor(Color n_color) {arrowColor = n_color;}

  public void setXComponentColor(Color n_color) {xComponentColor = n_color;}

  public void setXComponentNumberColor(Color n_color) {xComponentNumberColor = n_color;}

  public void setYComponentColor(Color n_color) {yComponentColor = n_color;}

  public void setYComponentNumberColor(Color n_color) {yComponentNumberColor = n_color;}

  public int getArrowThickness() {
    return arrowThickness;
  }

  public void setArrowThickness(int n_thickness) {
    arrowThickness = n_thickness;
  }

  public void setDisplayArrow(boolean b) {displayArrow = b;}

  public boolean getDisplayArrow() {return displayArrow;}

  public void setDisplayNumbers(boolean b) {displayNumbers = b;}

  public boolean getDisplayNumbers() {return displayNumbers;}

  public void setDisplayComponents(boolean b) {displayComponents = b;}

  public boolean getDisplayComponents() {return displayComponents;}

  public void setDisplayComponentNumbers(boolean b) {
    displayComponentNumbers = b;
  }

  public boolean getDisplayComponentNumbers() {return displayComponentNumbers;}

  public String toString() {
    // One optional decimal, so 3.14 prints as 3.1 and 2.0 as 2.
    DecimalFormat df = new DecimalFormat("#.#");
    return "("+df.format(x)+","+df.format(y)+")";
  }
  
  /**
   * Pads each number on the left to alignDigits characters, so with 4 the value 3.1 becomes one
   * space plus 3.1; longer numbers are left as they are.
   */
  public String toString(int alignDigits) {
    DecimalFormat df = new DecimalFormat("#.#");
    String tempx = df.format(x);
    int padx = alignDigits - tempx.length();
    for(int i = 0; i < padx; i++) {
      tempx = " " + tempx;
    } 
    String tempy = df.format(y);
    int pady = alignDigits - tempy.length();
    for(int i = 0; i < pady; i++) {
      tempy = " " + tempy;
    }
    return "( "+tempx+" , "+tempy+" )";
  }

  public void paintSpecific(Graphics g, int xpos, int ypos,int unit) {
    // Recorded before the null check so a vector laid out without a Graphics can still be dragged.
    lastPositionDrawX = xpos;
    lastPositionDrawY = ypos;
    lastUnitDraw = unit;

    if(g == null) {
      return;
    }

    Color oldColor = g.getColor();
    
    // Drawing main vector

    // xpos and ypos are the starting position of the vector when drawing
    
    // The first task is to calculate the end position of the vector
    int xposfin = Math.round(xpos + x*unit);
    // Screen y grows downward, so a positive y component moves up; origin 100,200 with x 2, y 1
    // and unit 20 ends at 140,180.
    int yposfin = Math.round(ypos - y*unit);

    
    if(getPoint()) {
      g.setColor(getArrowColor());
      // The oval's top left corner sits at the tip, not its centre.
      g.fillOval(xposfin,yposfin,pointWidth,pointHeight);
    }
    
    if(getDisplayArrow()) {
      g.setColor(getArrowColor());
      if(x != 0 || y != 0) { // avoids a drawing error when the vector is 0,0
	ArrowsDrawer.fillArrow(g,xpos,ypos,xposfin,yposfin,arrowThickness);
      }
    }
    
    // For the moment we will draw the numbers where we feel is better, 
    // not using information about the arrow position
    if(getDisplayNumbers()) {
      g.setColor(getColor());
      String temp = toString();
      if(numbersLabel != null && !numbersLabel.equals("")) {
	// With numbersLabel Sum = %% the text becomes Sum = followed by the pair.
	temp = replaceTokenString(numbersLabel,VECTORNUMBER_TOKEN,temp);	
      }
      
      // Starts from the arrow's midpoint in pixels before the sideways and vertical shifts.
      int posTempX = Math.round(xpos + x * unit / 2);
      int posTempY = Math.round(ypos - y * unit / 2);
      
      // Displaces the drawing a bit sideways to put it outside the vector	
      if( (x > 0 && y != 0) || (x == 0 && y < 0) ) {
	posTempX -= 5; // need a slight displacement
      } else if( (x < 0 && y != 0) || (x == 0 && y > 0) ) {
	posTempX += 5;
      }
      
      // Text is raised 5 pixels for vectors pointing up and lowered for those pointing down.
      if( (y > 0 && x != 0) || (y == 0 && x > 0) ) {
	posTempY -= 5; // need a slight displacement
      } else if( (y < 0 && x != 0) || (y == 0 && x < 0) ) {
	posTempY += 5;
      }
      
      FontMetrics tempFontM = g.getFontMetrics();
      
      // centers the drawing in y if vertical and in x if horizontal
      if( (x > 0 && y != 0) || (x == 0 && y < 0) ) {
	// For vectors leaning right, the text is moved left by its full width so it ends at the
	// midpoint, clear of the arrow; horizontal vectors centre it instead.
	posTempX -= Math.round(tempFontM.stringWidth(temp));
      } else if (x != 0 && y == 0) {
	posTempX -= Math.round(tempFontM.stringWidth(temp)/2);
      }

      // nudges the y position of the text so that it draws lower
      if( (y < 0 && x != 0) || (y == 0 && x < 0) ) {
	posTempY += Math.round(tempFontM.getHeight());
      } else if (y != 0 && x == 0) {
	posTempY += Math.round(tempFontM.getHeight()/2);
      }
      
      // raises the drawing position a bit; drawn twice for a bold look
      g.drawString(temp,posTempX,posTempY - 5);
      g.drawString(temp,posTempX+1,posTempY - 5);
      
    }
    
    if(getDisplayComponents()) {
      // Draws component 'x'
      g.setColor(getXComponentColor());
      if(x != 0) {
	// The x component runs along the origin's row to the tip's column and the y component then
	// rises to the tip, giving the two legs of a right triangle.
	ArrowsDrawer.drawDashedRect(g,xpos,ypos,xposfin,ypos,
				    1, 3, 3);
      }
      
      // Draws component 'y'
      g.setColor(getYComponentColor());
      if(y != 0) {
	ArrowsDrawer.drawDashedRect(g,xposfin,ypos,xposfin,yposfin,
				    1, 3, 3);
      }
      
    }
    
    if(getDisplayComponentNumbers()) {
      DecimalFormat df = new DecimalFormat("#.#");
      
      // Draws the number corresponding to 'x'
      g.setColor(getXComponentNumberColor());
      if(x != 0) {
	String temp = df.format(x);
	if(xComponentLabel !=null && !(xComponentLabel.equals("")) ) {
	  temp = replaceTokenString(xComponentLabel,VECTORNUMBER_TOKEN,temp);
	}
	// The x number is centred under the middle of the x leg, 15 pixels below when y is not
	// negative and 5 above otherwise.
	int tempposx = Math.round(xpos + x * unit / 2);
	int tempposy = Math.round(ypos);
	    
	FontMetrics tempFontM = g.getFontMetrics();
	// centers the drawing in x
	tempposx -= Math.round(tempFontM.stringWidth(temp)/2);
	
	// Avoids the drawing to go behind the component vectors if these exist
	if(y >= 0) {
	  // If positive, draws it behind the vector (downwards)
	  g.drawString(temp,tempposx,tempposy + 15);
	} else {
	  // If negative, draw it before the vector (upwards)
	  g.drawString(temp,tempposx,tempposy - 5); // - 5 used for correction
	}
      }
	  
      // Draws the number corresponding to 'y'
      g.setColor(getYComponentNumberColor());
      if(y != 0) {
	String temp = df.format(y);
	if(yComponentLabel !=null && !(yComponentLabel.equals("")) ) {
	  temp = replaceTokenString(yComponentLabel,VECTORNUMBER_TOKEN,temp);
	}
	// The y number sits beside the vertical leg at its middle, 8 pixels right for non-negative x
	// and 14 pixels left otherwise.
	int tempposx = Math.round(xposfin);
	int tempposy = Math.round(ypos - y * unit / 2);

	FontMetrics tempFontM = g.getFontMetrics();
	// centers the drawing in y
	tempposy += Math.round(tempFontM.getHeight()/2);
	
	// Avoids the drawing to go behind the component vectors if these exist
	if(x >= 0) {
	  // If positive, draw it to the right of the vector
	  g.drawString(temp,tempposx + 8, tempposy);
	} else {
	  // if negative, draw it to the left
	  g.drawString(temp,tempposx - 14, tempposy);
	}
      }
      
    }
    
    // Restores the caller's colour, which every branch above changed.
    g.setColor(oldColor);
  }

  /**
   * Adds in place without notifying property listeners, unlike setComponents.
   */
  public void add(Vector2D vec) {
    x+=vec.x;
    y+=vec.y;  
  }

  /**
   * Subtracts in place, also without listener notification.
   */
  public void substract(Vector2D vec) {
    x-=vec.x;
    y-=vec.y;
  }

  public boolean hasDisplayPosition() {
    return positionSet;
  }

  public void setDisplayPosition(float n_x, float n_y) {
    posx = n_x;
    posy = n_y;
    positionSet = true;
  }

  public void resetDisplayPosition() {
    positionSet = false;
  }

  /**
   * Throws a plain Exception when no position was set, so callers check hasDisplayPosition first,
   * as the copy constructor does.
   */
  public float getDisplayPositionX() throws Exception {
    if(positionSet) {
      return posx;
    } else {
      throw new Exception("Position not existent in vector");
    }
  }

  public float getDisplayPositionY() throws Exception {
    if(positionSet) {
      return posy;
    } else {
      throw new Exception("Position not existent in vector");
    }
  }

  public void setNumbersLabel(String label) {
    numbersLabel = label;
  }

  public void setXComponentLabel(String label) {
    xComponentLabel = label;
  }

  public void setYComponentLabel(String label) {
    yComponentLabel = label;
  }
  
  // receives a string with a certain token and a value to replace it
  // return the token replace with the value
  public String replaceTokenString(String originalString, String token, String replaceVal) {
    // Replaces every occurrence in order, so ab%%cd%% with 7 gives ab7cd7; a string without the
    // token comes back with the same text.
    String temp = new String("");
    int pos = originalString.indexOf(token);
    int lastPos = 0;
    while(pos != -1) {
      temp += (originalString.substring(lastPos, pos));
      temp += replaceVal;
      lastPos = pos + token.length();
      pos = originalString.indexOf(token,lastPos);
    }
    temp += originalString.substring(lastPos);
    return temp;
  }
  
  public boolean isVisible() {
    return visible;
  }
  
  public void setVisible(boolean n_visible) {
    visible = n_visible;
  }

  // Drag Listener
  public void startDrag(int x, int y) {
    // Passes no tuner, so the components follow the raw pointer.
    doDrag( null, x, y );
  }
  
  public void doDrag( CCCoordinateTuner tuner, int x, int y ) {    
    drag( tuner, x, y, false );
  }
  
  public void endDrag( CCCoordinateTuner tuner, int x, int y ) {
    drag( tuner, x, y, true );
  }
  
  /**
   * Only endDrag snaps through the tuner; while dragging, raw pixels are used. With the last
   * origin 100,200, unit 20 and pointer 160,160 the components become 3 and 2, the y sign flipped
   * because screen y grows downward.
   */
  private void drag( CCCoordinateTuner tuner, int x, int y, boolean snap ) {
    float xx = x;
    float yy = y;
     
    if ( snap ) {
      xx = tuner != null ? tuner.tuneX( x ) : x;
      yy = tuner != null ? tuner.tuneY( y ) : y;
    }
    
    // when dragged the components have to be set in accordance to the new scale
    if( lastUnitDraw != 0 ) {
      float newX = xx - lastPositionDrawX;
      float newY = (yy - lastPositionDrawY) * -1;
      newX = newX / lastUnitDraw;
      newY = newY / lastUnitDraw;

      setComponents (newX,newY);
    }
  }

  public Object getDraggableOwner() {
    return this;
  }

  /**
   * The info panel, pressed state and draggable flag are fixed here: setters do nothing and the
   * vector always reports itself draggable and not pressed.
   */
  public boolean panelInfoSupport() {
    return false;
  }
  
  public void setInfoDrawer(CCInfoDrawer n_infoDrawer) {}

  public void setDraggable(boolean n_draggable) {}
  public boolean isDraggable() {return true;}

  public void setPressedState(boolean n_pressed) {}
  public boolean isPressedState() {return false;}

  // MouseListener notification
  public void notifyMouseListeners(float xunit,float yunit,int evtType) {
    // Only pressed, released and dragged events reach listeners; any other type builds the event
    // but calls nothing.
    if(mouseListeners == null) {
      return;
    }
    
    ElemMouseEvent evt = new ElemMouseEvent(this,xunit,yunit);
    
    if(evtType == MouseEvent.MOUSE_PRESSED) {
      // isPressedState always returns false here, so pressed events report no element being
      // dragged.
      evt.setElementDragged(isPressedState());
    }
    
    for(int i = 0; i < mouseListeners.size(); i++) {
      ElemMouseListener listener = (ElemMouseListener)mouseListeners.elementAt(i);
      switch(evtType) {
	case MouseEvent.MOUSE_PRESSED:
	  listener.mousePressed(evt);
	  break;
	case MouseEvent.MOUSE_RELEASED:
	  listener.mouseReleased(evt);
	  break;
	case MouseEvent.MOUSE_DRAGGED:
	  listener.mouseDragged(evt);
      }
    }
  }
  
  public void addElemMouseListener(ElemMouseListener l) {
    if(mouseListeners == null) {
      mouseListeners = new Vector();
    }
    // A listener already present is not added twice.
    if(!mouseListeners.contains(l)) {
      mouseListeners.addElement(l);
    }
  }
  
  public void removeElemMouseListener(ElemMouseListener l) {
    if(mouseListeners == null || l == null) {
      return;
    }
    if(mouseListeners.contains(l)) {
      mouseListeners.removeElement(l);
    }
  }
  
  // PropertyListener support
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // Null listeners are ignored, so the dispatch loop never sees one from this path.
    if(listener == null) {
      return;
    }
    if(propertyListeners == null) {
      propertyListeners = new Vector();
    }
    if(!propertyListeners.contains(listener)) {
      propertyListeners.addElement(listener);
    }
  }
  
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if(listener == null || propertyListeners == null) {
      return;
    }
    
    if(propertyListeners.contains(listener)) {
      propertyListeners.removeElement(listener);
    }
  }
  
  protected void notifyPropertyListeners(PropertyChangeEvent evt) {
    if(propertyListeners == null || evt == null) {
      return;
    }
    
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();

    // Events whose old and new values are equal are dropped; an event with a null on either side
    // is always delivered.
    if(oldValue != null && newValue != null) {
      if(oldValue.equals(newValue)) {
	return;
      }
    }

    for(int i = 0; i < propertyListeners.size(); i++) {
      PropertyChangeListener l = (PropertyChangeListener)propertyListeners.elementAt(i);
      if(l != null)
	l.propertyChange(evt);
    }
  }

  /**
   * Drag mode is fixed at 0 and the setter ignores its argument.
   */
  public int getDragMode() {return 0;}

  public void setDragMode(int mode) {}

}
