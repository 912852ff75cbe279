package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EOffering</b></em>'.
 * A curnit offered to agents, with their socks.
 */
public interface EOffering extends EObject {
	/**
	 * Socks and agents are separate lists; each sock names its own agent.
	 */
	EList getSocks();

	EList getAgents();

	ECurnit getCurnit();

	void setCurnit(ECurnit value);

} // EOffering
