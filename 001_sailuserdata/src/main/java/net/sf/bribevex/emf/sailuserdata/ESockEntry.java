package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ESockEntry</b></em>'.
 * A value of a sock, time-stamped relative to the start of its session.
 */
public interface ESockEntry extends EObject {
	ESock getSock();

	void setSock(ESock value);

	String getValue();

	void setValue(String value);

	/**
	 * An int offset reaches at most 2,147,483,647 ms, about 24.8 days after start.
	 */
	int getMillisecondsOffset();

	void setMillisecondsOffset(int value);

} // ESockEntry
