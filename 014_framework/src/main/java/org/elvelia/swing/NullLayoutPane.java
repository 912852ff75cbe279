/*
 * A panel without a layout manager. Every component added to it gets a SelectableItem in itemMap
 * and the shared mouse handler. While the pane is editable, a press selects one component, and
 * dragging that component moves or resizes it. paint draws a red frame around the selected
 * component, which SelectionManager finds by scanning itemMap. Only one item is selected at a
 * time, because each press clears every flag first.
 */
package org.elvelia.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel without layout whose components, while it is editable, are selected by a press, moved by
 * a drag and resized by a drag that starts near their lower right corner.
 */
public class NullLayoutPane extends JPanel
{
	/**
	 * Size of the corner zone that starts a resize. For example, on a component 100 wide and 40
	 * high, a press at (97, 37) lies past (94, 34), so the drag resizes it.
	 */
	public static final int BORDER = 6;

	/** component to its SelectableItem */
	protected Map itemMap = new HashMap();
	protected SelectionManager selectionManager = new SelectionManager();
	protected boolean editable = true;
	/**
	 * Kept in the pane's coordinates, not the component's. The component moves under the mouse
	 * during a drag, so points relative to it would shift with every step.
	 */
	protected Point lastPoint;
	protected boolean resizing;
	protected MouseAdapter mouseHandler = new MouseAdapter() {
		public void mousePressed(MouseEvent event) {
			if (!editable) return;
			Component component = event.getComponent();
			deselect();
			SelectableItem item = (SelectableItem) itemMap.get(component);
			if (item != null) {
				item.setSelected(true);
				Rectangle b = component.getBounds();
				resizing = event.getX() > b.width - BORDER && event.getY() > b.height - BORDER;
			}
			// Converting the point to the pane's coordinates lets each drag step measure its delta
			// from a fixed origin.
			lastPoint = SwingUtilities.convertPoint(component, event.getPoint(), NullLayoutPane.this);
			repaint();
		}
		public void mouseDragged(MouseEvent event) {
			Component component = event.getComponent();
			if (!editable || lastPoint == null || !itemMap.containsKey(component)) return;
			Point p = SwingUtilities.convertPoint(component, event.getPoint(), NullLayoutPane.this);
			Rectangle b = component.getBounds();
			if (resizing) {
				// The drag delta grows the size and leaves the location unchanged, so the upper
				// left corner stays put.
				b.width += p.x - lastPoint.x;
				b.height += p.y - lastPoint.y;
			} else {
				b.x += p.x - lastPoint.x;
				b.y += p.y - lastPoint.y;
			}
			component.setBounds(b);
			lastPoint = p;
			repaint();
		}
	};

	public NullLayoutPane()
	{
		super(null);
		addMouseListener(mouseHandler);
	}

	/**
	 * Every way of adding a child passes through addImpl, so each child gets its item and
	 * listeners no matter which add method is called.
	 */
	protected void addImpl(Component component, Object constraints, int index)
	{
		super.addImpl(component, constraints, index);
		itemMap.put(component, new SelectableItem(component));
		component.addMouseListener(mouseHandler);
		component.addMouseMotionListener(mouseHandler);
	}

	/**
	 * Undoes what addImpl did, so removed components no longer react to the handler or count in
	 * the selection.
	 */
	public void remove(int index)
	{
		Component component = getComponent(index);
		super.remove(index);
		itemMap.remove(component);
		component.removeMouseListener(mouseHandler);
		component.removeMouseMotionListener(mouseHandler);
		repaint();
	}

	public void deselect()
	{
		for (Iterator it = itemMap.values().iterator(); it.hasNext(); ) {
			((SelectableItem) it.next()).setSelected(false);
		}
		repaint();
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	/**
	 * The frame is drawn after super.paint, so it lies over the children. It sits one pixel
	 * outside the component's bounds.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(Color.red);
		Selectable item = selectionManager.getSelectedObject();
		if (item instanceof SelectableItem) {
			Rectangle b = ((SelectableItem) item).getComponent().getBounds();
			g.drawRect(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
		}
	}

	/**
	 * Answers the selected item of the pane.
	 */
	public class SelectionManager
	{
		/**
		 * Returns the first item whose flag is set, or null when nothing is selected.
		 */
		public Selectable getSelectedObject()
		{
			for (Iterator it = itemMap.values().iterator(); it.hasNext(); ) {
				Selectable item = (Selectable) it.next();
				if (item.isSelected()) {
					return item;
				}
			}
			return null;
		}
	}
}
