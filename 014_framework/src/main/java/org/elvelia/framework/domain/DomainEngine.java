package org.elvelia.framework.domain;

/**
 * The engine behind a domain view.
 */
public interface DomainEngine
{
}
