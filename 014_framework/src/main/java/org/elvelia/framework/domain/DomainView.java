package org.elvelia.framework.domain;

import java.util.Vector;

/**
 * A view of the domain that an activity creates, owns and releases.
 */
public interface DomainView extends DomainPersistentElement
{
	public DomainView create(String viewSpecification);

	public void release(DomainView view);

	public Vector getViewMethods();

	public Vector getViewEvents();

	public Vector getViewActions();

	public DomainEngine getEngine();

	public void setDomainActivityOwner(Object activity);
}
