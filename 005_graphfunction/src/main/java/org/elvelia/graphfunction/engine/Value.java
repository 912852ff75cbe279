/*
 * Holds a double and calls every registered ValueListener with a ValueEvent naming this Value each
 * time setValue runs, even when the number is unchanged.
 */
package org.elvelia.graphfunction.engine;

import java.util.Vector;

import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

/**
 * A number that tells its listeners when it changes.
 */
public class Value
{
	protected double value;
	protected Vector listeners = new Vector();

	public Value()
	{
	}

	public Value(double value)
	{
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
		notifyChange();
	}

	public void addValueListener(ValueListener l)
	{
		if(!listeners.contains(l)) listeners.add(l);
	}

	public void removeValueListener(ValueListener l)
	{
		listeners.remove(l);
	}

	public void notifyChange()
	{
		ValueEvent e = new ValueEvent(this);
		// Notifying from a copy of the list lets a listener add or remove listeners without
		// disturbing this loop.
		Object [] ls = listeners.toArray();
		for(int i = 0; i < ls.length; i++) {
			((ValueListener) ls[i]).valueChanged(e);
		}
	}
}
