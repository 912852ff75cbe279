/*
 * Models a hollow rectangular box as four JWall segments that move as one body: left and right
 * vertical walls and top and bottom horizontal walls, each overhanging by half the wall thickness
 * so the corners close. createRigidBox or setGeometry builds the walls. The setters for velocity,
 * mass, constraints, moveable, controllable and world model store a box-level value and forward it
 * to the walls. shift turns velocity and gravity into a displacement and routes it through up,
 * down, left and right. Those four clamp the move against the stored limits and translate all four
 * walls by the same amount.
 */
package org.elvelia.collisions.engine;

import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.CCInfoDrawer;

public class JRigidBox extends JWorldElement{
    /**
     * Slots are positional: 0 left, 1 right, 2 top (at y0), 3 bottom. The movement methods, getX
     * and getY read their reference edges by these indices, so reordering the slots breaks them.
     */
    JWall[] walls;
    
    public float thickness;
    /**
     * setGeometry sets this to getHalfThickness(aThickness). Before that, createWalls sets it from
     * JWall.getHalfThickness and uses it to offset the wall ends.
     */
    public int halfThickness;
    
    public static final boolean VERTICAL_WALL = true;
    public static final boolean HORIZONTAL_WALL = false;
    
    /**
     * Movement limits used by shift. The ±30000 defaults leave the box practically unbounded until
     * setConstraints is called.
     */
    private float constrainXLeft = -30000;
    private float constrainXRight = 30000;
    private float constrainYUp = -30000;
    private float constrainYDown = 30000;
    
    /**
     * moveable is copied to each wall by setMoveable. fixed stays on the box and only makes shift
     * skip the gravity term.
     */
    private boolean moveable;
    private boolean fixed;
    /**
     * Initial velocity, captured by rememberCurrVelAsInit and reapplied by initElement.
     */
    private float ivx;
    private float ivy;
    
    public static final float DEFAULT_MASS = 10;
    public static final float DEFAULT_THICKNESS = 5;
    /**
     * Property names listed for serialization. After a restore, validatePropertiesRestored points
     * the walls' owner back at this box.
     */
    public static String[] propertiesToSerialize = {
            "moveable","fixed",
            
            "halfThickness","thickness",
           
            "constrainXLeft","constrainXRight",
            "constrainYUp","constrainYDown",
            "walls",
            };
    
    /**
     * Starts with an empty four-slot wall array and DEFAULT_MASS. The walls exist only after
     * createWalls runs, so a bare instance fails isRigidBoxOK.
     */
    public JRigidBox(){
        moveable = false;
        fixed = false;
        mass = DEFAULT_MASS;
        walls = new JWall[4];
    }
    
    /* (non-Javadoc)
     * @see org.elvelia.collisions.engine.JWorldElement#initElement()
     */
    public void initElement(){
        // Resets each wall first, then reapplies the stored box velocity through setVx and setVy,
        // which push it to the walls. The walls therefore end with the box's initial velocity.
        if(walls != null){
            for(int i = 0; i < walls.length; i++)
                walls[i].initElement();
        }
        setVx(ivx);
        setVy(ivy);
    }
    
    public void rememberCurrPosAsInit(){
            if(walls != null){
                for(int i = 0; i < walls.length; i++)
                    walls[i].rememberCurrPosAsInit();
        }

    }
    
    
    public void rememberCurrVelAsInit(){
    	 if(walls != null){
             for(int i = 0; i < walls.length; i++)
                 walls[i].rememberCurrVelAsInit();
     }
    	 // Snapshot of the box velocity that initElement reapplies.
    	 ivx = vx;
    	 ivy = vy;
    }

    
    /**
     * Builds four walls around the rectangle from (x0, y0) whose last column and row are
     * x0+aWidth-1 and y0+aHeight-1. With x0=10, y0=20, width 100 and height 50, the left wall runs
     * from (10, 20-h) to (10, 69+h), where h is the half thickness. Any exception leaves walls
     * null, which isRigidBoxOK and the painters treat as no box.
     */
    private void createWalls(float x0, float y0, float aWidth, float aHeight, float aThickness){
        try{
            JWall wall;
        
            halfThickness = JWall.getHalfThickness(aThickness);
        
            walls = new JWall[4];
        
            // Left wall (slot 0), vertical at x0, lengthened by halfThickness at both ends to
            // cover the corners of the horizontal walls.
            wall = new JWall();
            wall.setOwner(this);
            wall.setGeometry(x0, y0 - halfThickness, 
                    x0,y0 + aHeight - 1 + halfThickness, 
                    aThickness);
            walls[0] = wall;
        
            // Right wall (slot 1), at x0+aWidth-1 with the same vertical overhang.
            wall = new JWall();
            wall.setOwner(this);
            wall.setGeometry(x0 + aWidth - 1, y0 - halfThickness, 
                    x0 + aWidth - 1,y0 + aHeight - 1 + halfThickness, 
                    aThickness);
        
            walls[1] = wall;
       
            // Bottom wall (slot 3), at y0+aHeight-1, lengthened by halfThickness on the left and
            // right.
            wall = new JWall();
            wall.setOwner(this);
            wall.setGeometry(x0 - halfThickness, y0 + aHeight - 1, 
                    x0 + aWidth - 1 + halfThickness,y0 + aHeight - 1, 
                    aThickness);
        
            walls[3] = wall;
        
            wall.setOwner(this);
        
            // Top wall (slot 2), at y0 with the same horizontal overhang.
            wall = new JWall();
            wall.setGeometry(x0 - halfThickness, y0, 
                    x0 + aWidth - 1 + halfThickness,y0, 
                    aThickness);
            walls[2] = wall;
            wall.setOwner(this);
        
        
            // The new walls become moveable through setMoveable, which also sets the flag on each
            // of them.
            setMoveable(true);
        }
        catch(Exception e){
            walls = null;
        }
    }
    
    /**
     * Builds the walls, then calls rememberCurrAllAsInit right after, so the layout just created
     * is recorded as the starting state.
     */
    public static JRigidBox createRigidBox(float x0, float y0, float aWidth, float aHeight, float aThickness){
    	JRigidBox box = new JRigidBox();
    	box.createWalls(x0,y0,aWidth,aHeight,aThickness);
    	box.rememberCurrAllAsInit();
    	return box;
    }
    
    /**
     * Walls get the same world reference. Null slots, as in a freshly constructed box, are
     * skipped.
     */
    public void setWorldModel(JPartWorld aWorld){
        super.setWorldModel(aWorld);
        if(walls != null){
            for(int i = 0; i < walls.length; i++)
                if(walls[i] != null)
                    walls[i].setWorldModel(aWorld);
        }
    }
    
    /**
     * Accepts a float[5] of {x0, y0, width, height, thickness} and passes it to the five-argument
     * overload. A null argument or a wrong length raises an Exception.
     */
    public void setGeometry(Object arg) throws Exception{
        boolean wasOK = true; 
        
        if(arg == null)wasOK = false;
        if(!(arg instanceof float[])) wasOK = false;
        
        float[] intGeom = (float []) arg; 
        
        if(wasOK){
            if(intGeom.length != 5)wasOK = false;
        }
        
        if(!wasOK)throw new Exception("Can't set Geometry for DimaTestGUIElement");
        
        setGeometry(intGeom[0],intGeom[1],intGeom[2],
                intGeom[3],intGeom[4]);
   
        
    }
    
    /**
     * Takes JPartWorld.round(t) and halves it, dropping the remainder for odd values: a rounded 5
     * gives 2, and 6 gives 3.
     */
    public static int getHalfThickness(float t){
        int ht = JPartWorld.round(t);
        if(ht%2 != 0)
            ht = (ht-1)/2;
        else
            ht /=2; 
        return ht;
    }

    public void setGeometry(float x0, float y0, float aWidth, float aHeight, float aThickness) throws Exception {
        createWalls(x0,y0,aWidth,aHeight,aThickness);
        // Replaces the value createWalls took from JWall.getHalfThickness with this class's rule.
        halfThickness = getHalfThickness(aThickness);
     
    }

    public void paintSelection(Graphics g){
        if(walls == null || g == null) return;
        for(int i = 0; i < walls.length; i++){
            walls[i].paintSelection(g);
        }
    }
    
    public void paint(Graphics g, Graphics sg){
        if(walls == null || g == null) return;
        for(int i = 0; i < walls.length; i++){
            walls[i].paint(g,sg);
        }
    }
    
    
    /**
     * A usable box has exactly four non-null walls. The movement and temperature methods return
     * early, or return 0, when this fails.
     */
    public boolean isRigidBoxOK(){
        if(walls == null || walls.length != 4) return false;
        for(int i = 0; i < walls.length; i++)
            if(walls[i] == null) return false;
        return true;
    }
    
    /**
     * Moves the whole box up by at most delta without letting the top wall go above constrain.
     * Example: top at y=100, delta 30 and constrain 80 give yWall 80 and dY 20, so every wall
     * shifts up 20 instead of 30.
     */
    public void up(float delta, float constrain, JComponent c){
        if(!isRigidBoxOK())return;
        float y1 = walls[2].y1;
        float yWall = y1 - delta;
     
        if(yWall < constrain)
            yWall = constrain;
         
        float dY = y1 - yWall;
        for(int i = 0; i < walls.length; i++){
            // Every wall moves by the same clamped dY. Passing a null component keeps the walls
            // from repainting one by one; the box repaints once below.
            walls[i].up(dY,walls[i].y1 - dY, null);
        }  
        if(c != null)
            c.repaint();
    }
    
    /**
     * Works like up, but is measured on the bottom wall (slot 3) and clamped so its y does not
     * exceed constrain.
     */
    public void down(float delta, float constrain, JComponent c){
        if(!isRigidBoxOK())return;
        float y1 = walls[3].y1;
        float yWall = y1 + delta;
     
        if(yWall > constrain)
            yWall = constrain;
        float dY = yWall - y1;
        for(int i = 0; i < walls.length; i++){
            walls[i].down(dY,walls[i].y2 + dY, null);
        } 
        if(c != null)
            c.repaint();
    }
    
    /**
     * Measured on the left wall's x1 (slot 0) and clamped so it cannot move left past constrain.
     */
    public void left(float delta, float constrain, JComponent c){
        if(!isRigidBoxOK())return;
        float x1 = walls[0].x1;
        float xWall = x1 - delta;
        if(xWall < constrain)
            xWall = constrain;
        float dX = x1 - xWall;
        for(int i = 0; i < walls.length; i++){
            walls[i].left(dX,walls[i].x1 - dX, null);
        }
        if(c != null)
            c.repaint();
    }
    
    /**
     * Measured on the right wall's x1 (slot 1) and clamped so it cannot move right past constrain.
     */
    public void right(float delta, float constrain, JComponent c){
        if(!isRigidBoxOK())return;
        float x1 = walls[1].x1;
        float xWall = x1 + delta;
        if(xWall > constrain)
            xWall = constrain;
        float dX = xWall - x1;
        for(int i = 0; i < walls.length; i++){
            walls[i].right(dX,walls[i].x2 + dX, null);
        }
        if(c != null)
            c.repaint();
    }
    
    
    /**
     * Stores the limits that shift uses and hands the same rectangle to each wall.
     */
    public void setConstraints(float xLeft, float yUp, float xRight, float yDown) {
        super.setConstraints(xLeft, yUp, xRight, yDown);
        constrainXLeft = xLeft;
        constrainYUp = yUp;
        constrainXRight = xRight;
        constrainYDown = yDown;
        
        for(int i = 0; i < walls.length; i++){
            if(walls[i] != null)
                walls[i].setConstraints(xLeft,yUp,xRight,yDown);
        }
        
    }
    /**
     * Changes one axis while reusing the stored limits of the other.
     */
    public void setYConstraints(float yUp, float yDown) {
        setConstraints(constrainXLeft, yUp, constrainXRight, yDown);
    }
    public void setXConstraints(float xLeft, float xRight) {
        setConstraints(xLeft, constrainYUp, xRight, constrainYDown);
    }
    
    public float getLeftConstraint(){
        return  constrainXLeft;
    }
    public float getUpConstraint(){
        return  constrainYUp;
    }
    public float getRightConstraint(){
        return  constrainXRight;
    }
    public float getDownConstraint(){
        return  constrainYDown;
    }
    
    public float getX(){
        if(walls == null || walls[0] == null || walls[1] == null)
            return 0;
        // The centre is the midpoint between the left and right wall lines: left at 10 and right
        // at 109 give 59.5. It is 0 when those walls are missing.
        return (walls[0].x1 + walls[1].x1) / 2;
    }
    public float getY(){
        if(walls == null || walls[2] == null || walls[3] == null)
            return 0;
        return (walls[2].y1 + walls[3].y1) / 2;
    }
    
    /**
     * Mean of the four wall temperatures, or 0 for an incomplete box.
     */
    public float getTemperature(){
        if(!isRigidBoxOK()) return 0;
        float temp = 0;
        for(int i = 0; i < walls.length; i++)
            temp += walls[i].getTemperature();
        return temp / 4;
    }
   
    
    /**
     * The box reports no momentum or potential energy of its own, and both per-axis temperatures
     * return the overall average.
     */
    public float getXMomentum(){
      return 0;
    }
    
    public float getYMomentum(){
    	return 0;
    }
    
    public float getXTemperature(){
        return getTemperature();
    }
    
    public float getYTemperature(){
        return getTemperature();
    }
    
    public float getXPotentialEnergy(){
        return 0;
    }
    
    public float getYPotentialEnergy(){
        return 0;
    }
    
    public float getCMPointX(){
        return getX();
    }
    public float getCMPointY(){
        return getY();
    }
    
    /**
     * The centre is derived from the walls, so it cannot be set directly.
     */
    public void setCMPointX(float newCM)throws UnsupportedOperationException{
        throw new UnsupportedOperationException("setCMPointX can not be applied to the JRigidBox");
    }
    public void setCMPointY(float newCM)throws UnsupportedOperationException{
        throw new UnsupportedOperationException("setCMPointY can not be applied to the JRigidBox");
    }
    
    /**
     * Keeps the total mass and splits it evenly, so DEFAULT_MASS 10 gives each wall 2.5. On an
     * incomplete box only the total is stored.
     */
    public void setMass(float mass)throws PropertyVetoException{
        this.mass = mass;
        if(!isRigidBoxOK()) return;
        float mwall = mass / 4;
        for(int i = 0; i < walls.length; i++){
            if(walls[i] != null)
                walls[i].setMass(mwall);
        }
    }

	/**
	 * Method getWalls.
	 * @return JWall[]
	 */
	public JWall[] getWalls() {
		return walls;
	}
	
	 /**
	  * Box velocity is mirrored to each non-null wall, so each wall carries the box's motion.
	  */
	 public void setVx(float newVx){
	    super.setVx(newVx);
	    for(int i = 0; i < walls.length; i++){
            if(walls[i] != null)
                walls[i].setVx(newVx);
        }
	}
	 
	 /**
	  * The superclass flips vx, and the flipped value is then copied to the walls; reverseVy works
	  * the same way.
	  */
	 public void reverseVx(){
		 super.reverseVx();
		 for(int i = 0; i < walls.length; i++){
             if(walls[i] != null)
                 walls[i].setVx(vx);
         }
	 }
	 
	 public void setVy(float newVy){
		    super.setVy(newVy);
		    for(int i = 0; i < walls.length; i++){
	            if(walls[i] != null)
	                walls[i].setVy(newVy);
	        }
	 }
	 
	 public void reverseVy(){
		 super.reverseVy();
		 for(int i = 0; i < walls.length; i++){
             if(walls[i] != null)
                 walls[i].setVy(vy);
         }
	 }

	/**
	 * Displacement over dt is v*dt, plus g*dt²/2 unless the box is fixed; the velocity itself is
	 * not changed here. Example: vx 2, gravity x 4 and dt 0.5 give dx = 1 + 0.5 = 1.5, which is
	 * sent to right against constrainXRight.
	 */
	public void shift(float dt) {
		float dx;
		float dy;
    	dx = vx*dt;
    	dy = vy*dt;
    	
    	if(!fixed){
        	
        	dx =  dx + (getGravityX()*dt*dt/2);
        	dy =  dy + (getGravityY()*dt*dt/2);
        }
        
        // The sign picks the direction method, which takes a positive distance. Zero moves
        // nothing, and positive y is downward.
        if(dx > 0){
            right(dx,constrainXRight,null);
        }
        else if(dx < 0){
            left(-dx,constrainXLeft,null);
        }
        
        if(dy > 0){
            down(dy,constrainYDown,null);
        }
        else if(dy < 0){
            up(-dy,constrainYUp,null);
        }
        
		
	}

	/**
	 * Sets the moveable flag on the box and all its walls.
	 * @param moveable The moveable to set.
	 */
	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
		for(int i = 0; i < walls.length; i++)
			if(walls[i] != null)
				walls[i].setMoveable(moveable);
	}
    
       
        /**
         * @return Returns the fixed.
         */
        public boolean isFixed() {
            return fixed;
        }
        /**
         * @param fixed The fixed to set.
         */
        public void setFixed(boolean fixed) {
            this.fixed = fixed;
        }
	public boolean getMoveable() {
		return moveable;
	}

	public boolean isMoveable(){
		return getMoveable();
	}

	/**
	 * @see org.elvelia.collisions.engine.JWorldElement#setControllable(boolean)
	 */
	public void setControllable(boolean controllable) {
		super.setControllable(controllable);
		for(int i = 0; i < walls.length; i++)
			if(walls[i] != null)
				walls[i].setControllable(controllable);
		
	}
	
	/**
	 * The hit test covers only the wall bands, so isPointInside is false for points in the hollow
	 * interior.
	 */
	public boolean isPointOnTheBoxesWalls(float x, float y){
		for(int i = 0; i < walls.length; i++)
			if(walls[i] != null)
				if(walls[i].isPointOnTheWall(x,y))
					return true;
		return false;
	}

	/**
	 * @see org.elvelia.collisions.engine.JWorldElement#isPointInside(float, float)
	 */
	public boolean isPointInside(float x, float y) {
		return isPointOnTheBoxesWalls(x,y);
	}

	/**
	 * @see org.elvelia.collisions.engine.JWorldElement#applyForce(org.elvelia.collisions.engine.CCForce)
	 */
	public void applyForce(CCForce force) {
		throw new UnsupportedOperationException("it's impossible apply a force to the box");
		
	}

	/**
	 * Drag events fan out to each wall with a null tuner, so each wall handles the same pointer
	 * coordinates.
	 */
	public void startDrag(int x,int y) {
		for(int i = 0; i < walls.length; i++)
			if(walls[i] != null)
				walls[i].startDrag(x,y);
	}
	public void doDrag(CCCoordinateTuner aTuner, int x,int y) {
		for(int i = 0; i < walls.length; i++)
			if(walls[i] != null)
				walls[i].doDrag(null, x,y);
	}
	public void endDrag(CCCoordinateTuner aTuner, int x,int y) {
		for(int i = 0; i < walls.length; i++)
			if(walls[i] != null)
				walls[i].endDrag(null, x,y);
	}

	/**
	 * Reports the box itself, not a wall, as the draggable owner.
	 */
	public Object getDraggableOwner() {
		return this;
	}

	/**
	 * @see org.elvelia.collisions.engine.JWorldElement#panelInfoSupport()
	 */
	public boolean panelInfoSupport() {
		return false;
	}

	/**
	 * @see org.elvelia.collisions.engine.JWorldElement#setInfoDrawer(org.elvelia.collisions.ui.CCInfoDrawer)
	 */
	public void setInfoDrawer(CCInfoDrawer infoDrawer) {
	}

	public int getDragMode() {
		return 0;
	}
	public void setDragMode(int m) {
	}
	
	/**
	 * After properties are restored, each wall has its owner pointer set back to this box.
	 */
	public void validatePropertiesRestored(){
		if(walls == null) return;
		for(int i = 0; i < walls.length; i++){
			walls[i].setOwner(this);
		}
	}
}
