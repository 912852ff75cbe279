package org.elvelia.algebra.engine;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Expression with an ordered list of child expressions. getChildren walks a copy, so children may
 * be added or removed while it is read.
 */
public abstract class ExpressionNode extends Expression
{
	private Vector children = new Vector();

	public Enumeration getChildren()
	{
		return ((Vector) children.clone()).elements();
	}

	public Expression getChild(int index)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to size() - 1.
		return (Expression) children.get(index);
	}

	public int size()
	{
		return children.size();
	}

	/**
	 * Appends at the end.
	 */
	public void addChild(Expression child, boolean propagate)
	{
		children.add(child);
		notifyChanged(propagate);
	}

	/**
	 * Removes this very child, not one that is only equal to it.
	 */
	public void removeChild(Expression child, boolean propagate)
	{
		// Compares by identity, so only the given child goes even when another is equal to it. A
		// child that is not present leaves the list unchanged, but listeners are still notified.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) == child) {
				children.remove(i);
				break;
			}
		}
		notifyChanged(propagate);
	}

	public void removeAllChildren(boolean propagate)
	{
		children.removeAllElements();
		notifyChanged(propagate);
	}
}
