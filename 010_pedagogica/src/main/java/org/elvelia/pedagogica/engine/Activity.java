package org.elvelia.pedagogica.engine;

import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.elvelia.pedagogica.script.ScriptRuntime;

/**
 * A node script that holds nested nodes and arcs; the root activity holds the string variables,
 * resource bundle and version shared by the tree.
 */
public class Activity extends ActivityNode
{
	/**
	 * While set, node scripts are neither written to nor read from the archive.
	 */
	public static boolean directorySave = false;

	/**
	 * Nodes are Activity objects (findPrototypeScript and load cast them); arcs are any
	 * ActivityScript.
	 */
	protected Vector activityNodes = new Vector();
	protected Vector activityArcs = new Vector();
	protected Activity viewParent;
	protected ResourceBundle resourceBundle;
	protected ActivityVersion version;
	protected String activityContainer;

	public Activity()
	{
		// A null parent makes this activity the root of its own tree.
		this(null);
	}

	/**
	 * The new activity is not added to the parent's nodes; its item does that.
	 */
	public Activity(Activity parent)
	{
		super();
		this.parent = parent;
		// A child shares its parent's root, so every activity of a tree answers for the same root.
		setRoot(parent == null ? this : parent.getRoot());
	}

	public Vector getActivityNodes()
	{
		return activityNodes;
	}

	public Vector getActivityArcs()
	{
		return activityArcs;
	}

	/**
	 * The child node or arc of that name, or null.
	 */
	public ActivityScript findChildActivityScript(String name)
	{
		// A copy with nodes before arcs: a node wins over an arc of the same name, and neither
		// list is changed.
		Vector children = new Vector(activityNodes);
		children.addAll(activityArcs);
		for (int i = 0; i < children.size(); i++) {
			ActivityScript child = (ActivityScript) children.elementAt(i);
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The script of that name in this activity's tree, searched depth first, or null.
	 */
	public ActivityScript findPrototypeScript(String name)
	{
		// Order: this activity, its own arcs, then each node's subtree in turn; the first match
		// wins.
		if (getName().equals(name)) {
			return this;
		}
		for (int i = 0; i < activityArcs.size(); i++) {
			ActivityScript arc = (ActivityScript) activityArcs.elementAt(i);
			if (arc.getName().equals(name)) {
				return arc;
			}
		}
		for (int i = 0; i < activityNodes.size(); i++) {
			ActivityScript found = ((Activity) activityNodes.elementAt(i)).findPrototypeScript(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public ScriptRuntime getRuntime()
	{
		return NodeAccess.getRuntime(getScriptType());
	}

	public Activity getViewParent()
	{
		return viewParent;
	}

	/**
	 * The activity whose view this one's view builds on.
	 */
	public void setViewParent(Activity viewParent)
	{
		this.viewParent = viewParent;
	}

	/**
	 * Path of the activity file the activity was run from.
	 */
	public String getActivityContainer()
	{
		// Kept on the root only, so every activity of the tree gives the same path.
		return root.activityContainer;
	}

	public void setActivityContainer(String activityContainer)
	{
		root.activityContainer = activityContainer;
	}

	public void closeEverything()
	{
		// Without a node access there is nothing to close.
		if (nodeAccess != null) {
			nodeAccess.closeEverything();
		}
	}

	public ResourceBundle getResourceBundle()
	{
		// Only the root's bundle counts; a child's own field is never read.
		return (root == this) ? resourceBundle : root.getResourceBundle();
	}

	public ActivityVersion getVersion()
	{
		if (root != this) {
			return root.getVersion();
		}
		// Made once, on the root, so the whole tree shares one version.
		if (version == null) {
			version = new ActivityVersion();
		}
		return version;
	}

	/**
	 * Loads this script and view, then the scripts of the nested nodes and arcs from the entries
	 * the save wrote for them.
	 */
	public void load(ZipFile zipFile)
	{
		// This script and view first, then each nested node with its own subtree, then the arcs.
		super.load(zipFile);
		for (int i = 0; i < activityNodes.size(); i++) {
			((Activity) activityNodes.elementAt(i)).load(zipFile);
		}
		for (int i = 0; i < activityArcs.size(); i++) {
			((ActivityScript) activityArcs.elementAt(i)).load(zipFile);
		}
	}
}
