/*
 * Defines a daemon that carries atoms along a displacement vector (displX, displY), measured from
 * its own position. When an active, collision-sensitive daemon handles a collision with an atom,
 * it places the atom at its origin and sets the atom's velocity from the vector according to
 * speedMode. Once the atom lies outside both the daemon and the box spanned by the vector,
 * manageNoCollision stops it at the vector's tip. paint, isPointInside and doDrag draw the vector
 * as a dashed arrow, hit-test it and let drag mode 5 move its tip, converting between world and
 * panel coordinates through the world's tuners.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Graphics;

import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.GUIPanel;
import org.elvelia.swing.util.ArrowsDrawer;

public class JDisplDaemon extends JDaemon { 
	
	float displX = 0.0f, displY = 0;  
	public static final int SPEED_MODE_TIMECONSTANT = 0,  SPEED_MODE_CONSTANT = 1,  SPEED_MODE_PROPORTIONAL = 2;
	protected int speedMode = SPEED_MODE_TIMECONSTANT;
	protected float speedModeConstant = 1.0f;
	protected boolean showDisplNumbers = false;
	protected float arrowThickness = 4;
	public static String[] propertiesToSerialize = {"displX", "displY", "speedMode", "speedModeConstant", "arrowThickness"};

	/**
	 * Builds a daemon at rest with the given geometry and displacement and records that setup
	 * through rememberCurrAllAsInit; on an exception it prints it and returns the daemon as far as
	 * it got, or null if construction failed.
	 */
	public static JDisplDaemon createDisplDaemon(float x, float y, float w, float h, float displX, float displY){
	JDisplDaemon d = null;
	try {
	    d = new JDisplDaemon();
	    d.setGeometry(x, y, w, h);
	    d.displX = displX;
	    d.displY = displY;
	    d.setVx(0); d.setVy(0);
	    d.resetDefaultColors();
	    d.rememberCurrAllAsInit();
		}
		catch (Exception e) { System.out.println("createBooster " + e); }
		return d;
		}    
		
public void setGeometry(Object object) throws Exception {  }
	
	/**
	 * Values outside 0 to 2 are ignored, so speedMode stays one of the three mode constants.
	 */
	public void setSpeedMode(int v){ if (v >=0 && v <= 2) speedMode = v; }
	public int getSpeedMode() { return speedMode; }
	
	/**
	 * Zero is ignored and a negative value is stored as its magnitude, so -3 becomes 3.
	 */
	public void setSpeedModeConstant(float v){ if (v != 0) speedModeConstant = Math.abs(v); }
	public float getSpeedModeConstant() { return speedModeConstant; }

	public void setDisplacement(float dx, float dy){ displX = dx; displY = dy;   }
	public float getDisplacementX() { return displX; }
	public float getDisplacementY() { return displY; }
	
	public float getArrowThickness() { return arrowThickness; }
	public void setArrowThickness(float v) { if (v > 0) arrowThickness = v; }
	
 	public void paint(Graphics g, Graphics sg){
	  	if (!isVisible() || world == null) return;
	  	Color oldCol = g.getColor();
  		g.setColor(getColor() );
	  	 drawDispl(g);	 
	  	 // The base daemon shape is painted only when both components round to zero at hundredths;
	  	 // for example, displX 0.004 gives round(0.4) = 0.
	  	 if (Math.round(100 * displX) == 0 && Math.round(100 * displY) == 0)   super.paint(g);	
	  	 g.setColor(oldCol);
	} 
	
	private void drawDispl (Graphics g){

	        int [] xpol = new int[4], ypol = new int [4];     
		float xf = getX(), yf = getY();
		float prX = displX, prY = displY;      
		float d = (float)Math.sqrt (prX*prX + prY*prY);      
	      	float l =   arrowThickness ;  
	      	float w = l / d;
	      	float arrowHeadLen  =  3*w;
	      	int x1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf + prX));
	      	int y1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf + prY));
	      	int x2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf ));
	      	int y2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf));  
	      	int x3 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf + prX - prX  * arrowHeadLen));
	      	int y3 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf + prY - prY  * arrowHeadLen));  

		ArrowsDrawer.fillDashedArrow(g,  x2,  y2, x1, y1, l);

		if(showDisplNumbers){
			int minX=Math.min(x1,x2), maxX=Math.max(x1, x2), minY=Math.min(y1,y2), maxY=Math.max(y1,y2);
			// rounded to one decimal place
			float dx = Math.round (10 * JPartWorld.getCmFromPx(prX)) / 10f,  dy = Math.round (10 * JPartWorld.getCmFromPx(prY)) / 10f;
			// Dotted guides every 4 pixels run horizontally at the origin's height and vertically
			// at the tip's x, marking the two components.
			for (int i=minX; i<=maxX; i+=4) g.drawLine(i,y2, i, y2);
			for (int i=minY; i<=maxY; i+=4) g.drawLine(x1,i, x1, i);
			if(dx!=0) 
			{
				// The x label sits above the horizontal guide when dy is negative and 13 pixels
				// below it otherwise; likewise, the y label goes left of the vertical guide when
				// dx is negative.
				if (dy<0)g.drawString(GUIPanel.df.format(dx), (x1+x2)/2 -1, y2-2); 
				else g.drawString(GUIPanel.df.format(dx), (x1+x2)/2 -1, y2+13); 
			}
			if(dy!=0) 
			{
				if (dx<0)g.drawString(GUIPanel.df.format(dy), x1-10, (y1+y2)/2 +4); 
				else g.drawString(GUIPanel.df.format(dy), x1+4, (y1+y2)/2 +4); 
			}
		}       

	}
	
	/**
	 * Kinetic energy of the x velocity component, mass times vx squared over 2; mass 2 and vx 3
	 * give 9.
	 */
	public float getXTemperature() { return (float)(mass * vx  * vx / 2f) ; }
	public float getYTemperature() { return (float)(mass * vy  * vy / 2f) ; }	
	
	public float getXMomentum(){ return mass * vx; }
	public float getYMomentum(){ return mass * vy; }
		
	public boolean manageCollision(JWorldElement element) {
	
		if(!super.manageCollision(element))return false;
	
	    if(isActive() && isCollisionSensitive())
	    {
			if(element instanceof JAtom)
			{
			// Snaps the atom onto the daemon's position while keeping its radius; a failure to set
			// the geometry is ignored.
			try { (( JAtom)element).setGeometry(super.x, super.y, ((JAtom)element).getR() ); } catch (Exception e) {}    
			// The velocity starts as the displacement converted to centimetres and rounded to
			// whole units, so 3.4 becomes 3; the time-constant mode uses it unchanged, so a longer
			// arrow gives a faster atom.
			float vx = Math.round( JPartWorld.getCmFromPx( displX ) );
			float vy = Math.round( JPartWorld.getCmFromPx( displY ) );
			if ( speedMode == SPEED_MODE_PROPORTIONAL ) {
			  float oldVx = vx, oldVy = vy;
 			  // Divides by the vector length: (3, 4) gives (0.6, 0.8); a zero vector stays zero.
 			  float lenV = (float)Math.sqrt( vx*vx + vy*vy );  if (lenV == 0) lenV = 1;
 			  vx = oldVx / lenV;
			  vy = oldVy / lenV; 		   
			}
			else if ( speedMode == SPEED_MODE_CONSTANT ) {
			  // Scales the vector to length speedModeConstant: (3, 4) with constant 2 gives (1.2,
			  // 1.6), and a zero vector stays zero.
			  float diagV = (float)Math.sqrt( vx*vx + vy*vy );  if (diagV == 0) diagV = 1;
			  vx = vx * speedModeConstant / diagV;
			  vy = vy * speedModeConstant / diagV; 						
			}
			 element.setVx( vx );
			 element.setVy( vy );	 	
			}	  
			// Returns true whenever the daemon is active and collision sensitive, even for an
			// element that is not an atom and is left untouched.
			return true;
	    }
	    return false;
	}

	public boolean manageNoCollision(JWorldElement element) {   
		// Acts only on atoms outside the region of isElemInDaemon: such an atom is made collision
		// sensitive, stopped and placed at the tip, super.x + displX and super.y + displY.
		if( element instanceof JAtom && !isElemInDaemon(element)){
	      		element.setCollisionSensitive(true);// make the atom collision sensitive by default
	      		if(element instanceof JAtom)
	      		{
	      			element.setVx(0); element.setVy(0);
	      			try { (( JAtom)element).setGeometry(super.x + displX , super.y + displY , ((JAtom)element).getR() ); } catch (Exception e) {}          
	      		}      
	      		return true;
	    	}
	    	return false;
	}
	
	protected boolean isElemInDaemon(JWorldElement el){
	    float px = el.getX(), py = el.getY();
	    boolean retValue = false;
	    
	    if(super.isElemInDaemon(el)) return true;
	    
	    // Tests the box spanned by origin and tip: the centre plus or minus half the absolute
	    // component covers the range between them; for example, x 10 and displX -6 give 7 ± 3,
	    // that is 4 to 10.
	    if( px >= getX()+displX/2 - Math.abs(displX/2) && px <= getX()+displX/2 + Math.abs(displX/2) &&
	    	py >= getY()+displY/2 - Math.abs(displY/2) && py <= getY()+displY/2 + Math.abs(displY/2) ) 
	    	retValue = true;    
	    return retValue;
	}
	
	public boolean isPointInside (float px, float py){
		if(super.isPointInside(px, py)) return true;
		float xf = getX(), yf = getY();
		float prX = displX, prY = displY;      
		// Offsets are scaled by w = (thickness + 2) / length, so each corner offset vector has
		// length thickness + 2; a zero displacement sets w to 0 and collapses the quad onto the
		// segment.
		float d = (float)Math.sqrt (prX*prX + prY*prY), w;
	      	if(d==0)w = 0;
	      	else{  float l =   arrowThickness + 2;   
        		w = l / d;
        	}
        	xf = getX(); yf = getY();
		prX = displX; prY = displY;
	    	px = world.getWorldToPanelCoordinateTuner().tuneX(px); py = world.getWorldToPanelCoordinateTuner().tuneY(py);
	    	float x1 = world.getWorldToPanelCoordinateTuner().tuneX(xf + prX );
	      	float y1 = world.getWorldToPanelCoordinateTuner().tuneY(yf + prY);
	      	float x2 = world.getWorldToPanelCoordinateTuner().tuneX(xf);
	      	float y2 = world.getWorldToPanelCoordinateTuner().tuneY(yf);
	    float x00 = x2 - prY * w, y00 = y2 - prX * w,
		x01 = x2 + prY * w, y01 = y2 + prX * w,
		x10 = x1 + prY * w, y10 = y1 + prX * w,
		x11 = x1 - prY * w, y11 = y1 - prX * w;
		// The point counts as inside only when both edge tests report it inside: the side from
		// (x00, y00) to (x11, y11) and the tip edge from (x11, y11) to (x10, y10).
		JPartWorld.Distance2Line d1 = JPartWorld.caclulateDistanceToLine(px,  py, x00, y00, x11, y11, true);
	    JPartWorld.Distance2Line d2 = JPartWorld.caclulateDistanceToLine(px,  py, x11, y11, x10, y10, true);
	    if(d1.inside && d2.inside) return true;
	    return false;	
	}
	
	public void resetDefaultColors() { setInactiveColor(new Color(50, 50, 255)); setActiveColor(new  Color(50, 50, 255)); }

 	public void doDrag(CCCoordinateTuner tuner,   int x, int y) {
	    	int dragMode = getDragMode();
	    	// drag mode 5 moves the tip of the displacement arrow
  	    	if (dragMode != 5) { super.doDrag(tuner, x, y); return;}
	    
		// The pointer position passes through the optional tuner and then the panel-to-world
		// conversion; the displacement then becomes that point minus the daemon's position, so the
		// tip follows the pointer.
		float originX = x; float originY = y;
	    	originX = (tuner == null) ? originX : tuner.tuneX(originX); 
	    	originY = (tuner == null) ? originY : tuner.tuneY(originY);    		
	    	originX = world.getPanelToWorldCoordinateTuner().tuneX(originX);
	    	originY = world.getPanelToWorldCoordinateTuner().tuneY(originY);      

	    float    pX = originX - getX() ,  pY = originY - getY(); 
	    setDisplacement(pX,pY);
 	}

	public void setShowDisplNumbers(boolean b){ showDisplNumbers = b; }
	public boolean getShowDisplNumbers(){ return showDisplNumbers; }
}
