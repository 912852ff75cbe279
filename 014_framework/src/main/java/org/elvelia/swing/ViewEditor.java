package org.elvelia.swing;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Handle that lies over one component of a view while editing. A press on a component placed
 * without layout in a window makes it the target; a drag moves the target and a drag that starts
 * near the lower right corner resizes it. The editor always has the target's bounds, so its
 * component events tell of the target's moves and resizes. A right click shows the popup
 * component.
 */
public class ViewEditor extends JComponent
	implements AWTEventListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Side in pixels of the resize square, and also the smallest width and height a resize leaves.
	 */
	public static final int BORDER = 6;

	protected Component target;
	protected Component popupComponent;
	protected Point lastPoint;
	protected boolean resizing;

	public ViewEditor()
	{
		// Not opaque, so the target shows through everywhere except the painted frame and handle.
		setOpaque(false);
	}

	public Component getTarget()
	{
		return target;
	}

	public void setPopupComponent(Component popupComponent)
	{
		this.popupComponent = popupComponent;
	}

	/**
	 * While editing, the editor follows every mouse press; otherwise it lets go of its target.
	 */
	public void setEditing(boolean editing)
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Removed first so that repeated calls never register the editor twice.
		toolkit.removeAWTEventListener(this);
		if (editing) {
			// Receives the mouse events of the whole application, not only this component's.
			toolkit.addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		} else {
			setTarget(null);
		}
	}

	protected void setTarget(Component component)
	{
		Container parent = getParent();
		if (parent != null) {
			// The editor belongs to one parent at a time. It leaves the old parent before joining
			// the new target's parent.
			parent.remove(this);
			parent.repaint();
		}
		target = component;
		if (target != null) {
			// Index 0 puts the editor above its siblings, so it paints over the target and
			// receives the presses inside it.
			target.getParent().add(this, 0);
			setBounds(target.getBounds());
			repaint();
		}
	}

	/**
	 * The component that holds the given one and lies directly on a content pane without layout,
	 * or null.
	 */
	protected Component getPlacedComponent(Component component)
	{
		JRootPane rootPane = SwingUtilities.getRootPane(component);
		// Only windows whose content pane has no layout take part, since a layout would undo the
		// moves.
		if (rootPane == null || rootPane.getContentPane().getLayout() != null) {
			return null;
		}
		// Climbs to the direct child of the content pane, and gives null if the component is not
		// inside it.
		while (component != null && component.getParent() != rootPane.getContentPane()) {
			component = component.getParent();
		}
		return component;
	}

	public void eventDispatched(AWTEvent awtEvent)
	{
		MouseEvent event = (MouseEvent) awtEvent;
		Component source = event.getComponent();
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			// A press on the editor itself stands for its current target.
			Component placed = (source == this) ? target : getPlacedComponent(source);
			if (placed == null) {
				return;
			}
			// A right click shows the popup without changing the target or starting a drag.
			if (SwingUtilities.isRightMouseButton(event)) {
				if (popupComponent != null) {
					popupComponent.setVisible(true);
				}
				return;
			}
			if (placed != target) {
				setTarget(placed);
			}
			// Points are kept in the parent's coordinates, which stay fixed while the target
			// moves.
			lastPoint = SwingUtilities.convertPoint(source, event.getPoint(), target.getParent());
			Rectangle b = target.getBounds();
			// Example: a target at (20,30) of 100x40 resizes on presses with x above 114 and y
			// above 64.
			resizing = lastPoint.x > b.x + b.width - BORDER && lastPoint.y > b.y + b.height - BORDER;
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			lastPoint = null;
		} else if (event.getID() == MouseEvent.MOUSE_DRAGGED && lastPoint != null && target != null
			&& (source == this || SwingUtilities.isDescendingFrom(source, target))) {
			Point p = SwingUtilities.convertPoint(source, event.getPoint(), target.getParent());
			Rectangle b = target.getBounds();
			if (resizing) {
				// Example: a width of 50 dragged 60 to the left becomes 6, not -10.
				b.width = Math.max(BORDER, b.width + p.x - lastPoint.x);
				b.height = Math.max(BORDER, b.height + p.y - lastPoint.y);
			} else {
				b.translate(p.x - lastPoint.x, p.y - lastPoint.y);
			}
			target.setBounds(b);
			// The editor's bounds follow the target, so its component events report the target's
			// change.
			setBounds(b);
			lastPoint = p;
			// The parent is repainted so the area of the old bounds is cleared as well.
			getParent().repaint();
		}
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(Color.red);
		// Subtracting one keeps the right and bottom lines of the frame inside the component.
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.fillRect(getWidth() - BORDER, getHeight() - BORDER, BORDER, BORDER);
	}
}
