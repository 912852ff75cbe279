/*
 * Holds one sock's links to a rim, an agent and a list of sock entries, none of which it contains.
 * It answers EMF's reflective calls by feature ID: 0 is the rim, 1 the agent and 2 the entries.
 * The two single references resolve proxies lazily: getRim and getAgent swap a proxy in the field
 * for the object it resolves to and notify listeners with RESOLVE, while basicGetRim and
 * basicGetAgent return the field as it is. eGet chooses between these by its resolve flag, so a
 * reflective read with resolve false can still see a proxy.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EAgent;
import net.sf.bribevex.emf.sailuserdata.ERim;
import net.sf.bribevex.emf.sailuserdata.ESock;
import net.sf.bribevex.emf.sailuserdata.ESockEntry;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>ESock</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockImpl#getRim <em>Rim</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockImpl#getAgent <em>Agent</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockImpl#getEntries <em>Entries</em>}</li>
 * </ul>
 */
public class ESockImpl extends EObjectImpl implements ESock {
	/**
	 * The cached value of the '{@link #getRim() <em>Rim</em>}' reference.
	 * @see #getRim()
	 */
	protected ERim rim = null;

	/**
	 * The cached value of the '{@link #getAgent() <em>Agent</em>}' reference.
	 * @see #getAgent()
	 */
	protected EAgent agent = null;

	/**
	 * The cached value of the '{@link #getEntries() <em>Entries</em>}' reference list.
	 * @see #getEntries()
	 */
	protected EList entries = null;

	protected ESockImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ESOCK;
	}

	public ERim getRim() {
		// A proxy stays in the field until it is first read here; once resolved, the field holds
		// the real object and later reads skip resolving.
		if (rim != null && rim.eIsProxy()) {
			InternalEObject oldRim = (InternalEObject)rim;
			rim = (ERim)eResolveProxy(oldRim);
			// eResolveProxy gives back the same proxy when it cannot resolve it, so no RESOLVE
			// notification goes out and the next read tries again.
			if (rim != oldRim) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldRim, rim));
			}
		}
		return rim;
	}

	public ERim basicGetRim() {
		return rim;
	}

	/**
	 * Stores the reference as given, proxy or not, without resolving it; listeners get a SET with
	 * feature ID 0 and the old and new values.
	 */
	public void setRim(ERim newRim) {
		ERim oldRim = rim;
		rim = newRim;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldRim, rim));
	}

	public EAgent getAgent() {
		if (agent != null && agent.eIsProxy()) {
			InternalEObject oldAgent = (InternalEObject)agent;
			agent = (EAgent)eResolveProxy(oldAgent);
			if (agent != oldAgent) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldAgent, agent));
			}
		}
		return agent;
	}

	public EAgent basicGetAgent() {
		return agent;
	}

	public void setAgent(EAgent newAgent) {
		EAgent oldAgent = agent;
		agent = newAgent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAgent, agent));
	}

	/**
	 * The list is built on first request, bound to feature ID 2; as a resolving reference list it
	 * resolves proxy entries when they are read and never takes the entries out of their own
	 * containers.
	 */
	public EList getEntries() {
		if (entries == null) {
			entries = new EObjectResolvingEList(ESockEntry.class, this, 2);
		}
		return entries;
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getRim();
				return basicGetRim();
			case 1:
				if (resolve) return getAgent();
				return basicGetAgent();
			case 2:
				return getEntries();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setRim((ERim)newValue);
				return;
			case 1:
				setAgent((EAgent)newValue);
				return;
			case 2:
				// Clearing first makes newValue's items the only entries afterwards, in the order
				// newValue gives them.
				getEntries().clear();
				getEntries().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setRim((ERim)null);
				return;
			case 1:
				setAgent((EAgent)null);
				return;
			case 2:
				getEntries().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Fields are tested directly, so asking never creates a list or resolves a proxy.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return rim != null;
			case 1:
				return agent != null;
			case 2:
				return entries != null && !entries.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //ESockImpl
