package org.elvelia.framework.otrunk;

/**
 * Base of the model interfaces of OT objects; an object implementing one is the OTObject the host
 * hands to its view.
 */
public interface OTObjectInterface extends OTObject
{
}
