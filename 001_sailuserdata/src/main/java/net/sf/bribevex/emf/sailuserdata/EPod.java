package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EPod</b></em>'.
 * A part of a curnit, holding its rims.
 */
public interface EPod extends EObject {
	/**
	 * Each rim in this list reports this pod from its getPod.
	 */
	EList getRims();

	UUID getPodUUID();

	void setPodUUID(UUID value);

} // EPod
