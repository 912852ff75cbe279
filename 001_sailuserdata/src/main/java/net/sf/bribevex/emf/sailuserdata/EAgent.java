package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EAgent</b></em>'.
 * An individual user or a workgroup of users taking part in an offering.
 */
public interface EAgent extends EObject {
	/**
	 * The role is never null on the implementation side: setting null stores INDIVIDUAL instead.
	 */
	ERole getRole();

	void setRole(ERole value);

	/**
	 * Users are held as UUIDs, not EUser objects; adding a UUID already in the list leaves it
	 * unchanged.
	 */
	EList getUsers();

	UUID getAgentUUID();

	void setAgentUUID(UUID value);

} // EAgent
