package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EUser</b></em>'.
 * A user of a portal.
 */
public interface EUser extends EObject {
	/**
	 * EAgent.getUsers holds UUIDs, so only this UUID can link a user to an agent.
	 */
	UUID getUserUUID();

	void setUserUUID(UUID value);

	String getDisplayName();

	void setDisplayName(String value);

} // EUser
