/*
 * Paints evenly spaced horizontal and vertical lines inside the element's bounds, counted outward
 * from an origin, and snaps coordinates onto the same spacing. paintSpecific walks from the origin
 * in four directions and picks a minor, major or axis color for each line. getClosestX/Y, reached
 * through tuneX/tuneY, round a coordinate to the nearest subdivision and can pull it back inside
 * the tuner limits. Spacing is kept in pixels, either set directly or converted from centimetres
 * by JPartWorld. The origin is the element's bottom-left corner unless setGridOrigin has been
 * called.
 */
package org.elvelia.collisions.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import org.elvelia.collisions.engine.JPartWorld;

/**
 * Draws a grid which shows a set of lines with equal spacing (along either
 * or both axes) starting from a fixed point. The grid shows
 * two sets of lines: minor and major. The minor grid shows more lines
 * compared to the major grid which have a different color.
 */
public final class PassiveGrid extends PassiveElement 
                                          implements CCCoordinateTuner {
  /**
   * Pixel spacing: intervalY spaces the horizontal lines and intervalX the vertical ones; zero
   * suppresses that set of lines.
   */
  private float intervalX, intervalY;  
  /**
   * Spacing in centimetres, kept so adjustIntervalCm can recompute the pixel spacing.
   */
  private float intervalCmX, intervalCmY;
  /**
   * Divides the spacing into finer steps for snapping only, never for drawing; the setters keep it
   * within 1 to 10.
   */
  private int   scaleSnapX = 1, scaleSnapY = 1;
  /**
   * colorLineX colors horizontal lines and colorLineY vertical lines, matching getColorX and
   * getColorY in paintSpecific.
   */
  private Color colorLineX, colorLineY;
  private Color colorLineXMajor, colorLineYMajor;
  /**
   * Null means the axis line falls back to the major or minor color in getColorAxisX/Y.
   */
  private Color colorLineXOrigin = null, colorLineYOrigin = null;
  
  /**
   * Bounds in the same coordinates as the snapped result, applied only while useTunerLimits is
   * true.
   */
  private float tunerMinX, tunerMaxX, tunerMinY, tunerMaxY;
  private boolean useTunerLimits = false;
  
  /**
   * Every Nth line counted from the origin is major; majorIntervalY applies to horizontal lines,
   * majorIntervalX to vertical ones, and zero means no major lines.
   */
  private int majorIntervalX, majorIntervalY;
  private float originX, originY;
  private boolean originSet = false;
  private boolean drawOriginBox =  false;
  
  /**
   * Names every field of the grid as a string, in declaration order.
   */
  public static String[] propertiesToSerialize = new String[] {
    "intervalX","intervalY",
    "intervalCmX","intervalCmY",
    "scaleSnapX", "scaleSnapY",
    "colorLineX","colorLineY","colorLineXMajor","colorLineYMajor",
    "colorLineXOrigin", "colorLineYOrigin",
    "tunerMinX", "tunerMaxX", "tunerMinY", "tunerMaxY",
    "useTunerLimits",
    "majorIntervalX","majorIntervalY","originX","originY","originSet",  
    "drawOriginBox"    
  };
  
  void loadFromInstance (PassiveElement element) {
    load (element);
  }  
  
  /**
   * Copies spacing, snap factors and minor and major colors from another grid; origin, major
   * intervals, axis colors, tuner limits and the origin box are left as they are.
   */
  public void load (PassiveElement element) {
    super.load (element);
    if (element instanceof PassiveGrid) {
      intervalX      = ((PassiveGrid)element).intervalX;
      intervalY      = ((PassiveGrid)element).intervalY;
      intervalCmX    = ((PassiveGrid)element).intervalCmX;
      intervalCmY    = ((PassiveGrid)element).intervalCmY;
      scaleSnapX     = ((PassiveGrid)element).scaleSnapX;
      scaleSnapY     = ((PassiveGrid)element).scaleSnapY;
      setColor    (((PassiveGrid)element).colorLineX,((PassiveGrid)element).colorLineY);
      setColorMajor (((PassiveGrid)element).colorLineXMajor,((PassiveGrid)element).colorLineYMajor);
    }
   }  

  /**
   * setIntervalPixels ignores non-positive values, so an interval of 0 leaves the pixel spacing at
   * 0 until something else sets it.
   */
  protected PassiveGrid(int interval) {
    setColor      (new Color(0xBE,0xD2,0xD2),new Color(0xBE,0xD2,0xD2));  
    setColorMajor (new Color(0x66,0x93,0x93),new Color(0x82,0xa8,0xa8));
    setIntervalPixels (interval, interval);
    setIntervalMajor (0,0);
  }
  
  public PassiveGrid() {  
    this (0);
    // Gives one-centimetre squares, converted to pixels by JPartWorld.
    setIntervalCm (1f, 1f);
  }
  
  public void setGridOrigin (int x, int y) {
    originSet = true;
    originX = x;
    originY = y;
  }
  
  public float getGridOriginX () {
    if (originSet) return originX;
    // Without an explicit origin, x defaults to the element's left edge.
    return super.posx;
  }

 public float getGridOriginY () {
    if (originSet) return originY;
    // Defaults to the bottom pixel row: posy 10 and height 100 give 109.
    return super.posy + getSize().height - 1;
 }
    
  public boolean getDrawOriginBox() {return drawOriginBox;}
  public void setDrawOriginBox (boolean b) {drawOriginBox = b;}
   
  /**
   * Each set of lines is drawn in two passes outward from the origin. The line at distance 0 is
   * drawn in both passes, and the second pass paints it in the axis color.
   */
  protected void paintSpecific (Graphics g, Graphics sg) {
    float i, centerX = getGridOriginX();
    float centerY = getGridOriginY();
    Color oldColor = g.getColor();

    if (drawOriginBox) {
      g.setColor (Color.black);
      // Width and height 4 cover five pixels, centred on the origin.
      g.drawRect((int)centerX-2, (int)centerY-2, 4,4);      
    }

    int x1, x2, y1, y2;
 
    // Besides hiding the lines, this check keeps the loops from never ending, since i += 0 would
    // never advance.
    if (intervalY != 0) {
      // Horizontal lines from the origin upwards
      for (i = 0; i <= centerY - super.posy; i += intervalY) {
        // Math.round(i / intervalY) is the line's index from the origin: with spacing 10 and a
        // major interval of 5, lines at 0, 50 and 100 pixels are major.
        if (majorIntervalY != 0 && Math.round(i / intervalY) % majorIntervalY == 0) {
          g.setColor (getColorMajorX());
        } else {
          g.setColor (getColorX());
        }
        x1 = Math.round (super.posx);
        x2 = x1+getSize().width;
        y2 = y1 = Math.round (centerY-i);
        // An explicit origin may lie outside the element, so lines falling beyond its top or
        // bottom are skipped.
        if (y1 < super.posy || y1 > super.posy+getSize().height) continue;
        g.drawLine (x1, y1, x2, y2);
      }

      // Horizontal lines from the origin downwards
      for (i = 0; i <= super.posy+getSize().height-centerY; i+=intervalY) {
        // The origin line is the horizontal axis; being drawn after the upward pass, its axis
        // color is the one that stays visible.
        if (i == 0) {
          g.setColor (getColorAxisX());
        } else if (majorIntervalY != 0 && Math.round(i / intervalY) % majorIntervalY == 0) {
          g.setColor (getColorMajorX());
        } else {
          g.setColor (getColorX());
        }
        x1 = Math.round (super.posx);
        x2 = x1+getSize().width;
        y2 = y1 = Math.round(centerY+i);
        if (y1 < super.posy || y1 > super.posy+getSize().height) continue;
        g.drawLine (x1, y1, x2, y2);
      }
    }

    if (intervalX != 0) {
      // Vertical lines from the origin to the left
      for (i = 0; i <= centerX - super.posx; i+=intervalX) {
        // Vertical lines use the Y colors.
        if (majorIntervalX != 0 && Math.round(i / intervalX) % majorIntervalX == 0) {
          g.setColor (getColorMajorY());
        } else {
          g.setColor (getColorY());
        }
        x2 = x1 = Math.round(centerX-i);
        y1 = Math.round(super.posy);
        y2 = y1 + getSize().height;
        if (x1 < super.posx || x1 > super.posx+getSize().width) continue;
        g.drawLine (x1, y1, x2, y2);
      }

      // Vertical lines from the origin to the right
      for (i = 0; i <= super.posx + getSize().width - centerX; i+=intervalX) {
        // The vertical axis, painted over the line the leftward pass drew at the same x.
        if (i == 0) {
          g.setColor (getColorAxisY());
        } else if (majorIntervalX != 0 && Math.round(i / intervalX) % majorIntervalX == 0) {
          g.setColor (getColorMajorY());
        } else {
          g.setColor (getColorY());
        }
        x2 = x1 = Math.round(centerX+i);
        y1 = Math.round(super.posy);
        y2 = y1+getSize().height;
        if (x1 < super.posx || x1 > super.posx+getSize().width) continue;
        g.drawLine (x1, y1, x2, y2);
      } 
    }

    // Restores the caller's color so later painting on the shared Graphics is unaffected.
    g.setColor (oldColor);
  }

  public void setColor (Color colX, Color colY) {
    colorLineX = colX;
    colorLineY = colY;
  }

  public void setColorMajor (Color colX, Color colY) {
    colorLineXMajor = colX;
    colorLineYMajor = colY;
  }  
  
  /**
   * Passing null restores the fallback to major or minor colors.
   */
  public void setColorAxis   (Color colX, Color colY) {
    colorLineXOrigin = colX;
    colorLineYOrigin = colY;
  }
  
  public boolean isColorAxisXSet () {
    if (colorLineXOrigin == null) return false;
    return true;
  }
  public boolean isColorAxisYSet () {
    if (colorLineYOrigin == null) return false;
    return true;
  }
  /**
   * True when either axis has its own color.
   */
  public boolean isColorAxisSet () {
    if (!isColorAxisXSet() && !isColorAxisYSet()) return false;
    return true;
  }
    
  public Color getColorX () {
    return colorLineX;
  }

  public Color getColorY () {
    return colorLineY;
  }
  
  public Color getColorMajorX () {
    return colorLineXMajor;
  }

  public Color getColorMajorY () {
    return colorLineYMajor;
  }
  
  /**
   * With no axis color set, the axis takes the major color when major lines exist: majorIntervalY
   * 5 gives the major color, and 0 gives the minor one.
   */
  public Color getColorAxisX() {
    if (colorLineXOrigin == null) {
      // if there are major ticks, default is to color this axis in major-tick color
      if (majorIntervalY != 0)
        return getColorMajorX();
      else
        return getColorX();
    }
    return colorLineXOrigin;
  }    

  public Color getColorAxisY() {
    if (colorLineYOrigin == null) {
      // if there are major ticks, default is to color this axis in major-tick color
      if (majorIntervalX != 0) 
        return getColorMajorY();
      else
        return getColorY();
    }
    return colorLineYOrigin;
  }

  /**
   * Rounds the float spacing, so 37.8 pixels reports 38.
   */
  public int getIntervalXPixels() {
    return Math.round (intervalX);
  }

  public int getIntervalYPixels() {
    return Math.round (intervalY);
  }

  /**
   * Both values must be positive or neither changes; intervalCm is not updated, so a later
   * adjustIntervalCm replaces this spacing.
   */
  public void setIntervalPixels (int intervalX, int intervalY) {
    if (intervalX > 0 && intervalY > 0) {      
      this.intervalX = intervalX;
      this.intervalY = intervalY;
    }
  }

  public void setIntervalCm (float xcm, float ycm) {
    if (xcm > 0 && ycm > 0) {
      intervalCmX = xcm;
      intervalCmY = ycm;

      intervalX = JPartWorld.getPxFromCm (xcm);
      intervalY = JPartWorld.getPxFromCm (ycm);
    }
  }
  
  /**
   * Truncates to whole centimetres: 2.7 becomes 2, and 0.5 becomes 0, which setIntervalCm rejects,
   * leaving everything unchanged.
   */
  public void adjustIntervalCm () {
    setIntervalCm ((int)intervalCmX, (int)intervalCmY);
  }

  /**
   * Zero is allowed and turns major lines off on that axis.
   */
  public void setIntervalMajor (int intervalX, int intervalY) {
    if (intervalX >= 0 && intervalY >= 0) {
      majorIntervalX = intervalX;
      majorIntervalY = intervalY;
    }
  }

  public int getScaleSnapX() {return scaleSnapX;};
  /**
   * Values outside 1 to 10 are ignored.
   */
  public void setScaleSnapX (int v) {if (v>=1 && v<= 10) scaleSnapX=v;}
  
  public int getScaleSnapY() {return scaleSnapY;};
  public void setScaleSnapY (int v) {if (v>=1 && v<= 10) scaleSnapY=v;}
  
  /**
   * The step is intervalX / scaleSnapX. With origin 10, spacing 20 and snap 2, the step is 10, and
   * valX 34 gives n = 2.4, rounded to 2, so 30. With limits 35 to 100, n steps to 3.4, giving 40.
   */
  public float getClosestX (int valX) {
    float centerX = getGridOriginX();
    getGridOriginY();
     
    // Snap to the nearest subdivision, then step back inside the tuner limits
    float n = ((float)(valX - centerX) / (float)(intervalX/scaleSnapX));
    float res = centerX + Math.round(n) * (intervalX/scaleSnapX);
    if (useTunerLimits) {
      if (res < tunerMinX) {
        // The second condition ends the walk once it has passed the opposite limit.
        while (res < tunerMinX && res <= tunerMaxX) {
          n++;
          res = centerX + Math.round(n) * (intervalX/scaleSnapX);
        }
      } else if (res > tunerMaxX) {
        while (res > tunerMaxX && res >= tunerMinX) {
          n--;
          res = centerX + Math.round(n) * (intervalX/scaleSnapX);
        }
      }
    }
    return res;
  }
   
  /**
   * Works like getClosestX, using the vertical spacing, snap factor and limits.
   */
  public float getClosestY (int valY) {
    getGridOriginX();
    float centerY = getGridOriginY();

    float n = ((float)(valY - centerY) / (float)(intervalY/scaleSnapY));
    float res = centerY + Math.round(n) * (intervalY/scaleSnapY);
    
    if (useTunerLimits) {
      if (res < tunerMinY) {
        while (res < tunerMinY && res <= tunerMaxY) {
          n++;
          res = centerY + Math.round(n) * (intervalY/scaleSnapY);
        }
      } else if (res > tunerMaxY) {
        while (res > tunerMaxY && res >= tunerMinY) {
          n--;
          res = centerY + Math.round(n) * (intervalY/scaleSnapY);
        }
      }
    }
    return res;    
  }

  /**
   * The coordinate is first rounded to a whole pixel, then snapped.
   */
  public float tuneX (float x) {return getClosestX (Math.round(x));}
  public float tuneY (float y) {return getClosestY (Math.round(y));}  
  
  public void setUseTunerLimits (boolean b) {useTunerLimits = b;}
  public boolean getUseTunerLimits () {return useTunerLimits;}
  
    
  /**
   * Both ranges must have min strictly below max or none of the four limits change; this does not
   * switch the limits on.
   */
  public void setTunerLimits (float minX, float maxX, float minY, float maxY) {
    if (minX < maxX && minY < maxY) {
      tunerMinX = minX;
      tunerMaxX = maxX;
      tunerMinY = minY;
      tunerMaxY = maxY;
    }
  }
}
