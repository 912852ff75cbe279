package org.elvelia.swing.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * A node of a map. It holds the nodes and arcs nested in it, and knows the arcs that end at it.
 * A new node item is not added to its parent: initializeNode or the caller does that.
 */
public class NodeItem extends MapItem
{
	protected Vector nestedNodeItems = new Vector();
	protected Vector nestedArcItems = new Vector();
	/**
	 * Arcs in any container whose source or sink is this node, each held once, unlike
	 * nestedArcItems, which are drawn inside this node.
	 */
	protected Vector arcItems = new Vector();
	protected Dimension defaultSize = new Dimension(80, 30);
	protected Point currentLocation = new Point(10, 10);

	public NodeItem(NodeItem parent)
	{
		super(parent);
		// Every node starts 80 by 30 before initializeNode centres it.
		bounds.setSize(defaultSize);
	}

	public int getID()
	{
		// This class always answers -1.
		return -1;
	}

	public Vector getNodeItems()
	{
		return nestedNodeItems;
	}

	public Vector getArcItems()
	{
		return nestedArcItems;
	}

	public NodeItem createNodeItem(String name, int x, int y)
	{
		// Built with this node as parent, then placed and added by initializeNode.
		NodeItem node = new NodeItem(this);
		initializeNode(node, name, x, y);
		return node;
	}

	public ArcItem createArcItem(NodeItem source, NodeItem sink, int x, int y)
	{
		ArcItem arc = new ArcItem(this);
		initializeArc(arc, source, sink, x, y);
		return arc;
	}

	/**
	 * Adds the node to this one, centred on x, y; a null name keeps the node's own.
	 */
	public void initializeNode(NodeItem node, String name, int x, int y)
	{
		if (name != null) {
			node.setName(name);
		}
		// Centres the node: x 100 and y 50 with a size of 80 by 30 give a top left of 60, 35.
		node.setLocation(x - node.bounds.width / 2, y - node.bounds.height / 2);
		nestedNodeItems.addElement(node);
	}

	/**
	 * Adds the arc to this node; an end without a node is left at x, y.
	 */
	public void initializeArc(ArcItem arc, NodeItem source, NodeItem sink, int x, int y)
	{
		// Both free ends get x, y; a caller wanting a free source elsewhere resets it afterwards,
		// as MapView does.
		arc.setSourceNode(source);
		arc.setSinkNode(sink);
		if (source == null) {
			arc.setSourceLocation(x, y);
		}
		if (sink == null) {
			arc.setSinkLocation(x, y);
		}
		nestedArcItems.addElement(arc);
	}

	public void addArcItem(ArcItem arc)
	{
		// Ignores duplicates, so an arc from a node to itself is listed once.
		if (!arcItems.contains(arc)) {
			arcItems.addElement(arc);
		}
	}

	public void removeArcItem(ArcItem arc)
	{
		arcItems.removeElement(arc);
	}

	/**
	 * The arcs ending at this node keep their ends where the node was.
	 */
	public void delete()
	{
		if (parent != null) {
			parent.nestedNodeItems.removeElement(this);
		}
		// Walks a copy, because setSourceNode and setSinkNode remove the arc from arcItems during
		// the loop.
		Vector arcs = new Vector(arcItems);
		for (int i = 0; i < arcs.size(); i++) {
			ArcItem arc = (ArcItem) arcs.elementAt(i);
			// The arcs are not deleted; they stay in their container's nestedArcItems.
			if (arc.sourceItem == this) {
				arc.setSourceNode(null);
			}
			if (arc.sinkItem == this) {
				arc.setSinkNode(null);
			}
		}
	}

	public Point getCenter()
	{
		// Truncated to whole pixels: a node at 0, 0 sized 81 by 31 gives 40, 15.
		return new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
	}

	public boolean contains(Point point)
	{
		return bounds.contains(point);
	}

	/**
	 * A node holding nested items gets a double border; the start node (first of its parent's
	 * nodes) a thick one.
	 */
	public void paint(Graphics g, boolean selected)
	{
		g.setColor(selected ? Color.yellow : Color.white);
		g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 10, 10);
		g.setColor(Color.black);
		g.drawRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 10, 10);
		if (nestedNodeItems.size() > 0) {
			g.drawRoundRect(bounds.x + 2, bounds.y + 2, bounds.width - 4, bounds.height - 4, 8, 8);
		}
		// Index 0 marks the start node, so reordering nestedNodeItems also changes which node
		// findItem finds on top.
		if (parent != null && parent.nestedNodeItems.indexOf(this) == 0) {
			g.drawRoundRect(bounds.x - 1, bounds.y - 1, bounds.width + 2, bounds.height + 2, 12, 12);
		}
		FontMetrics fm = g.getFontMetrics();
		String text = getName();
		// Baseline at the top plus half of height + ascent - descent. For example, height 30,
		// ascent 12 and descent 3 give 19 below the top.
		g.drawString(text, bounds.x + (bounds.width - fm.stringWidth(text)) / 2,
				bounds.y + (bounds.height + fm.getAscent() - fm.getDescent()) / 2);
	}
}
