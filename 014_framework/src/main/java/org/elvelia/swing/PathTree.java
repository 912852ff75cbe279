package org.elvelia.swing;

import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of objects arranged by the "/"-separated path their toString gives; adding an object
 * under a path that is already there replaces the object kept there.
 */
public class PathTree extends JTree
{
	protected DefaultMutableTreeNode root;

	public PathTree(String rootName)
	{
		super(new DefaultMutableTreeNode(rootName));
		// The root is a plain node and never holds an object.
		root = (DefaultMutableTreeNode) getModel().getRoot();
	}

	public void addPathObject(Object object)
	{
		DefaultMutableTreeNode node = root;
		// Empty names are skipped, so "a//b/" gives the path a, b. The string must yield at least
		// one name, because the root is no PathNode.
		StringTokenizer names = new StringTokenizer(object.toString(), "/");
		while (names.hasMoreTokens()) {
			String name = names.nextToken();
			DefaultMutableTreeNode child = null;
			// Children are matched by name, so adding "a/b" and then "a/c" shares the node a.
			for (int i = 0; i < node.getChildCount() && child == null; i++) {
				DefaultMutableTreeNode next = (DefaultMutableTreeNode) node.getChildAt(i);
				if (name.equals(next.toString())) {
					child = next;
				}
			}
			if (child == null) {
				child = new PathNode(name);
				node.add(child);
			}
			node = child;
		}
		((PathNode) node).object = object;
		((DefaultTreeModel) getModel()).reload();
	}

	/**
	 * The object at the selected path, or null when the selection holds none.
	 */
	public Object getPathObject()
	{
		Object node = getLastSelectedPathComponent();
		// Inner nodes made along a path are PathNodes without an object, so they also answer null.
		if (node instanceof PathNode) {
			return ((PathNode) node).object;
		}
		return null;
	}

	protected static class PathNode extends DefaultMutableTreeNode
	{
		Object object;

		PathNode(String name)
		{
			super(name);
		}
	}
}
