package org.elvelia.collisions.ui;

/**
 * Something the panel can drag with the mouse. The drag methods get panel pixels
 * and the tuner that snaps them (null for none).
 */
public interface CCDraggable
{
	public int getDragMode();

	public void setDragMode(int m);

	/**
	 * startDrag gets no tuner. Only the moves after it and the release are snapped.
	 */
	public void startDrag(int x, int y);

	public void doDrag(CCCoordinateTuner tuner, int x, int y);

	public void endDrag(CCCoordinateTuner tuner, int x, int y);

	/**
	 * The element that is moved by this draggable.
	 */
	public Object getDraggableOwner();

	/**
	 * True if the draggable writes its values through an info drawer.
	 */
	public boolean panelInfoSupport();

	public void setInfoDrawer(CCInfoDrawer infoDrawer);

	public void setDraggable(boolean draggable);

	public boolean isDraggable();

	/**
	 * GUIPanel sets this true on press and false on release, around the drag calls.
	 */
	public void setPressedState(boolean pressedState);

	public boolean isPressedState();

	/**
	 * evtType is MouseEvent.MOUSE_PRESSED, MOUSE_DRAGGED or MOUSE_RELEASED.
	 */
	public void notifyMouseListeners(float x, float y, int evtType);
}
