package org.elvelia.framework.otrunk;

/**
 * An object of an OT document, as the host hands it to the views.
 */
public interface OTObject
{
}
