package org.elvelia.pedagogica.engine;

/**
 * The script of an arc between two nodes of an activity.
 */
public class ActivityArc extends ActivityScript
{
	public ActivityArc(Activity parent)
	{
		super();
		this.parent = parent;
		// The parent must not be null; the arc takes its root.
		setRoot(parent.getRoot());
	}
}
