/*
 * A fixed daemon that acts as a one-way barrier built from a single horizontal or vertical JWall,
 * sized by its geometry. When the daemon is active, it reverses the x velocity of an atom that
 * hits it while moving in the non-negative x direction. The wall is created on the first usable
 * setGeometry call and moved on later calls, and setWorldModel keeps it on the daemon's world
 * model. Painting and the nuclear element are taken from the wall, and temperature and momentum
 * read as zero.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;

import org.elvelia.collisions.ui.CCCoordinateTuner;

/**
 * Use JWall object for creating Maxwell daemon
 */

public class JMaxwellDaemon extends JDaemon{
   protected JWall wall;

   public static JMaxwellDaemon createMaxwellDaemon(float x, float y, float width, float height ) {
		JMaxwellDaemon  d = null;

		// At least one of width and height must be non-positive: width 10 with height 0 gives a
		// horizontal wall, while 10 by 10 throws.
		if(width > 0.f && height > 0.f)
			throw new IllegalArgumentException("width & height couldn't be non zero simultaneously");
		try {
			d = new JMaxwellDaemon();
			d.doCollisionsHistory = false;
			d.setGeometry(x,y,width,height);
		}
		catch(Exception e) { System.out.println("createBooster " + e); }
		return d;
	} 
   
   public boolean isMoveable() {return false;}
   public void setGeometry(Object object) throws Exception {}
   public void setGeometry(float x, float y, float width, float height)  throws Exception {
		this.x = x;
		this.y = y;
		this.width  = width;
		this.height = height;

		// Width wins: width 5 gives a horizontal wall of length 5 and thickness 1; otherwise
		// height 5 gives a vertical one; if both are non-positive the wall stays null and a later
		// call tries again.
		if (wall == null) {
			if (width > 0.f) wall = JWall.createWall( x, y, width,  1.f, false); 
			else if (height > 0.f) wall = JWall.createWall( x, y, height, 1.f, true); 
			if(wall != null) wall.setWorldModel(getWorldModel());
		}
		else {
			// An existing wall is moved to span (x,y)–(x+width,y) or (x,y)–(x,y+height); if both
			// sizes are non-positive, the wall keeps its old place.
			if (width > 0.f) wall.setGeometry(x,y, x+width,  y,      1.f ); 
			else if (height > 0.f)  wall.setGeometry(x,y, x,  y+height, 1.f ); 
		}
	}
   
	public void paint(Graphics g, Graphics sg) {
		if (wall == null || !isVisible()) return;
		wall.paint(g,sg);
	
	}
	
    public float  getXTemperature() {return 0f;}
    public float  getYTemperature() {return 0f;}
    public float  getXMomentum(){return 0f;}
    public float  getYMomentum(){return 0f;}

   public boolean manageCollision(JWorldElement element) {
		if(!super.manageCollision(element) ) { 
			// The element's collision sensitivity is restored whether or not the base check
			// accepts the collision.
			element.setCollisionSensitive(true);
			return false; 
		}
		element.setCollisionSensitive(true);

	
		if(!isActive() || !isCollisionSensitive() ) return false;

		if(element instanceof JAtom) {
		  JAtom atom = (JAtom)element;

		  // atoms already moving in the negative x direction pass through
		  if(atom.vx < 0) {
			  return false;
		  }

		  // For example vx = 3 becomes -3, so the atom bounces back; elements that are not atoms
		  // still report a collision, with no change.
		  float v = atom.getVx();
		  atom.setVx(-v);
		}
	   return true; 
   	}

	@Override
	protected JWall getWall() {
		return wall;
	}

	@Override
	public JWorldElement getNuclearElement() {
		return getWall();
	}

	/**trivial implementation*/
	public boolean isPointInside(float x, float y) {return false;}
	
	public void setWorldModel( JPartWorld worldModel ) {
		super.setWorldModel( worldModel );
		if( wall != null ) wall.setWorldModel( getWorldModel() );
	}
	
	public void doDrag(CCCoordinateTuner scale, int px, int py) {
		// dragging in mode 5 is ignored
		if(getDragMode() != 5) super.doDrag(scale,px,py);
	}
	
}
