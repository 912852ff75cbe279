package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EPortal</b></em>'.
 * A portal and its users.
 */
public interface EPortal extends EObject {
	/**
	 * Users of this portal, as user objects rather than UUIDs.
	 */
	EList getUsers();

} // EPortal
