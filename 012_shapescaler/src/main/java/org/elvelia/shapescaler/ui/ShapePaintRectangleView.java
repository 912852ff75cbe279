/*
 * Rectangle view used as a paint container: its level, from 0 to 1, is the filled share of the
 * model's area, and another view's area can be poured in as paint. Each pour through
 * fillWithShapeArea raises the level and counts a bucket, whose numeric label sits beside the
 * rectangle. The pouring view becomes the current source, and this view listens to its shape
 * changes. On each update the bucket count is checked against the area, the level is recomputed
 * and the source is refilled with what it has left. Drawing covers the empty top part with
 * translucent white, so the image shows through only up to the level.
 */
package org.elvelia.shapescaler.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.DefaultDrawable;
import org.elvelia.graph.engine.DefaultGraphable;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.shapescaler.engine.MathUtil;
import org.elvelia.shapescaler.engine.ShapeModel;

public class ShapePaintRectangleView extends ShapeRectangleView
{
  /**
   * Fraction of the area filled; setLevel keeps it between 0 and 1.
   */
  protected double level = 0.0;
  protected boolean highlighted = false;
  protected boolean availableToPaint = true;
  private Color highlightedColor;
  private AreaBucket paintBucket;
  /**
   * Number of pours counted; updatePaintBuckets cuts it back when the pours exceed this area.
   */
  private int numberBuckets;
  /**
   * View whose area was last poured in; it sets the unit for bucket labels and level lines.
   */
  private ShapePaintRectangleView currentSourceShape;
  private boolean showLevelLines = false;

  private boolean showFrame = false;
  
  public ShapePaintRectangleView(ShapeModel model)
  {
    super(model);
    
    highlightedColor = new Color(180, 180, 255);

    paintBucket = new AreaBucket();
    paintBucket.setIconType(1);
    numberBuckets = 0;
    
    setPaintBorder(true);

  }

  /**
   * Bucket position, label and levels depend on the current geometry, so they are refreshed after
   * the base update.
   */
  public void update()
  {
    super.update();
    updatePaintBuckets();
  }


  /**
   * Buckets and border are drawn under the image, then a veil goes over the unfilled part. With
   * height 100 and level 0.25, the top 75 pixels are covered by white at alpha 180, leaving the
   * bottom 25 showing the image.
   */
  protected void drawRectangleImage(Graphics2D g)
  {
    Color oldColor = g.getColor();
    
    drawPaintBuckets(g);
    
    drawBorder(g);

    Shape oldClip = g.getClip();
    
    double h = rectShape.getHeight();
    double w = rectShape.getWidth();
    double x = rectShape.getX();
    double y = rectShape.getY();
    drawRectangleImage(g, x, y, w, h);

    h = rectShape.getHeight() - (rectShape.getHeight()*Math.min(level, 1.0));
    w = rectShape.getWidth();
    x = rectShape.getX();
    y = rectShape.getY();
    g.setColor(new Color(255, 255, 255, 180));
    g.setClip((int)x, (int)y, (int)w, (int)h); // clip to the rectangle
    g.fillRect((int)x, (int)y, (int)w, (int)h);
    g.setClip(oldClip);    
    
    if (level > 1.05){
      System.out.println("Overflow! level:"+level);
      g.fillRect((int)x-15, (int)(y+h), (int)w+30, 20);
      g.setColor(Color.black);
      g.drawString("Too much paint!", (int)x-11, (int)(y+h)+14);
    }
    
    if (showLevelLines){
      g.setColor(Color.black);
      drawLevelLines(g);
    }
    g.setColor(oldColor);
  }
  
  protected void drawLevelLines(Graphics2D g)
  {
    if (currentSourceShape == null)
      return;

    double h;
    double areaSource = currentSourceShape.getShapeModel().getArea();
    double area = getShapeModel().getArea();
    h  = areaSource/area;    
    h = rectShape.getHeight()*h;    
    double x = rectShape.getX();
    double startY = rectShape.getY() + rectShape.getHeight();
    double t = getPaintBucketCount();
    t = Math.min(rectShape.getHeight() / h, t);
    double y;
    
    for (int i = 1; i <= t; i++){
      y = startY - (i*h);
      g.drawLine((int)x-5, (int)y, (int)(x+rectShape.getWidth())+5, (int)y); 
    }
  }

  private void drawPaintBuckets(Graphics2D g)
  {
    Color oldColor = g.getColor();
    if (isAvailableToPaint())
      paintBucket.draw(g);
    g.setColor(oldColor);   
  }
  
  /**
   * The highlight fills 4 pixels around the rectangle; the optional frame is a translucent 10
   * pixel band with a diagonal at each corner.
   */
  private void drawBorder(Graphics2D g)
  {
    Color oldColor = g.getColor();
    Stroke oldStroke = g.getStroke();
    
    int frameSize = 0;
    
    if (showFrame)
      frameSize = 10;
    
    // draw highlight
    if (isHighlighted()){
      g.setColor(highlightedColor);
      g.fillRect((int)rectShape.getX()-4, (int)rectShape.getY()-4,
                 (int)rectShape.getWidth()+9, (int)rectShape.getHeight()+9);  
    }

    if (showFrame){
      g.setColor(new Color(180,150,0, 50));
      g.fillRect((int)rectShape.getX()-frameSize, (int)rectShape.getY()-frameSize,
                 (int)rectShape.getWidth()+2*frameSize, (int)rectShape.getHeight()+2*frameSize);    
      g.setStroke(new BasicStroke(2));
      g.setColor(new Color(80,70,0, 50));
      g.drawRect((int)rectShape.getX()-frameSize, (int)rectShape.getY()-frameSize,
                 (int)rectShape.getWidth()+2*frameSize, (int)rectShape.getHeight()+2*frameSize);    
      g.setColor(new Color(50,40,0, 50));
      g.drawLine((int)rectShape.getX(), (int)rectShape.getY(),
                 (int)rectShape.getX()-frameSize+1, (int)rectShape.getY()-frameSize+1);
      g.drawLine((int)rectShape.getX()+(int)rectShape.getWidth(), (int)rectShape.getY(),
                 (int)rectShape.getX()+(int)rectShape.getWidth()+frameSize-1, (int)rectShape.getY()-frameSize+1);
      g.drawLine((int)rectShape.getX(), (int)rectShape.getY()+ (int)rectShape.getHeight(),
                 (int)rectShape.getX()-frameSize+1, (int)rectShape.getY()+(int)rectShape.getHeight()+frameSize-1);
      g.drawLine((int)rectShape.getX()+ (int)rectShape.getWidth(), (int)rectShape.getY()+ (int)rectShape.getHeight(),
                 (int)rectShape.getX()+(int)rectShape.getWidth()+frameSize-1, (int)rectShape.getY()+(int)rectShape.getHeight()+frameSize-1);
    }
    
    g.setColor(oldColor);
    g.setStroke(oldStroke);
  }


  public double getLevel()
  {
    return level;
  }

  /**
   * Negative levels are ignored and values above 1 are clamped to 1; listeners and the graph are
   * then told of the change.
   */
  public void setLevel(double level)
  {
    if (level < 0)
      return;

    if (level > 1)
      level = 1;
  
    this.level = level;
    notifyShapeChanged();
    ((DefaultGraphable)this).notifyChange();
  }

  /**
   * Returns the part of the source's area that did not fit, and records a bucket unless none of
   * the source's paint went in.
   */
  public double fillWithShapeArea(ShapePaintRectangleView source)
  {
    double paintLeft = fillWithArea(source.getShapeModel().getArea());
    addPaintBucket(source, paintLeft);
    
    return paintLeft;
  }
  
  /**
   * @param areaSource the area of paint to pour in
   * @return the paint left if any, the amount of area+paint wasted
   */
  public double fillWithArea(double areaSource)
  {
    // With area 100 at level 0.5 and 80 poured in, 50 is needed and 30 overflows and is returned.
    // The level becomes 1.3, which setLevel clamps to 1.
    double area = getShapeModel().getArea();

    double areaFilled = area * getLevel();
    
    double areaNeeded = area - areaFilled;
    
    double areaTooMuch = areaSource - areaNeeded;
    if (areaTooMuch < 0)
      areaTooMuch = 0;

    double d = areaSource/area;

    setLevel(level + d);
    return areaTooMuch;
  }
  
  /**
   * The label counts buckets, the last one counted fractionally when some paint was left. With
   * source area 80, 30 left and two buckets, the label is 1 + 50/80 = 1.625, passed to
   * MathUtil.getStringRound with 2.
   */
  protected void addPaintBucket(ShapePaintRectangleView source, double paintLeft)
  {
    double sourceA = source.getShapeModel().getArea();
    if (paintLeft >= sourceA)
      return; // no display for source without paint
    
    paintBucket.setDefaultDisplayOffset(new Point2D.Double(10, 20));
    updateBucketPosition(paintBucket, 0);
    numberBuckets++;
    double nLabel = getPaintBucketCount();
    
    if (paintLeft != 0){
      nLabel--;
      nLabel = nLabel+(sourceA-paintLeft)/sourceA;
    }
      
    
    paintBucket.setBucketLabel("  "+MathUtil.getStringRound(nLabel, 2), 0);
    
    setCurrentSourceShape(source);
  }
  
  /**
   * The bucket is anchored at the rectangle's top-right corner and offset left by the width plus
   * 20, shifted 25 pixels per position. With the default offset (10, 20) at position 0, the offset
   * is (-10 - width, 15).
   */
  private void updateBucketPosition(AreaBucket areaB, int position)
  {
    double x = areaB.getDefaultDisplayOffset().getX();
    double y = areaB.getDefaultDisplayOffset().getY();
    
    x = x - rectShape.getWidth() - 20;
    x = x + (position*25);
    y = y - 5;
    
    areaB.setDisplayLocation(displayLocation.getX()+getWidth(), displayLocation.getY());
    areaB.setDisplayOffset(x, y);    
  }


  /**
   * Recomputes the label and both levels from the bucket count. If the buckets hold more than this
   * area, the count is cut to what fits: area 100, source area 40 and three buckets give 120, so
   * two full buckets plus 20/40 = 0.5, label 2.5, numberBuckets 3 and level 1. The source is then
   * emptied and refilled with its unused share, 20 here, leaving it at level 0.5.
   */
  protected void updatePaintBuckets()
  {
    paintBucket.setDefaultDisplayOffset(new Point2D.Double(10, 20));
    updateBucketPosition(paintBucket, 0);
    paintBucket.setBucketLabel("0", 0);

    if (currentSourceShape != null){
      int b = getPaintBucketCount();
      double remainder = 0.0;
      double areaS = currentSourceShape.getShapeModel().getArea();
      double areaPainted = b * areaS;
      double fullArea = getShapeModel().getArea();


      if (areaPainted > fullArea){
        b = (int)Math.floor(fullArea/areaS);
        double fragPainted = fullArea - areaS*b;
        remainder = fragPainted / areaS;
        areaPainted = b*areaS+fragPainted;
        numberBuckets = b+1; 
      }
      
      double nLabel = b + remainder;
      
      paintBucket.setBucketLabel ("  "+MathUtil.getStringRound(nLabel, 2), 0);
      // Assigned directly rather than through setLevel, so no change notification is sent from
      // inside update.
      this.level = areaPainted/fullArea;
      currentSourceShape.setLevel(0);
      currentSourceShape.fillWithArea((1.0-remainder)*areaS);
    }
    
  }


  /**
   * Only the count is cleared; the current source and the level stay as they are.
   */
  public void clearPaintBuckets()
  {
    numberBuckets = 0;
  }

  public boolean isHighlighted()
  {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted)
  {
    if (this.highlighted == highlighted)
      return;

    this.highlighted = highlighted;
    ((DefaultGraphable)this).notifyChange();
  }

  public int getPaintBucketCount()
  {
    return numberBuckets;
  }

  public boolean isAvailableToPaint()
  {
    return availableToPaint;
  }

  public void setAvailableToPaint(boolean availableToPaint)
  {
    this.availableToPaint = availableToPaint;
  }

  public boolean isShowLevelLines()
  {
    return showLevelLines;
  }

  public void setShowLevelLines(boolean showLevelLines)
  {
    this.showLevelLines = showLevelLines;
  }

  /**
   * The bucket shares this view's graph area, so it draws in the same place.
   */
  public void setGraphArea(GraphArea area)
  {
    super.setGraphArea(area);
    ((DefaultGraphable)paintBucket).setGraphArea(((DefaultDrawable)this).graphArea);
  }

  public ShapeModel getCurrentSourceShape()
  {
    if (currentSourceShape == null)
      return null;
    return currentSourceShape.getShapeModel();
  }

  /**
   * This view listens to shape changes of the current source only; the registration moves with the
   * source.
   */
  public void setCurrentSourceShape(ShapePaintRectangleView sourcePS)
  {
    if (currentSourceShape != null)
      currentSourceShape.removeShapeListener(this);
    
    currentSourceShape = sourcePS;
    
    if (currentSourceShape != null)
      currentSourceShape.addShapeListener(this);
  }

}
