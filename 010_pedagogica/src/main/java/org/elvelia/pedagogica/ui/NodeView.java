/*
 * Menu item for one activity node whose label is rebuilt from the node's script path and name each
 * time the text is read. The node is cast to ActivityScript for its path, name and view text.
 */
package org.elvelia.pedagogica.ui;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.elvelia.pedagogica.engine.ActivityNode;
import org.elvelia.pedagogica.engine.ActivityScript;

public class NodeView extends JMenuItem
{
	ActivityNodeItem item;

	public NodeView(ActivityNodeItem item, ActionListener nodeViewListener)
	{
		this.item = item;
		addActionListener(nodeViewListener);
	}

	public ActivityNodeItem getNodeItem()
	{
		return this.item;
	}

	public ActivityNode getNode()
	{
		return item.getNode();
	}

	/**
	 * Rebuilds the label on every call, e.g. path lessons/ and name intro give lessons/intro; a
	 * null item skips this and keeps the current text.
	 */
	public String getText()
	{
		if (item instanceof ActivityNodeItem) {
			ActivityNode node = item.getNode();
			super.setText(((ActivityScript)node).getPath() + ((ActivityScript)node).getName());
		}
		return super.getText();
	}

	public String getViewText()
	{
		return ((ActivityScript)item.getNode()).getViewText();
	}

	/**
	 * Uses the rebuilt label so lists and renderers show the same path-plus-name text.
	 */
	public String toString()
	{
		return getText();
	}
}
