/*
 * Callbacks for a variable's value or its name changing, each given a VariableEvent.
 */
package org.elvelia.swing.event;

import java.util.EventListener;

public interface VariableListener extends EventListener
{
	public void variableValueChanged(VariableEvent event);

	public void variableNameChanged(VariableEvent event);
}
