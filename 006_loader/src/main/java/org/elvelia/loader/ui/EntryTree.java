package org.elvelia.loader.ui;

import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 *	EntryTree.java
 *
 *	Shows the "/"-separated entry paths of an archive or directory as a tree.
 */
public class EntryTree
	extends JTree
	{
	private static final long serialVersionUID = 1L;

	/**
	 *	A named list of "/"-separated entry paths.
	 */

	public interface TreeSource
		{
		public String getName();

		public List getEntries();
		}

	public EntryTree()
		{
		// Starts with no model, so nothing is shown until addArchive.
		super((TreeModel)null);
		}

	/**
	 *	Show the entries of the source, under a root of the source's name.
	 */

	public void addArchive(TreeSource source)
		{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(source.getName());
		List entries = source.getEntries();

		for (int i = 0; i < entries.size(); i++)
			{
			DefaultMutableTreeNode node = root;
			StringTokenizer tokens = new StringTokenizer(entries.get(i).toString(), "/");

			// StringTokenizer skips empty segments, so "a//b" and "a/b/" both give the nodes a and
			// b. A trailing "/" adds no leaf.
			while (tokens.hasMoreTokens())
				{
				node = getChild(node, tokens.nextToken());
				}
			}

		// Each call replaces the whole model, so only the last source is shown.
		setModel(new DefaultTreeModel(root));
		}

	/**
	 *	The child of the node with the name, added if missing.
	 */

	protected DefaultMutableTreeNode getChild(DefaultMutableTreeNode node, String name)
		{
		// Linear search. Children stay in order of first appearance.
		Enumeration children = node.children();

		while (children.hasMoreElements())
			{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();

			if (name.equals(child.getUserObject()))
				{
				return child;
				}
			}

		DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);

		node.add(child);

		return child;
		}

	/**
	 *	The selected entry as a Java name: "a/b/C.class" gives "a.b.C", the folder
	 *	"a/b" gives the package "a.b".  Null when nothing below the root is selected.
	 */

	public String getSelectedEntryPath()
		{
		TreePath path = getSelectionPath();

		// A count below 2 means only the root is selected. The root is the source name and is not
		// part of the Java name.
		if (path == null || path.getPathCount() < 2)
			{
			return null;
			}

		String name = "";

		for (int i = 1; i < path.getPathCount(); i++)
			{
			name += (i > 1 ? "." : "") + path.getPathComponent(i);
			}

		// Other suffixes are kept: "a/b/x.properties" gives "a.b.x.properties".
		return name.endsWith(".class") ? name.substring(0, name.length() - 6) : name;
		}
	}
