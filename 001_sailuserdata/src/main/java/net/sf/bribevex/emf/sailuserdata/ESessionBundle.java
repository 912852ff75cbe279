package net.sf.bribevex.emf.sailuserdata;

import java.util.Date;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ESessionBundle</b></em>'.
 * The data of one session: sock parts, agents, return addresses and launch properties.
 */
public interface ESessionBundle extends EObject {
	EList getSockParts();

	Date getStart();

	void setStart(Date value);

	Date getStop();

	void setStop(Date value);

	/**
	 * The curnit is named only by UUID, not held as a reference.
	 */
	UUID getCurnitUUID();

	void setCurnitUUID(UUID value);

	EList getAgents();

	UUID getSessionUUID();

	void setSessionUUID(UUID value);

	EList getSdsReturnAddresses();

	/**
	 * Launch properties form a string-to-string map of EStringToStringMapEntry objects.
	 */
	EMap getLaunchProperties();

} // ESessionBundle
