package org.elvelia.collisions.event;

/*
 * Listener interface for ElemMouseEvents.
 */
public interface ElemMouseListener
{
    /**
     * This method is called when element is pressed with the mouse
     */
    void mousePressed(ElemMouseEvent evt);


    /**
     * This method is called after the element is dragged
     */
    void mouseDragged(ElemMouseEvent evt);

    /**
     * This method is called when dragging of the element by the mouse is finished.
     */
    void mouseReleased(ElemMouseEvent evt);
    
}
