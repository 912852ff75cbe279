/*
 * Draws the name of a rectangle view's shape model, centred horizontally on the view, either below
 * its display location or above the rectangle. Colour and font are optional. When unset, the
 * colour follows selection and the model's background colour, and the font is derived from the
 * graphics context at draw time.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.DefaultDrawable;
import org.elvelia.graph.engine.DefaultSelectable;
import org.elvelia.graph.engine.Graphable;

public class ShapeNameView extends DefaultShapeView
{
  protected Color color;
  protected Font font;
  
  public static final int POSITION_NORTH = 0;
  public static final int POSITION_SOUTH = 1;
  protected int positionType = POSITION_SOUTH;

  public ShapeNameView()
  {
  }

  public ShapeNameView(ShapeRectangleView rectangleView)
  {
    super(rectangleView);
  }

  /**
   * The copy shares the same rectangle view, takes over colour and font, and is marked for update.
   */
  public Graphable getCopy()
  {
    ShapeNameView nv = new ShapeNameView();
    nv.setRectangleView(super.rectangleView);
    nv.setColor(color);
    nv.setFont(font);
    nv.needUpdate = true;
    return nv;
    
  }
  
  public void update()
  {
    if (((DefaultDrawable)this).graphArea == null)
      return;
  }

  /**
   * The graphics colour and font are saved and restored, so later drawing is unaffected.
   */
  public void draw(Graphics2D g)
  {
    super.draw(g);
    if (super.rectangleView == null)
      return;

    Color oldColor = g.getColor();
    Font oldFont = g.getFont();
    
    g.setFont(getFont(g));

    g.setColor(getColor());
    drawShapeName(g);    

    g.setColor(oldColor);
    g.setFont(oldFont);
    
    
  }
  
  /**
   * x is centred using the text width: with display x 100, view width 60 and text width 40, the
   * string starts at 100+30-20 = 110. South puts the baseline 20 pixels below the display y; north
   * puts it the view's height plus 5 above it.
   */
  private void drawShapeName(Graphics2D g)
  {
    double x=0, y=0;
    if (super.rectangleView == null)
      return;
    
    Point2D displayLocation = super.rectangleView.getDisplayLocation();
    if (displayLocation == null)
      return;
    
    if (positionType == POSITION_SOUTH){
      x = displayLocation.getX()+super.rectangleView.getWidth()/2.0;
      y = displayLocation.getY()+20.0;      
    }
    else {
      x = displayLocation.getX()+super.rectangleView.getWidth()/2.0;
      y = displayLocation.getY()-super.rectangleView.getHeight()-5.0;      
    }
    
    String strName = super.rectangleView.getShapeModel().getName(); 
    int w = g.getFontMetrics().stringWidth(strName);
    x = x-(w/2);
    g.drawString(strName, (int)x, (int)y);    
  }
  
  /**
   * Without an explicit colour, selected views get black names and others get the model's
   * background colour.
   */
  public Color getColor()
  {
    if (color == null) {
      if (((DefaultSelectable)super.rectangleView).isSelected())
        return Color.black;
      return super.rectangleView.getShapeModel().getBackgroundColor();
    }
    return color;
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  public Font getFont()
  {
    return font;
  }

  /**
   * With no font set, the context's current font is used in bold at 16 points.
   */
  private Font getFont(Graphics2D g)
  {
    Font f = getFont();
    if (f == null) {
      f = g.getFont();
      f = f.deriveFont(Font.BOLD, 16.0f);
    }
    return f;
  }

  public void setFont(Font font)
  {
    this.font = font;
  }

  public int getType()
  {
    return VIEW_NAME;
  }
  
  public int getPositionType()
  {
    return positionType;
  }

  public void setPositionType(int positionType)
  {
    this.positionType = positionType;
  }
}
