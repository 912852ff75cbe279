/*
 * ValueBox that holds its value as an Integer and steps by 1.
 */
package org.elvelia.graphfunction.ui;

import org.elvelia.graphfunction.event.ValueEvent;
import org.elvelia.graphfunction.event.ValueListener;

public class IntValueBox extends ValueBox implements ValueListener
{
	public IntValueBox()
	{
		this(new Integer(1));
	}

	public IntValueBox(Integer value)
	{
		super(value);
		setIncrementInterval(1d);
		System.out.println("IntValueBox: FOO");
	}

	public IntValueBox(int value)
	{
		this(new Integer(value));
	}

	public double getValue()
	{
		return ((Integer)source).doubleValue();
	}

	public void setValue(double value)
	{
		// The cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2; reset is then
		// called.
		source = new Integer((int)value);
		reset();
	}

	public void valueChanged(ValueEvent e)
	{
		reset();
	}
}
