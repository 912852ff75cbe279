package org.elvelia.framework.otrunk.view;

import javax.swing.JComponent;

import org.elvelia.framework.otrunk.OTObject;

/**
 * A view that shows an OT object as a Swing component: the host asks for the component, embeds it,
 * and says when the view is closed.
 */
public interface OTJComponentView
{
	/**
	 * editable tells whether the component may change the object.
	 */
	public JComponent getComponent(OTObject otObject, boolean editable);

	public void viewClosed();
}
