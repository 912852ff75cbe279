package org.elvelia.swing.event;

import java.util.EventObject;

/**
 * Tells that the named variable of a VariableDialog has changed its value or name.
 */
public class VariableEvent extends EventObject
{
	protected String name;

	public VariableEvent(Object source, String name)
	{
		super(source);
		// The variable's name after the change. For a delete, this is the removed name.
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
