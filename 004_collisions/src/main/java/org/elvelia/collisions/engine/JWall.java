/*
 * Models a straight wall segment with a thickness for the collision world. It stores two endpoints
 * with x1 never greater than x2, derives an orientation (horizontal, vertical or free) and a unit
 * direction cosA/sinA, and paints itself either as stacked lines or as a filled quadrilateral.
 * Every geometry change, from the factories, the up/down/left/right moves or mouse dragging, goes
 * through setGeometry, which keeps orientation, angle and halfThickness in step with the
 * endpoints. A constant-temperature mode feeds calcEnergyKoeff and the wall colour. startDrag must
 * run before doDrag or endDrag because it records the grab offset and the rotation pivot.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.CCInfoDrawer;
import org.elvelia.collisions.ui.GUIPanel;

public class JWall  extends             JWorldElement 
{
  /**
   * setGeometry picks the mode from the ends: equal x ends give vertical (a zero-length wall
   * included), equal y ends give horizontal, and anything else gives free.
   */
  public static final int WALL_MODE_HORIZONTAL= 1;
  public static final int WALL_MODE_VERTICAL=   2;
  public static final int WALL_MODE_FREE=       0;
  
  public int wallMode= WALL_MODE_HORIZONTAL;
  /**
   * Current endpoints, plus the starting endpoints (ix1..iy2) that initElement copies back;
   * setGeometry keeps x1 <= x2 for the current pair only.
   */
  public float x1, ix1;
  public float y1, iy1;
  public float x2, ix2;
  public float y2, iy2;
  /**
   * Starting velocity, captured by rememberCurrVelAsInit and restored by initElement.
   */
  private float ivx, ivy;

  
  /**
   * setThickness keeps thickness and halfThickness together; this initializer gives 2 for the
   * default 5, the same value getHalfThickness(5) returns.
   */
  public float thickness=DEFAULT_THICKNESS;
  public int halfThickness=(int)(thickness/2);

  /**
   * Values for the isVertical flag of the createWall overloads.
   */
  public final static boolean VERTICAL_WALL=true;
  public final static boolean HORIZONTAL_WALL=false; 
  
  /**
   * Movement limits, also passed to the superclass; they stay at ±30000 until setConstraints
   * replaces them.
   */
  private float constrainXLeft=-30000;
  private float constrainXRight=+30000;
  private float constrainYUp=-30000;
  private float constrainYDown=+30000;
  private boolean moveable=false;
  
  public static final float DEFAULT_MASS=10;
  public static final float DEFAULT_THICKNESS=5;
  
  /**
   * Set by startDrag: the cursor offset from the first end in panel coordinates, and that end in
   * world coordinates, which serves as the fixed pivot when dragMode is 8.
   */
  private float posXstartDrag, posYstartDrag;
  private float posXPivoteRotating, posYPivoteRotating; 
  
  // drag modes: 0 moves the whole wall, 8 rotates it around its first end
  protected int dragMode=0;


  public boolean faceCollision;
  
  public JWall()
  {
    super();
    super.mass= DEFAULT_MASS;        
  }
  
  /**
   * Restores the stored starting endpoints and velocity. setGeometry then recomputes wallMode, the
   * angle and halfThickness, and swaps the ends if ix1 exceeds ix2; any exception it throws is
   * ignored.
   */
  public void initElement()
  {
    x1=ix1;
    y1=iy1;
    x2=ix2; 
    y2=iy2;          
    try
    {
      setGeometry(x1, y1, x2, y2, thickness);
    } catch (Exception e)
    {
    }
    this.setVx(ivx);
    this.setVy(ivy);
  }
  
  public void rememberCurrPosAsInit()
  {
    ix1= x1; 
    iy1= y1;
    ix2= x2;
    iy2= y2;          
  }

  public void rememberCurrVelAsInit()
  {
    ivx= super.vx;
    ivy= super.vy;    
  }
    
  /**
   * Unit direction set by setGeometry: (1,0) for horizontal walls and (0,1) for vertical ones. In
   * free mode sinA is always positive, so the vector points from the end with the smaller y to the
   * end with the larger y.
   */
  private float cosA=1;
  private float sinA=0;

  public float getCosA()
  {
    return cosA;
  }  
  public float getSinA()
  {
    return sinA;
  }  
  
  /**
   * Builds an axis-aligned wall from (wx0, wy0), extending toward larger y when vertical and
   * toward larger x otherwise.
   */
  public static JWall createWall(float wx0, float wy0, float length
                                 , float wt, boolean isVertical)
  {
    if (isVertical)
      return JWall.createWall(wx0, wy0, wx0, wy0+length, wt);
    else
      return JWall.createWall(wx0, wy0, wx0+length, wy0, wt); 
  }
  
  /**
   * Any exception during setup is ignored, so the caller gets whatever object was built, or null
   * if construction itself failed.
   */
  public static JWall createWall(float wx1, float wy1, float wx2, float wy2
                                 , float wt)
  {
    JWall wall=null;
    try
    {
      wall= new JWall();
      wall.setGeometry(wx1, wy1, wx2, wy2, wt);      
      wall.rememberCurrAllAsInit();
    } catch (Exception e)
    {
    }
    
    return wall;
  }

  /**
   * angle is in degrees and is converted to radians; the second end is the start plus length along
   * (cos, sin). Example: angle 30 and length 10 from (0,0) give about (8.66, 5.0).
   */
  public static JWall createSlopedWall(float wx, float wy, float length, float angle
                                 , float wt)
  {
    JWall wall=null;
    try
    {
      wall= new JWall();
      wall.setGeometry(wx, wy, wx + length*(float)Math.cos(Math.PI * angle / 180)
                                   , wy + length*(float)Math.sin(Math.PI * angle / 180)
                                   , wt);      
      wall.rememberCurrAllAsInit();
    } catch (Exception e)
    {
    }
    
    return wall;
  }
  
  /**
   * Same as the world-coordinate overload, but setGeometry converts the points from panel to world
   * coordinates.
   */
  public static JWall createWall(GUIPanel panel
                , float wx0, float wy0, float length
                , float wt, boolean isVertical)
  {
    if (isVertical)
      return JWall.createWall(panel, wx0,wy0,wx0, wy0+length, wt);
    else
      return JWall.createWall(panel, wx0,wy0,wx0+length,wy0, wt);             
  }
  
  public static JWall createWall(GUIPanel panel
                , float wx1, float wy1, float wx2, float wy2
                , float wt)
  {
    JWall wall=null;
    try
    {
      wall= new JWall();
      wall.setGeometry(panel, wx1, wy1, wx2, wy2, wt);      
      wall.rememberCurrAllAsInit();
      
    } catch (Exception e)
    {
    }
    return wall;
  }
  
  /**
   * Accepts a float[5] laid out as x1, y1, x2, y2, thickness. Null, any other type or any other
   * length throws before a field changes.
   */
  public void setGeometry(Object object) throws Exception
  {
    boolean wasOK=true;
    float[] intGeom=null;
    
    if (object==null || ! (object instanceof float[]))
    {
      wasOK=false;
    }
    else
      intGeom=(float[])object;

    if (wasOK && intGeom.length!=5)
    {
      wasOK=false;
    }

    if (!wasOK)
      throw new Exception("Can't set Geometry for DimaTestGUIElement");
      
    setGeometry(intGeom[0],intGeom[1],intGeom[2],intGeom[3],intGeom[4]);    
  }
  
  /**
   * Rounds t and halves it, dropping the remainder: 5 gives 2 and 6 gives 3. paint uses the result
   * as the range of line offsets on each side of the centre line.
   */
  public static int getHalfThickness(float t)
  {
    int ht=(int)JPartWorld.round(t);

    if ((ht)%2 != 0)
      ht=(ht-1)/2;
    else
      ht=(ht)/2;    

    return ht;    
  }
  
  
  /**
   * Same steps as the world-coordinate setGeometry, except that with a non-null panel each input
   * coordinate first passes through the panel-to-world tuner. A null panel takes the values as
   * world coordinates.
   */
  public void setGeometry(GUIPanel panel, float x1, float y1, float x2, float y2, float thickness) throws Exception
  {
    float xx1=panel==null?x1:panel.getPanelToWorldCoordinateTuner().tuneX(x1); 
    float yy1=panel==null?y1:panel.getPanelToWorldCoordinateTuner().tuneY(y1); 
    float xx2=panel==null?x2:panel.getPanelToWorldCoordinateTuner().tuneX(x2); 
    float yy2=panel==null?y2:panel.getPanelToWorldCoordinateTuner().tuneY(y2);
    
    // Orders the ends so that x1 <= x2; the move, drag and paint code all take spans as x2-x1.
    if (xx1<=xx2)
    {
      this.x1= xx1;
      this.y1= yy1;
      this.x2= xx2;
      this.y2= yy2;        
    }
    else
    {
      this.x1= xx2;
      this.y1= yy2;
      this.x2= xx1;
      this.y2= yy1;
    }
              
    // Only a wall slanted in both axes is free.
    if (this.x1!=this.x2 && this.y1!=this.y2)
    {     
      wallMode=WALL_MODE_FREE;
    
      float tga= (this.y2-this.y1) / (this.x2-this.x1);
      
      cosA=1/(float)Math.sqrt(1+tga*tga);
      if (this.y1>this.y2)
        cosA=-cosA;
      
      sinA=cosA*tga;          
    }
    else
    {
      wallMode=(this.x1==this.x2)?WALL_MODE_VERTICAL:WALL_MODE_HORIZONTAL;
      if (wallMode==WALL_MODE_VERTICAL)
      {
        cosA=0;
        sinA=1;      
      }
      else
      {
        cosA=1;
        sinA=0;
      }
    }

    // Runs last so halfThickness follows the thickness that was passed in.
    setThickness(thickness);
  }
  
  /**
   * Normalizes the endpoint order, classifies the wall and computes cosA/sinA, then applies the
   * thickness.
   */
  public void setGeometry(float x1, float y1, float x2, float y2, float thickness) throws Exception
  {
    if (x1<=x2)
    {
      this.x1= x1;
      this.y1= y1;
      this.x2= x2;
      this.y2= y2;        
    }
    else
    {
      this.x1= x2;
      this.y1= y2;
      this.x2= x1;
      this.y2= y1;
    }
              
    if (this.x1!=this.x2 && this.y1!=this.y2)
    {     
      wallMode=WALL_MODE_FREE;
    
      // x2-x1 is positive here because of the swap above, so tga carries the sign of the slope.
      float tga= (this.y2-this.y1) / (this.x2-this.x1);
      
      // Worked example: ends (0,4) and (3,0) give tga -4/3 and cosA 0.6, which is negated to -0.6
      // because y1 > y2, so sinA = -0.6 * -4/3 = 0.8. Ends (0,0) and (3,4) give cosA 0.6 and sinA
      // 0.8.
      cosA=1/(float)Math.sqrt(1+tga*tga);
      if (this.y1>this.y2)
        cosA=-cosA;           
      
      sinA=cosA*tga;          
    }
    else
    {
      wallMode=(this.x1==this.x2)?WALL_MODE_VERTICAL:WALL_MODE_HORIZONTAL;
      if (wallMode==WALL_MODE_VERTICAL)
      {
        cosA=0;
        sinA=1;      
      }
      else
      {
        cosA=1;
        sinA=0;
      }
    }

    setThickness(thickness);
      
  }
  
  /**
   * This overload and the panel one below reset thickness to DEFAULT_THICKNESS, discarding any
   * custom thickness.
   */
  public void setGeometry(float x1, float y1, float x2, float y2) throws Exception
  {
    setGeometry(x1, y1, x2, y2, DEFAULT_THICKNESS);
  }
  
  public void setGeometry(GUIPanel panel, float x1, float y1, float x2, float y2) throws Exception
  {
    setGeometry(panel, x1, y1, x2, y2, DEFAULT_THICKNESS);
  }  
  
  /**
   * Takes a temperature colour from the world model only in constant-temperature mode with a
   * nonzero conduction coefficient. Otherwise, or when the model returns null, it falls back to
   * the inherited colour.
   */
  public Color getColor()
  {
    if (getWorldModel()!=null && wallTemperatureMode==WALL_TEMP_CONST
        && getHeatConductKoeff()!=0)
    {
      Color col=getWorldModel().calculateColor(getTemperature());
      
      if (col==null)
        return super.getColor();
      else
        return col;
    }
    else
      return super.getColor();
  }

  /**
   * The selection box spans the wall's x and y extents. Each extent is forced to 5 when its
   * magnitude is under 5, so axis-aligned walls still get a visible box; a negative height of
   * magnitude 5 or more passes through unchanged.
   */
  public void paintSelection(Graphics g)
  {
    int selWidth=Math.round(x2-x1);
    int selHeight=Math.round(y2-y1);

    if (Math.abs(selWidth)<5)
      selWidth=5;
    if (Math.abs(selHeight)<5)
      selHeight=5;    
    
    this.paintSelection(g, selWidth, selHeight);
  }  

  /**
   * Draws nothing when hidden or without a world model, and restores the previous graphics colour
   * afterwards.
   */
  public void paint(Graphics g, Graphics sg)
  {
    if (!isVisible())
    {
      return;
    }
    if (getWorldModel()==null)
      return;
    Color cl=g.getColor();
    g.setColor(getColor());
    if (wallMode==WALL_MODE_FREE)
    {     
      // A free wall becomes a filled quadrilateral: each end, in panel coordinates, is shifted by
      // halfThickness*sinA in x and halfThickness*cosA in y to both sides.
      float lcosa=halfThickness*cosA;
      float lsina=halfThickness*sinA;
      float px1=getWorldModel().getWorldToPanelCoordinateTuner().tuneX(x1);
      float py1=getWorldModel().getWorldToPanelCoordinateTuner().tuneY(y1);
      float px2=getWorldModel().getWorldToPanelCoordinateTuner().tuneX(x2);
      float py2=getWorldModel().getWorldToPanelCoordinateTuner().tuneY(y2);
      int px[]= new int[4];
      int py[]= new int[4];
      // Both branches list the corners in ring order end1, end2, end2, end1, with indices 0..1 on
      // one side and 2..3 on the other, so the polygon never crosses itself. They differ only in
      // which side comes first.
      if (cosA<0)
      {
        px[0]=Math.round(px1 + lsina);
        py[0]=Math.round(py1 + lcosa);
        px[3]=Math.round(px1 - lsina);
        py[3]=Math.round(py1 - lcosa);
        px[1]=Math.round(px2 + lsina);
        py[1]=Math.round(py2 + lcosa);
        px[2]=Math.round(px2 - lsina);
        py[2]=Math.round(py2 - lcosa);
      }
      else
      {
        px[0]=Math.round(px1 - lsina);
        py[0]=Math.round(py1 - lcosa);
        px[3]=Math.round(px1 + lsina);
        py[3]=Math.round(py1 + lcosa);
        px[1]=Math.round(px2 - lsina);
        py[1]=Math.round(py2 - lcosa);
        px[2]=Math.round(px2 + lsina);
        py[2]=Math.round(py2 + lcosa);
      }      
      g.fillPolygon(px, py, 4);
    }
    else 
    {
      float tempFloat;
      
      tempFloat= getWorldModel().getWorldToPanelCoordinateTuner().tuneX(x1);
      int xb=JPartWorld.round(tempFloat);
      tempFloat= getWorldModel().getWorldToPanelCoordinateTuner().tuneY(y1);
      int yb=JPartWorld.round(tempFloat);
      tempFloat= getWorldModel().getWorldToPanelCoordinateTuner().tuneX(x2);
      int xe=JPartWorld.round(tempFloat);
      tempFloat= getWorldModel().getWorldToPanelCoordinateTuner().tuneY(y2);
      int ye=JPartWorld.round(tempFloat);            

      // An axis-aligned wall is drawn as 2*halfThickness+1 parallel lines; thickness 5 gives
      // halfThickness 2 and offsets -2..2. The do-while draws at least one line even when
      // halfThickness is 0.
      int i=-halfThickness;
      do
      {
        if (wallMode==WALL_MODE_VERTICAL)
          g.drawLine(xb+i, yb, xe+i, ye);
        else if (wallMode==WALL_MODE_HORIZONTAL)
          g.drawLine(xb, yb+i, xe, ye+i);
        i++;
      } while (i<=halfThickness);
    }                   
    g.setColor(cl);        
  }
  
  public static float getDefaultThickness()
  {
    return DEFAULT_THICKNESS;
  }
  
  /**
   * Moves the wall toward smaller y by delta, keeping its span, with y1 clamped at constrain.
   * Example: y1 10, y2 30, delta 15 and constrain 0 give y1 0 and y2 20. The component is
   * repainted if given, and errors are ignored.
   */
  public void up(float delta, float constrain, JComponent c)
  {
    getWorldModel();
    float yWall=y1-delta;
    float length=y2-y1;
    if (yWall<constrain)
      yWall=constrain;

    try
    {
      setGeometry(x1, yWall, x2, yWall+length, thickness);
      if (c!=null)
        c.repaint();
    } catch (Exception ex)
    {};
  }  

  /**
   * Mirror of up: moves toward larger y and clamps y2 at constrain, keeping the span.
   */
  public void down(float delta, float constrain, JComponent c)
  {
    float yWall=y2+delta;
    float length=y2-y1;            
    if (yWall>constrain)
      yWall=constrain;

    try
    {
    setGeometry(x1, yWall-length, x2, yWall, thickness);
    if (c!=null)
      c.repaint();
    } catch (Exception ex)
    {};
  }  
  
  /**
   * Horizontal counterpart of up: clamps x1 at constrain and shifts both ends by the same amount,
   * leaving the y values unchanged.
   */
  public void left(float delta, float constrain, JComponent c)
  {
    getWorldModel();
    float xWall=x1-delta;
    if (xWall<constrain)
      xWall= constrain;
    float length=x2-x1;
    try
    {                                               
      setGeometry(xWall, y1, xWall+length, y2, thickness);
      if (c!=null)
        c.repaint();
    } catch (Exception ex)
    {};                                                                                             
  }
  
  /**
   * Moves toward larger x with x2 clamped at constrain; since x1 <= x2, the length x2-x1 is never
   * negative.
   */
  public void right(float delta, float constrain, JComponent c)
  {
    getWorldModel();
    float xWall=x2+delta;  
    if (xWall>constrain)
      xWall= constrain;
    float length=x2-x1;
    try
    {      
      setGeometry(xWall-length, y1, xWall, y2, thickness);
      if (c!=null)
        c.repaint();  
    } catch (Exception ex)
    {};                                                                           
  }   
  public void setMoveable(boolean moveable)
  {
    this.moveable= moveable;
  }
  public boolean isMoveable()
  {
    return moveable;
  }

  public boolean isWallVertical()
  {
    return wallMode==WALL_MODE_VERTICAL;
  }

  public boolean isWallHorizontal()
  {
    return wallMode==WALL_MODE_HORIZONTAL;
  }
    
  /**
   * Keeps a local copy of the limits so the single-axis setters can pass the other axis through
   * unchanged.
   */
  public void setConstraints(float xLeft, float yUp, float xRight, float yDown)
  {
    super.setConstraints(xLeft, yUp, xRight, yDown);
    constrainXLeft=xLeft;
    constrainYUp=  yUp;
    constrainXRight=xRight; 
    constrainYDown= yDown;          
  }
  
  public void setYConstraints(float yUp, float yDown)
  {
    setConstraints(constrainXLeft,yUp,constrainXRight,yDown);
  }

  public void setXConstraints(float xLeft, float xRight)
  {
    setConstraints(xLeft,constrainYUp,xRight,constrainYDown);
  }

  public float getLeftConstraint()
  {
    return constrainXLeft;    
  }

  public float getUpConstraint()
  {
    return constrainYUp;
  }

  public float getRightConstraint()
  {
    return constrainXRight;
  }

  public float getDownConstraint()
  {
    return constrainYDown;
  }

  ////////////////////////////////////////////////////////////////////
  //  Wall Tempreature 
  ////////////////////////////////////////////////////////////////////
  float temperature=0;
  public static final int WALL_TEMP_NONE= 0;
  public static final int WALL_TEMP_CONST= 1;
   
  /**
   * Negative temperatures are clamped to 0.
   */
  public void setWallTemperature(float temperature)
  {
    this.temperature=temperature;
    if (this.temperature<0)
      this.temperature=0;
  }

  public float getTemperature()
  {
    return temperature;
  }

  public float getXTemperature()
  {
    return getTemperature();
  }

  public float getYTemperature()
  {
    return getTemperature();
  }
  
  /**
   * Momentum comes from the inherited mass and velocity; a wall's potential energy is reported as
   * zero.
   */
  public float getXMomentum()
  {
    return super.mass*super.vx;
  }

  public float getYMomentum()
  {
    return super.mass*super.vy;
  }

  public float getXPotentialEnergy()
  {
    return 0.0f;
  }

  public float getYPotentialEnergy()
  {
    return 0.0f;
  }

  int wallTemperatureMode= WALL_TEMP_NONE;

  /**
   * Any value other than 0 or 1 falls back to WALL_TEMP_NONE.
   */
  public void setWallTemperatureMode(int wallTemperatureMode)
  {
    this.wallTemperatureMode= wallTemperatureMode;
    if (this.wallTemperatureMode<0 || this.wallTemperatureMode>1)
      this.wallTemperatureMode= WALL_TEMP_NONE;
  }

  public int getWallTemperatureMode()
  {
    return wallTemperatureMode;
  }


  private static float DEFAULT_HEAT_COND_KOEFF=.5f;
  private float heatConductKoeff= DEFAULT_HEAT_COND_KOEFF;
  
  public static float getDefaultHeatConductKoeff()
  {
    return DEFAULT_HEAT_COND_KOEFF;
  }
 
  /**
   * Returns 0 outside constant-temperature mode, which also turns off the temperature colour in
   * getColor.
   */
  public float getHeatConductKoeff()
  {
    if (wallTemperatureMode==WALL_TEMP_CONST)
      return heatConductKoeff;
    else
      return 0.0f;
  }

  /**
   * A value outside [0,1] resets the coefficient to the default 0.5 instead of being clamped.
   */
  public void setHeatConductKoeff(float koeff)
  {
    if (koeff<0 || koeff>1)
      heatConductKoeff=getDefaultHeatConductKoeff();
    else
      heatConductKoeff= koeff;
  }

  /**
   * Returns 1 outside constant mode, otherwise 1 + k(Tw-Ta)/(Tw+Ta). Example: k 0.5, wall 300 and
   * atom 100 give 1 + 0.5*200/400 = 1.25; an atom hotter than the wall gives less than 1. For
   * non-negative temperatures the result lies in [1-k, 1+k].
   */
  public float calcEnergyKoeff(float atomTemperature)
  {
    if (wallTemperatureMode!=WALL_TEMP_CONST)
      return 1.0f;
    
    float wallTemperature=getTemperature();
    
    return 1.f+getHeatConductKoeff()
                                  *(wallTemperature-atomTemperature)
                                  /(wallTemperature+atomTemperature);       
  }

  /**
   * The position is the midpoint of the segment, and it doubles as the centre-of-mass point.
   */
  public float getX()
  {
    return (x1+x2)/2;
  }
  public float getY()
  {
    return (y1+y2)/2;
  }
  public float getCMPointX()
  {
    return getX();
  }
  public float getCMPointY()
  {
    return getY();
  }
  
  /**
   * This method can not be applied to the JWall. Calling this method
   * will throw the UnsupportedOperationException. Note, that settng 
   * the center of mass point of the JWall is undefined in general, so
   * you have to change <code>x1</code>, <code>y1</code>,
   * <code>x2</code>, <code>y2</code> fields to change positions of the wall
   * @param x
   * @throws UnsupportedOperationException
   */
  public void setCMPointX(float x) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException("setCMPointX can not be applied to the JWall");
  }
  
  /**
   * This method can not be applied to the JWall. Calling this method
   * will throw the UnsupportedOperationException. Note, that settng 
   * the center of mass point of the JWall is undefined in general, so
   * you have to change <code>x1</code>, <code>y1</code>,
   * <code>x2</code>, <code>y2</code> fields to change positions of the wall
   * @param y
   * @throws UnsupportedOperationException
   */
  public void setCMPointY(float y) throws UnsupportedOperationException
  {
    throw new UnsupportedOperationException("setCMPointY can not be applied to the JWall");
  }

  public void applyForce(CCForce force)
  {
    throw new UnsupportedOperationException("it's impossible apply a force to the wall");
  }
  
  /**
   * Hit test. For an axis-aligned wall the point must lie within the span and no more than
   * thickness+4 from the line. For a free wall the perpendicular distance must not exceed
   * thickness, and the foot of the perpendicular must fall inside the box spanned by the ends.
   */
  public boolean isPointOnTheWall(float x, float y)
  {
    boolean retValue= false;
    if (wallMode==WALL_MODE_VERTICAL)
    {
      if (y>=Math.min(y1, y2) && y<=Math.max(y1, y2))
      {
        retValue= (Math.abs(x-x1)<=thickness+4);
      }
    }
    else if (wallMode==WALL_MODE_HORIZONTAL)
    {
      if (x>=Math.min(x1, x2) && x<=Math.max(x1, x2))
      {
        retValue= (Math.abs(y-y1)<=thickness+4);
      }
    }
    else
    {
      // distance from the point to the wall line
      float tga=sinA/cosA;
      // In free mode tga is finite and nonzero. Example: for wall (0,0)-(4,4) with tga 1 and point
      // (3,1), d = |0-1+3|/sqrt(2) ≈ 1.41, then xi = (1+3)/2 = 2 and yi = 2, inside the box, so
      // the result is true.
      float d=Math.abs(y1 - y + tga*(x-x1))/(float)Math.sqrt(tga*tga+1);
      
      if (d>thickness)
        return retValue;

      // foot of the perpendicular from the point onto the wall line
      float xi=(y+x/tga-y1+x1*tga)/(tga+1/tga);
      // xi is where the wall line y1+tga(xi-x1) meets the line through the point with slope
      // -1/tga.
      float yi=y1+tga*(xi-x1);
      
      float xmin=Math.min(x1,x2);
      float ymin=Math.min(y1,y2);
      float xmax=Math.max(x1,x2);
      float ymax=Math.max(y1,y2);
      
      retValue= (xi>=xmin && xi<=xmax && yi>=ymin && yi<=ymax); 
    }

    return retValue;
  }
  
  public boolean isPointInside(float x, float y)
  {
    return isPointOnTheWall(x, y);
  }
  
  /**
   * Stores the grab offset so that moving keeps the cursor at the same spot on the wall. It also
   * stores the pivot, so rotation stays around the original first end even after setGeometry swaps
   * the ends.
   */
  public void startDrag(int x, int y)
  {
    posXstartDrag=x-getWorldModel().getWorldToPanelCoordinateTuner().tuneX(x1);
    posYstartDrag=y-getWorldModel().getWorldToPanelCoordinateTuner().tuneY(y1);
    posXPivoteRotating=x1;
    posYPivoteRotating=y1;
  }
  
  /**
   * Mode 0 translates: the cursor minus the grab offset gives the new first end, which passes
   * through the optional tuner and then the world's panel-to-world tuner, while the old dx and dy
   * are kept. Mode 8 moves the second end to the converted cursor; other modes do nothing.
   */
  public void doDrag(CCCoordinateTuner tuner, int x, int y)
  {
    if (getDragMode()==0)
    {
      float xx=x;
      float yy=y;
      xx-=posXstartDrag;
      yy-=posYstartDrag;
    
      xx=tuner!=null?tuner.tuneX(xx):xx;
      yy=tuner!=null?tuner.tuneY(yy):yy;
      if (getWorldModel()!=null)
      {
        xx=getWorldModel().getPanelToWorldCoordinateTuner().tuneX(xx);
        yy=getWorldModel().getPanelToWorldCoordinateTuner().tuneY(yy);
      }
      
      try
      {
        setGeometry(xx, yy, xx+(x2-x1), yy+(y2-y1), thickness);
      } catch (Exception e)
      {
      }
    }
    else if (getDragMode()==8)
    {
      float xx=x;
      float yy=y;
    
      xx=tuner!=null?tuner.tuneX(xx):xx;
      yy=tuner!=null?tuner.tuneY(yy):yy;
      if (getWorldModel()!=null)
      {
        xx=getWorldModel().getPanelToWorldCoordinateTuner().tuneX(xx);
        yy=getWorldModel().getPanelToWorldCoordinateTuner().tuneY(yy);
      }
                  
      try
      {
        // If the cursor passes left of the pivot, setGeometry swaps the ends, which is why the
        // pivot comes from the stored fields and not from x1, y1.
        setGeometry(posXPivoteRotating, posYPivoteRotating, xx, yy, thickness);
      } catch (Exception e)
      {        
      }
    }
  }
  
  /**
   * Ends a drag by applying the final cursor position once more.
   */
  public void endDrag(CCCoordinateTuner tuner, int x, int y)
  {
    doDrag(tuner, x, y);
  }
  
  public Object getDraggableOwner()
  {
    return this;
  }
  
  /**
   * This element offers no panel info; setInfoDrawer ignores its argument.
   */
  public boolean panelInfoSupport()
  {
    return false;
  }
  
  public void setInfoDrawer(CCInfoDrawer infoDrawer)
  {    
  } 
      
  public int getDragMode()
  {
    return dragMode;
  }
  
  public void setDragMode(int dragMode)
  {
    this.dragMode=dragMode;
  } 
  
  public float getThickness()
  {
    return thickness;
  }
  
  /**
   * Also updates halfThickness through getHalfThickness, so painting follows the new value.
   */
  public void setThickness(float thickness)
  {
    this.thickness=thickness;
    halfThickness= getHalfThickness(thickness);
  }

  public void validatePropertiesRestored()
  {
  }
  
  /**
   * The field names include the derived values wallMode, halfThickness, cosA and sinA alongside
   * the endpoints. validatePropertiesRestored is empty, so nothing here recomputes them after a
   * restore.
   */
  public static String[] propertiesToSerialize={ "moveable"
                                              ,"faceCollision"
                                              ,"wallMode"
                                              ,"halfThickness"
                                              ,"dragMode"
                                              ,"wallTemperatureMode"
                                              ,"x1", "y1"
                                              ,"x2", "y2"
                                              ,"thickness"
                                              ,"constrainXLeft","constrainXRight"
                                              ,"constrainYUp","constrainYDown"
                                              ,"posXstartDrag", "posYstartDrag"
                                              ,"posXPivoteRotating", "posYPivoteRotating"
                                              ,"cosA", "sinA" 
                                              ,"heatConductKoeff"
                                              ,"temperature"           
                                        };
}
