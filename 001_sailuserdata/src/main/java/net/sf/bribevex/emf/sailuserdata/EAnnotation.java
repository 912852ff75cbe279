package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EAnnotation</b></em>'.
 * An annotation of an entity.
 */
public interface EAnnotation extends EObject {
	UUID getEntityUUID();

	void setEntityUUID(UUID value);

	String getEntityName();

	void setEntityName(String value);

	String getSource();

	void setSource(String value);

	String getContentType();

	void setContentType(String value);

	/**
	 * Contents and content type are independent strings; setting one never changes or checks the
	 * other.
	 */
	String getContents();

	void setContents(String value);

} // EAnnotation
