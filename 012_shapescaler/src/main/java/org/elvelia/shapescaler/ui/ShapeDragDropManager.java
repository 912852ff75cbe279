/*
 * Lets the user drag the selected shape out of one space and drop it into another. Each source
 * space's graph window is a key in sources, and the manager listens to that window's mouse events.
 * A press there records the source, the shape being moved and its location. Drags decide which
 * target window shows the drag cursor, and a release maps the pointer into a target space and
 * hands the shape model to that space. The drag state fields are shared across these handlers, so
 * a press must set them before a release can drop anything, and reset clears them after each
 * outcome.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.Hashtable;
import java.util.Vector;

import org.elvelia.graph.engine.DefaultControllable;
import org.elvelia.graph.ui.GraphWindow;
import org.elvelia.shapescaler.engine.ShapeModel;

public class ShapeDragDropManager
  implements MouseMotionListener, MouseListener
{
  /**
   * Maps each source's GraphWindow to its DefaultSpace, so that a mouse event, whose source is the
   * window, can be traced back to the space.
   */
  protected Hashtable sources = new Hashtable();
  /**
   * Candidate drop spaces, tried in insertion order by getTargetSpace; the first whose graph area
   * contains the point wins.
   */
  protected Vector targets = new Vector();

  /**
   * Non-null only between a press that found a shape and the following release or reset.
   */
  private ShapeModelContainer movingShape;
  private DefaultSpace currentSource;
  private DefaultSpace currentTarget;
  /**
   * Cursor the current target window had before the drag cursor was set; it is put back when the
   * target changes.
   */
  private Cursor currentTargetCursor;
  private Cursor dragCursor = ResourceLoader.getCursorImage("images/drag_drop_yes.gif", "", 0, 0);
  private Cursor dragCursorNo = ResourceLoader.getCursorImage("images/drag_drop_no.gif", "", 0, 0);
  /**
   * Cloned at press time, so later moves of the view do not alter the saved value.
   */
  private Point2D savedLocation;

  public ShapeDragDropManager()
  {
  }

  /**
   * The window listeners drive the drag. Presses reported by the space component itself have a
   * source that is not a GraphWindow, so mousePressed resets the drag state for them.
   */
  public void addSource(DefaultSpace s)
  {
    ((Component)s.getGraph()).addMouseMotionListener(this);
    ((Component)s.getGraph()).addMouseListener(this);
    ((Component)s).addMouseListener(this);
    
    sources.put(s.getGraph(), s);
  }

  public void addTarget(DefaultSpace s)
  {
    targets.add(s);
  }

  /**
   * Drag events are ignored unless a press captured a shape.
   */
  public void mouseDragged(MouseEvent e)
  {
    if (movingShape != null){
      putDragCursor(e.getPoint());
    }
  }

  private void putDragCursor(Point p)
  {
    putDragCursor(dragCursor, p);
  }

  /**
   * When the pointer is outside the source component, the target under it (possibly none) becomes
   * current, and setCurrentTarget swaps the window cursors.
   */
  private void putDragCursor(Cursor cursor, Point p)
  {
    if (currentSource == null)
      return;

    if (movingShape != null){
      if (!((Component)currentSource).contains(p)){
        DefaultSpace targetSpace = getTargetSpace (currentSource, p, null);
        setCurrentTarget(targetSpace);
      }
      else
        changeCursor(null);
    } 
  }

  protected void changeCursor(Cursor cursor)
  {
    if (currentSource == null) 
      return;
  }

  public void mouseMoved(MouseEvent e)
  {
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  /**
   * Starts a drag only for presses on a registered GraphWindow, taking the space's first selected
   * object as the shape. A rectangle view is used directly, while a graphable contributes its
   * rectangle view's location. Any other selection leaves movingShape null, so the release drops
   * nothing.
   */
  public void mousePressed(MouseEvent e)
  {
    Object obj = e.getSource();
    
    if (!(obj instanceof GraphWindow) ||
        !(sources.get(obj) instanceof DefaultSpace)){
      reset();
      movingShape = null;
      return;
    }

    
    if (obj instanceof GraphWindow){
      obj = sources.get(obj);
      if (obj instanceof DefaultSpace){
        currentSource = (DefaultSpace)obj;
        obj = currentSource.getSelectableList().getFirstSelectedObject();
        if (obj instanceof ShapeRectangleView){
          ShapeRectangleView trv = (ShapeRectangleView)obj;
          savedLocation = (Point2D) ((DefaultControllable)trv).getLocation().clone();
          movingShape = trv;
        }
        else {
          if (obj instanceof ShapeGraphable){
            ShapeGraphable tg = (ShapeGraphable) obj;
            savedLocation = (Point2D) ((DefaultControllable)tg.getRectangleView()).getLocation().clone();
            movingShape = tg;
          }
          else {
            movingShape = null;
          }
        }
  
      }
      else{
        reset();
        movingShape = null;
      }
    }
    else{
      reset();
      movingShape = null;
    }
    
  }

  /**
   * Drops only when the pointer lands in a target other than the source and a press captured a
   * shape. getTargetSpace fills pointInTargetSpace with the pointer in the target's coordinates.
   */
  public void mouseReleased(MouseEvent e)
  {
    Object obj = e.getSource();
    Point2D pointInTargetSpace = new Point2D.Double();

    if (!(obj instanceof GraphWindow)){
      reset();
      return;
    }

    obj = sources.get(obj);
    if (!(obj instanceof DefaultSpace)){
      return;
    }
    
    currentTarget = getTargetSpace ((DefaultSpace)obj, e.getPoint(), pointInTargetSpace);
    if (currentTarget == null){
      reset();
      return;
    }
    
    // Releasing inside the source's own window ends the drag without adding anything.
    if (currentTarget == currentSource){
      reset();
      return;
    }
        
    if (currentSource != null && movingShape != null){
      currentTarget.addShapeAtDisplay(movingShape.getShapeModel(), pointInTargetSpace);
      // A dragged graphable's rectangle view is put back where it was at press time, since its
      // model has now been handed to the target space.
      if (savedLocation != null && movingShape instanceof ShapeGraphable){
        ((ShapeGraphable)movingShape).getRectangleView().setLocation(savedLocation);
      }
      reset();
      return;
    }
    
  }

  protected void reset(){
    if (currentSource != null)
      changeCursor(null);
    setCurrentSource(null);
    movingShape = null;
    setCurrentTarget(null);
  }
  
  /**
   * Converts p from the source window into each target through screen coordinates. With the source
   * at screen (100,50), the target at (400,50) and p at (350,30), the point is (100+350-400,
   * 50+30-50) = (50,30). pointInSpace holds the last point computed, even when no target matches
   * and null is returned.
   */
  protected DefaultSpace getTargetSpace (DefaultSpace source, Point p, Point2D pointInSpace){
    
    double x = 0.0, y = 0.0;
    for (int i = 0; i < targets.size(); i++) {
      DefaultSpace space = (DefaultSpace)targets.elementAt(i);
      GraphWindow gw = space.getGraph();
      Point pS = getComponentLocationOnScreen(source.getGraph());
      Point pT = getComponentLocationOnScreen(gw);
      // skip windows that are not showing on screen
      if (pS == null || pT == null)
        continue;
      x = pS.getX()+p.getX() - pT.getX(); 
      y = pS.getY()+p.getY() - pT.getY();
      Point2D point = new Point2D.Double(x, y);
      
      if (pointInSpace != null)
        pointInSpace.setLocation(point);
      if (gw.getDefaultGraphArea().isDisplayInside(point)){
        return space;
      }
    }
    
    return null;

  }

  /**
   * Only valid while a shape is being dragged; movingShape is null otherwise.
   */
  public ShapeModel getShapeMoving()
  {
    return movingShape.getShapeModel();
  }

  /**
   * getLocationOnScreen throws when the component is not showing; that failure becomes null, so
   * the caller skips the window.
   */
  private Point getComponentLocationOnScreen(Component c)
  {
    if (c == null)
      return null;
    try {
      return c.getLocationOnScreen();
    }
    catch (Exception ex) {
      return null;
    }
  }

  public DefaultSpace getCurrentSource()
  {
    return currentSource;
  }

  public void setCurrentSource(DefaultSpace currentSource)
  {
    this.currentSource = currentSource;
  }

  public DefaultSpace getCurrentTarget()
  {
    return currentTarget;
  }

  /**
   * Restores the old target's cursor before switching, so at most one window shows the drag
   * cursor; passing null only restores.
   */
  public void setCurrentTarget(DefaultSpace t)
  {
    if (currentTarget != null){
      ((Component)currentTarget.getGraph()).setCursor(currentTargetCursor);
      currentTargetCursor = null;
      currentTarget = null; 
    }
    
    currentTarget = t;

    if (currentTarget != null){
      currentTargetCursor = ((Component)currentTarget.getGraph()).getCursor();
      ((Component)currentTarget.getGraph()).setCursor(dragCursor);
    }
    
  }

}
