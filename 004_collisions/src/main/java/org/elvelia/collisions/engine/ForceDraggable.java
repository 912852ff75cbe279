/*
 * Wraps a constant force so the UI can drag it on behalf of the world element that owns it. Start,
 * move and end drag calls go to the force, and each is followed by makeInfo, which refreshes the
 * info drawer with the force's x and y projections. Draggable, pressed-state and mouse-listener
 * calls are passed straight to the owner. Ending a drag also stores this object on the owner under
 * the "forcedraggable" property and sends the owner's element listeners event code 102 carrying
 * the force. No info text appears until setInfoDrawer has supplied a drawer.
 */
package org.elvelia.collisions.engine;

import org.elvelia.collisions.event.ElementEvent;
import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.CCDraggable;
import org.elvelia.collisions.ui.CCInfoDrawer;
import org.elvelia.collisions.ui.GUIPanel;

/**
 * A CCDraggable for a CCConstantForce
 *
 */
public class ForceDraggable implements CCDraggable {
        JWorldElement draggableOwner; 
        CCConstantForce force;
        CCInfoDrawer infoDrawer;

        public ForceDraggable(JWorldElement draggableOwner, CCConstantForce force) {
                this.draggableOwner = draggableOwner;
                this.force = force;
        }

        /**
         * With no force attached the drag mode reads as 0, and setDragMode does nothing.
         */
        public int getDragMode() {
                if(force != null) 
                        return force.getDragMode();
                return 0;
        }
        
        public void setDragMode(int m) {
                if(force != null) 
                        force.setDragMode(m);
        }
        
        /**
         * Unlike doDrag and endDrag, the force's startDrag is not given the owner.
         */
        public void startDrag(int x, int y) {
                force.startDrag(x, y);
                makeInfo();
        }
        
        public void doDrag(CCCoordinateTuner tuner, int x, int y) {
                force.doDrag(tuner, x, y, draggableOwner);
                makeInfo();
        }
        
        public void endDrag(CCCoordinateTuner tuner, int x, int y) {
                force.endDrag(tuner, x, y, draggableOwner);
                makeInfo();
                if(draggableOwner != null) 
                        draggableOwner.setProperty("forcedraggable", this);
                        
                draggableOwner.notifyElementListeners(new ElementEvent(draggableOwner, 102, force));
       }

        
        public Object getDraggableOwner() { return draggableOwner; }

        public boolean panelInfoSupport() { return true; }
        public void setInfoDrawer(CCInfoDrawer infoDrawer) { this.infoDrawer = infoDrawer; } 

        public void setDraggable(boolean draggable) { draggableOwner.setDraggable(draggable); }
        public boolean isDraggable() { return draggableOwner.isDraggable(); }
        
        public void setPressedState(boolean pressedState) { draggableOwner.setPressedState(pressedState); }
        public boolean isPressedState() { return draggableOwner.isPressedState(); }
        
        public void notifyMouseListeners(float x, float y, int evtType) { draggableOwner.notifyMouseListeners(x,y,evtType);}  

        public CCConstantForce getForce() { return force; }

        /**
         * Returns quietly when there is no drawer or owner; a missing force shows both components
         * as 0. Otherwise the text has the form "Fx = <px>; Fy = <py>", with each value formatted
         * by GUIPanel.df.
         */
        void makeInfo() {

                if(infoDrawer == null || draggableOwner == null)
                        return;
                float px = force == null ? 0 : force.getProjectionX(); 
                float py = force == null ? 0 : force.getProjectionY(); 
                infoDrawer.setInfo("F" + "x" + " = " + 
                        GUIPanel.df.format(px) +
                        "; F" + "y" + " = " + 
                        GUIPanel.df.format(py)
                );
        }

}
