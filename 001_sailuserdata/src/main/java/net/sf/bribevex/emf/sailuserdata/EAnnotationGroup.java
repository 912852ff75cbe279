package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EAnnotationGroup</b></em>'.
 * The annotations that one source made for one agent.
 */
public interface EAnnotationGroup extends EObject {
	/**
	 * Annotations are contained: adding one here removes it from any group that held it.
	 */
	EList getAnnotations();

	UUID getAgentUUID();

	void setAgentUUID(UUID value);

	String getAnnotationSource();

	void setAnnotationSource(String value);

} // EAnnotationGroup
