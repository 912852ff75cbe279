/*
 * Models a rectangular daemon region that adds a fixed velocity change to each atom it handles.
 * manageCollision places the atom at the booster's x and y, keeping its radius, and adds deltaVx
 * and deltaVy to its velocity. manageNoCollision makes the atom collision-sensitive again once it
 * is outside the daemon. paint draws the change as a horizontal and a vertical arrow from the
 * centre, with optional value labels. isPointInside records which arrow was hit, so that doDrag in
 * drag mode 5 edits only that component.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.GUIPanel;
import org.elvelia.swing.util.ArrowsDrawer;

public class JBooster extends JDaemon {
	private float deltaVx,deltaVy;
	protected boolean dragDeltaVx;//for dragging of the booster
	protected boolean dragDeltaVy;

	private int arrowThickness = 3;
	private Color deltaVelColor;
	protected boolean showDeltaVelNumber = false;
	protected boolean showDeltaVelArrow = true;

	/**
	 * Names of the booster-specific properties saved with the element; a new persistent field
	 * needs its name added here.
	 */
	public static String[] propertiesToSerialize = {"deltaVx","deltaVy",
	"dragDeltaVx","dragDeltaVy","arrowThickness","deltaVelColor","showDeltaVelNumber","showDeltaVelArrow"};

	/**
	 * Any exception is printed and the booster is returned as far as it got, or null if
	 * construction itself failed. The booster starts at rest with default colours, and that state
	 * is remembered as its initial state.
	 */
	public static JBooster createBooster(float x, float y, float width, float height, float deltaVx, float deltaVy) {
		JBooster b = null;
		try {
			b = new JBooster();
			b.setGeometry(x, y, width, height);
			b.setVx(0);
			b.setVy(0);
			b.deltaVx = deltaVx;
			b.deltaVy = deltaVy;
			b.resetDefaultColors();
			b.rememberCurrAllAsInit();
		} catch (Exception e){ System.out.println("createBooster " + e); }//just in case..
		return b;
	}

	public void setGeometry(Object o) throws Exception {}//suppress (overrides setGeometry in daemon)

	public void paint(Graphics g, Graphics sg) {
		if( !isVisible() || world==null) return;

		Color oldCol = g.getColor();
		g.setColor(getColor());
		FontMetrics tempFontM = g.getFontMetrics();
		float posX = getCMPointX();
		float posY = getCMPointY();
		// The deltas are in cm and become px offsets from the centre, in world coordinates, before
		// being tuned to panel coordinates.
		float posDvx = posX + JPartWorld.getPxFromCm(deltaVx);
		float posDvy = posY + JPartWorld.getPxFromCm(deltaVy);
		posX = world.getWorldToPanelCoordinateTuner().tuneX(posX);
		posY = world.getWorldToPanelCoordinateTuner().tuneY(posY);
		posDvx = world.getWorldToPanelCoordinateTuner().tuneX(posDvx);
		posDvy = world.getWorldToPanelCoordinateTuner().tuneY(posDvy);

		drawBooster(g, JPartWorld.round(posX-width/2), JPartWorld.round(posY-height/2),JPartWorld.round(posX+width/2), JPartWorld.round(posY+height/2));

			int xc = JPartWorld.round(posX);
			int yc = JPartWorld.round(posY);
			int dvx = JPartWorld.round(posDvx);
			int dvy = JPartWorld.round(posDvy);

			if( showDeltaVelArrow ) {
				g.setColor(getDeltaVelColor());
				// An arrow is drawn only when its rounded end differs from the centre. A pressed
				// booster shows an outlined arrow, otherwise a filled one.
				if(dvx!=xc){
					if( pressedState )
						ArrowsDrawer.drawArrow(g, xc, yc, dvx, yc,
																	 arrowThickness, arrowThickness, 2*arrowThickness);
					else
						ArrowsDrawer.fillArrow(g, xc, yc, dvx, yc,
																	 arrowThickness, arrowThickness, 2*arrowThickness);
				}
				if(dvy!=yc){
					if( pressedState )
						ArrowsDrawer.drawArrow(g, xc, yc, xc, dvy,
																	 arrowThickness,arrowThickness,2*arrowThickness);
						else
						ArrowsDrawer.fillArrow(g, xc, yc, xc, dvy,
																	 arrowThickness,arrowThickness,2*arrowThickness);
				}
			}
			if( showDeltaVelNumber ) {
				g.setColor(getDeltaVelColor());
				// Small deltas get no label; for example 0.04 gives round(0.4)=0.
				if( Math.round(deltaVx*10)!=0) {
					String strTemp = GUIPanel.df.format(deltaVx);
					if(world.getShowUnitLabels()) {
						strTemp = strTemp + " " + world.getUnitLabel(14);
					}
					// The label is drawn twice, one pixel apart, to make it bold, and is centred
					// above the middle of the horizontal arrow.
					g.drawString(strTemp,(xc + dvx)/2 - tempFontM.stringWidth(strTemp) / 2, yc - 3);
					g.drawString(strTemp,(xc + dvx)/2 - tempFontM.stringWidth(strTemp) / 2 + 1, yc - 3);
				}
				if( Math.round(deltaVy*10)!=0) {
					String strTemp = GUIPanel.df.format(deltaVy);
					if(world.getShowUnitLabels()) {
						strTemp = strTemp + " " + world.getUnitLabel(14);
					}
					// The label sits just right of the vertical arrow, at its midpoint.
					g.drawString(strTemp,xc + 3, (yc + dvy)/2 + tempFontM.getHeight() / 2 - 3);
					g.drawString(strTemp,xc + 3 + 1, (yc + dvy)/2 + tempFontM.getHeight() / 2 -3);
				}
			}

		super.paint(g);
		g.setColor(oldCol);
	}

	private void drawBooster(Graphics g, int x1, int y1, int x2, int y2) {
	}

	/**
	 * Kinetic energy along x, mass*vx*vx/2; for example mass 2 and vx 3 give 9.
	 */
	public float getXTemperature() {
		return mass * vx * vx / 2;
	}

	public float getYTemperature() {
		return mass * vy * vy / 2;
	}

	public float getXMomentum() {
		return mass * vx;
	}

	public float getYMomentum() {
		return mass * vy;
	}

	/**
	 * @return true if collision was managed.
	 */
	public boolean manageCollision( JWorldElement element ) {
		// The base daemon must accept the collision first; an inactive or non-collision-sensitive
		// booster then declines it.
		if (!super.manageCollision(element)) return false;
		if( !isActive() || !isCollisionSensitive() ) return false;
		if( element instanceof JAtom ) {
			try {
			((JAtom)element).setGeometry(x, y, ((JAtom)element).getR());
			}catch(Exception e){}//just to catch possible exceptions

			// The delta is added on every call; for example vx 1 with deltaVx 2 becomes 3.
			element.setVx(element.getVx() + deltaVx);
			element.setVy(element.getVy() + deltaVy);
		}
		return true;
	}

	public boolean manageNoCollision( JWorldElement element ) {
		// Reports true only for an atom that is no longer inside the daemon.
		if( element instanceof JAtom && !isElemInDaemon((JAtom)element)) {
			element.setCollisionSensitive(true);
			return true;
		}
		return false;
	}


	public void setDeltaVx(float v) {
		deltaVx = v;
	}
	public void setDeltaVy(float v) {
		deltaVy = v;
	}
	public float getDeltaVx() { return deltaVx; }
	public float getDeltaVy() { return deltaVy; }

	public Color getDeltaVelColor() {
		// A null delta colour means the arrows follow the booster's current main colour.
		if(deltaVelColor==null) return getColor();
		return deltaVelColor;
	}
	public void setDeltaVelColor(Color col) {
		// Picking the main colour stores null, so the arrows keep following later changes to the
		// main colour.
		if( !col.equals(getColor())) {
			deltaVelColor = col;
		} else {
			deltaVelColor = null;
		}
	}

	public void resetDefaultColors() {
		setInactiveColor(new Color(255, 128, 0));
		setActiveColor(new Color( 0, 255,  64));
	}

	public int getArrowThickness() { return arrowThickness; }
	/**
	 * Values of zero or less are ignored, and even values are raised to odd; for example 4 becomes
	 * 5. This keeps (thickness-1)/2 an exact half-width for the hit test.
	 */
	public void setArrowThickness(int thick) {
		if(thick>0) {
			arrowThickness = thick;
			if( arrowThickness % 2 == 0 ) arrowThickness += 1;
		}
	}

	public void doDrag(CCCoordinateTuner tuner, int x, int y) {
		// In mode 5 the pointer is mapped through the tuner and then into world coordinates, and
		// its offset from the booster, converted from px to cm, becomes the new delta. For
		// example, a pointer 40 px right of getX sets deltaVx to getCmFromPx(40).
		if( getDragMode() == 5 ) {
			float velOriginX = (tuner == null ? x : tuner.tuneX(x));
			float velOriginY = (tuner == null ? y : tuner.tuneY(y));
			if( world != null ) {
				velOriginX = world.getPanelToWorldCoordinateTuner().tuneX(velOriginX);
				velOriginY = world.getPanelToWorldCoordinateTuner().tuneY(velOriginY);
			}

			// Only the components chosen by the last isPointInside call change.
			if( dragDeltaVx ) setDeltaVx(JPartWorld.getCmFromPx(velOriginX - getX()));
			if( dragDeltaVy ) setDeltaVy(JPartWorld.getCmFromPx(velOriginY - getY()));
		} else {
			super.doDrag(tuner, x, y);//take default behaviour by default..
		}
	}

	public boolean isPointInside(float px, float py){
		// A hit on the body selects both components for dragging.
		if( super.isPointInside(px,py) ) {
			dragDeltaVx = true;
			dragDeltaVy = true;
			return true;
		}
		float posX = getCMPointX();
		float posY = getCMPointY();
		float dvx = posX + JPartWorld.getPxFromCm(deltaVx);
		float dvy = posY + JPartWorld.getPxFromCm(deltaVy);
		// The hit band is the half-width plus one pixel; thickness 3 gives 2 px on each side of
		// the arrow line.
		int thick = (arrowThickness-1)/2;
		thick = thick + 1;//tolerance
		// This is the band around the horizontal arrow, so only deltaVx becomes draggable.
		if( px >= Math.min(posX,dvx) && px <= Math.max(posX,dvx) &&
					py >= posY - thick && py <= posY + thick ) {
			dragDeltaVx = true;
			dragDeltaVy = false;
			return true;
		}
		// This is the band around the vertical arrow, so only deltaVy becomes draggable.
		if( (py >= Math.min(posY,dvy) && py <= Math.max(posY,dvy)) &&
					(px >= posX - thick && px <= posX + thick) ) {
			dragDeltaVx = false;
			dragDeltaVy = true;
			return true;
		}

		return false;
	}


  public void setShowDeltaVelNumber(boolean b) { showDeltaVelNumber = b; }
  public boolean getShowDeltaVelNumber() { return showDeltaVelNumber; }
  public void setShowDeltaVelArrow(boolean b) { showDeltaVelArrow = b; }
  public boolean getShowDeltaVelArrow() { return showDeltaVelArrow; }

}
