package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ESock</b></em>'.
 * The data stream of one rim for one agent.
 */
public interface ESock extends EObject {
	ERim getRim();

	void setRim(ERim value);

	EAgent getAgent();

	void setAgent(EAgent value);

	/**
	 * Entries of this stream; each entry's getSock gives a sock back.
	 */
	EList getEntries();

} // ESock
