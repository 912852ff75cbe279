package org.elvelia.framework.domain;

/**
 * A view of the domain that an activity creates, owns and releases.
 */
public interface DomainView extends DomainPersistentElement
{
	/**
	 * The created view is later handed back to release.
	 */
	public DomainView create(String viewSpecification);

	public void release(DomainView view);

	public void setDomainActivityOwner(Object activity);
}
