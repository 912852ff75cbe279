/*
 * Groups a shape model with its rectangle view in a selectable list, so the pair is handled as one
 * graph item. Construction needs a model. The view is created from that model unless the caller
 * asks otherwise and then supplies one through setRectangleView.
 */
package org.elvelia.shapescaler.ui;

import org.elvelia.graph.engine.GraphableList;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.shapescaler.engine.ShapeModel;

public class ShapeGraphable extends SelectableList implements ShapeModelContainer
{
  protected ShapeModel model;
  protected ShapeRectangleView rectangleView;

  public ShapeGraphable()
  {
    throw new RuntimeException ("Default constructor not allowed. Cannot create an empty ShapeGraphable object.");
  }

  public ShapeGraphable(ShapeModel model)
  {
    this(model, true);
  }

  public ShapeGraphable(ShapeModel model, boolean bCreateRectView)
  {
    super();
    ((GraphableList)this).setLabel ("ShapeGraphable");
    setSelectionMode(3);
    
    this.model = model;
    if (bCreateRectView){
      setRectangleView(new ShapeRectangleView(model));
    }
  }

  public ShapeModel getShapeModel()
  {
    return model;
  }

  public ShapeRectangleView getRectangleView()
  {
    return rectangleView;
  }

  public void resizeShapeWithPicture()
  {
    rectangleView.resizeShapeWithPicture();
  }

  /**
   * The previous view is removed from the list first, so the list holds at most one rectangle view
   * set this way.
   */
  public void setRectangleView(ShapeRectangleView rectangleView)
  {
    if (this.rectangleView != null)
      ((GraphableList)this).remove(this.rectangleView);
    this.rectangleView = rectangleView;  
    add(rectangleView);   
  }
  
  /**
   * For a model named "Cube" the label reads "ShapeGraphable Cube".
   */
  public String getLabel(){
    return super.getLabel()+" "+model.getName();
  }
}
