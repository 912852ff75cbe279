package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ECurnit</b></em>'.
 * A curriculum unit: its pods and where it is found.
 */
public interface ECurnit extends EObject {
	/**
	 * Pods of this curnit; the list is live, so changes go straight into the model.
	 */
	EList getPods();

	UUID getCurnitUUID();

	void setCurnitUUID(UUID value);

	String getUrl();

	void setUrl(String value);

} // ECurnit
