package net.sf.bribevex.emf.sailuserdata;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ESockPart</b></em>'.
 * The entries of one rim of one pod, as a session bundle collects them.
 */
public interface ESockPart extends EObject {
	EList getSockEntries();

	/**
	 * Pod, rim name and shape are plain values, so a sock part needs no rim object.
	 */
	UUID getPodId();

	void setPodId(UUID value);

	String getRimName();

	void setRimName(String value);

	Class getRimShape();

	void setRimShape(Class value);

} // ESockPart
