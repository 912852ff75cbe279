/*
 * Turns mouse presses, drags and releases into edits of the map under containerItem and into
 * MapEvents for the registered listeners. mousePressed records the point and picks the action,
 * mouseDragged shifts the selected nodes by the offset from lastPoint, and mouseReleased finishes
 * an arc or reports a move and then clears lastPoint. The selected vector is shared by these
 * handlers and by painting.
 */
package org.elvelia.swing.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Shows the nodes and arcs nested in a container node. A press selects (shift adds), a drag moves
 * the selected nodes, a double click opens a node, the popup trigger asks for a popup; in node or
 * arc creation mode a press places a node, or a drag from one point to another draws an arc.
 */
public class MapView extends JComponent implements MouseListener, MouseMotionListener
{
	protected NodeItem containerItem;
	/**
	 * Items in selection order, without duplicates; a size above one marks events as a multiple
	 * selection.
	 */
	protected Vector selected = new Vector();
	protected Vector mapListeners = new Vector();
	protected boolean creatingNode = false;
	protected boolean creatingArc = false;
	/**
	 * Set by a press in arc mode and read on release; it is null when the press hit no node.
	 */
	protected NodeItem arcSource;
	protected Point arcStart;
	protected Point lastPoint;
	/**
	 * True once a drag shifted some selected node since the last press.
	 */
	protected boolean moved = false;

	public MapView()
	{
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setContainerItem(NodeItem item, boolean clearSelected)
	{
		containerItem = item;
		if (clearSelected) {
			selected.removeAllElements();
		}
		repaint();
	}

	public void setSelected(MapItem item, boolean add)
	{
		if (!add) {
			selected.removeAllElements();
		}
		if (item != null && !selected.contains(item)) {
			selected.addElement(item);
		}
		repaint();
	}

	public void addMapItemListener(MapItemListener listener)
	{
		mapListeners.addElement(listener);
	}

	public void setCreatingNode(boolean creating)
	{
		creatingNode = creating;
		creatingArc = false;
	}

	public void setCreatingArc(boolean creating)
	{
		creatingArc = creating;
		creatingNode = false;
	}

	public NodeItem createNodeItem(String suggestedName, int x, int y)
	{
		return containerItem.createNodeItem(suggestedName, x, y);
	}

	protected ArcItem createArcItem(NodeItem source, NodeItem sink, int x, int y)
	{
		return containerItem.createArcItem(source, sink, x, y);
	}

	/**
	 * The topmost item at the point: nodes before arcs.
	 */
	protected MapItem findItem(Point point)
	{
		if (containerItem == null) return null;
		Vector nodes = containerItem.getNodeItems();
		// Scanning from the end makes the last added item win, the one painted on top.
		for (int i = nodes.size() - 1; i >= 0; i--) {
			MapItem item = (MapItem) nodes.elementAt(i);
			if (item.contains(point)) return item;
		}
		Vector arcs = containerItem.getArcItems();
		for (int i = arcs.size() - 1; i >= 0; i--) {
			MapItem item = (MapItem) arcs.elementAt(i);
			if (item.contains(point)) return item;
		}
		return null;
	}

	protected void fireMapEvent(int type, MapItem item, Object data)
	{
		// The flag reflects the selection at firing time, including any change the press just
		// made.
		MapEvent event = new MapEvent(this, item, data, selected.size() > 1);
		for (int i = 0; i < mapListeners.size(); i++) {
			MapItemListener listener = (MapItemListener) mapListeners.elementAt(i);
			// Codes are 0 selection, 1 move, 2 open, 3 create and 4 popup; any other value reaches
			// no listener.
			switch (type) {
			case 0: listener.mapItemSelection(event); break;
			case 1: listener.mapItemMove(event); break;
			case 2: listener.mapItemOpen(event); break;
			case 3: listener.mapItemCreate(event); break;
			case 4: listener.mapItemPopup(event); break;
			}
		}
	}

	public void mousePressed(MouseEvent event)
	{
		Point point = event.getPoint();
		lastPoint = point;
		// Reset on each press, so a click without a drag fires no move event.
		moved = false;
		if (containerItem == null) return;
		if (event.isPopupTrigger()) {
			fireMapEvent(4, findItem(point), event);
			return;
		}
		MapItem item = findItem(point);
		if (creatingNode) {
			setCreatingNode(false);
			// A null name keeps the node's own empty name.
			NodeItem node = createNodeItem(null, point.x, point.y);
			setSelected(node, false);
			fireMapEvent(3, node, event);
		} else if (creatingArc) {
			// A press that hits no node makes the arc's source a free end at the press point.
			arcSource = (item instanceof NodeItem) ? (NodeItem) item : null;
			arcStart = point;
		} else if (event.getClickCount() == 2 && item instanceof NodeItem) {
			fireMapEvent(2, item, event);
		} else {
			// With shift, clicking a selected item removes it. Without shift, clicking an already
			// selected item keeps the whole selection, so a following drag moves all of it.
			// Clicking empty space clears the selection.
			boolean add = (event.getModifiers() & InputEvent.SHIFT_MASK) != 0;
			if (add && item != null && selected.contains(item)) {
				selected.removeElement(item);
				repaint();
			} else if (add || item == null || !selected.contains(item)) {
				setSelected(item, add);
			}
			fireMapEvent(0, item, event);
		}
	}

	public void mouseDragged(MouseEvent event)
	{
		Point point = event.getPoint();
		// In arc mode a drag only updates lastPoint, for the rubber-band line. For example, a drag
		// from (10,10) to (15,12) shifts each selected node by (5,2), and arcs follow because
		// their ends read node centres.
		if (!creatingArc && lastPoint != null) {
			for (int i = 0; i < selected.size(); i++) {
				if (selected.elementAt(i) instanceof NodeItem) {
					MapItem item = (MapItem) selected.elementAt(i);
					item.setLocation(item.getBounds().x + point.x - lastPoint.x,
							item.getBounds().y + point.y - lastPoint.y);
					moved = true;
				}
			}
		}
		lastPoint = point;
		repaint();
	}

	public void mouseReleased(MouseEvent event)
	{
		Point point = event.getPoint();
		// Both press and release are checked because platforms report the popup trigger on one or
		// the other.
		if (event.isPopupTrigger()) {
			fireMapEvent(4, findItem(point), event);
		} else if (creatingArc && arcStart != null) {
			setCreatingArc(false);
			MapItem item = findItem(point);
			NodeItem sink = (item instanceof NodeItem) ? (NodeItem) item : null;
			// A node-less end is put at the release point; a free source is then moved back to the
			// press point.
			ArcItem arc = createArcItem(arcSource, sink, point.x, point.y);
			if (arcSource == null) {
				arc.setSourceLocation(arcStart.x, arcStart.y);
			}
			// Cleared so that no later release makes a second arc.
			arcStart = null;
			setSelected(arc, false);
			fireMapEvent(3, arc, event);
		} else if (moved) {
			fireMapEvent(1, null, event);
		}
		// Drags after the release move nothing until the next press sets lastPoint.
		lastPoint = null;
		repaint();
	}

	public void mouseClicked(MouseEvent event)
	{
	}

	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}

	public void mouseMoved(MouseEvent event)
	{
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (containerItem == null) return;
		// Arcs go first so that nodes paint over the arc lines.
		Vector arcs = containerItem.getArcItems();
		for (int i = 0; i < arcs.size(); i++) {
			MapItem item = (MapItem) arcs.elementAt(i);
			item.paint(g, selected.contains(item));
		}
		Vector nodes = containerItem.getNodeItems();
		for (int i = 0; i < nodes.size(); i++) {
			MapItem item = (MapItem) nodes.elementAt(i);
			item.paint(g, selected.contains(item));
		}
		if (creatingArc && arcStart != null && lastPoint != null) {
			g.setColor(Color.gray);
			g.drawLine(arcStart.x, arcStart.y, lastPoint.x, lastPoint.y);
		}
	}
}
