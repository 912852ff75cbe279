package net.sf.bribevex.emf.sailuserdata;

import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ESession</b></em>'.
 * A run of an offering, with the sock entries it produced.
 */
public interface ESession extends EObject {
	Date getStart();

	void setStart(Date value);

	Date getStop();

	void setStop(Date value);

	/**
	 * Entries are listed here per session, and also reachable per sock through ESockEntry.getSock.
	 */
	EList getSockEntries();

	EOffering getOffering();

	void setOffering(EOffering value);

} // ESession
