/*
 * Models an offering that owns two child lists, socks and agents, and holds a plain reference to
 * one curnit, which may be a proxy until it is first read. Reflective calls (eGet, eSet, eUnset,
 * eIsSet, eInverseRemove) switch on feature numbers 0 for socks, 1 for agents and 2 for curnit,
 * the same numbers passed to the list constructors and notifications; any other number goes to
 * EObjectImpl. Both lists are built lazily, so their fields stay null until a getter or reflective
 * write first touches them. Changes to curnit raise notifications only when listeners are
 * attached.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EAgent;
import net.sf.bribevex.emf.sailuserdata.ECurnit;
import net.sf.bribevex.emf.sailuserdata.EOffering;
import net.sf.bribevex.emf.sailuserdata.ESock;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>EOffering</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EOfferingImpl#getSocks <em>Socks</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EOfferingImpl#getAgents <em>Agents</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EOfferingImpl#getCurnit <em>Curnit</em>}</li>
 * </ul>
 * </p>
 */
public class EOfferingImpl extends EObjectImpl implements EOffering {
	/**
	 * The cached value of the '{@link #getSocks() <em>Socks</em>}' containment reference list.
	 * @see #getSocks()
	 */
	protected EList socks = null;

	/**
	 * The cached value of the '{@link #getAgents() <em>Agents</em>}' containment reference list.
	 * @see #getAgents()
	 */
	protected EList agents = null;

	/**
	 * The cached value of the '{@link #getCurnit() <em>Curnit</em>}' reference.
	 * @see #getCurnit()
	 */
	protected ECurnit curnit = null;

	protected EOfferingImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EOFFERING;
	}

	public EList getSocks() {
		if (socks == null) {
			// Feature number 0 is what this list reports in notifications and passes back to
			// eInverseRemove; adding an ESock here makes this offering its container.
			socks = new EObjectContainmentEList(ESock.class, this, 0);
		}
		return socks;
	}

	public EList getAgents() {
		if (agents == null) {
			// Same pattern as socks, but with feature number 1, which must match case 1 in the
			// switch methods below.
			agents = new EObjectContainmentEList(EAgent.class, this, 1);
		}
		return agents;
	}

	public ECurnit getCurnit() {
		// Only a proxy needs resolving; if eResolveProxy cannot resolve it, the proxy comes back
		// unchanged, the identity test fails and no RESOLVE notification is sent.
		if (curnit != null && curnit.eIsProxy()) {
			InternalEObject oldCurnit = (InternalEObject)curnit;
			curnit = (ECurnit)eResolveProxy(oldCurnit);
			if (curnit != oldCurnit) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldCurnit, curnit));
			}
		}
		return curnit;
	}

	/**
	 * Returns the stored value without resolving a proxy; eGet uses this when its resolve flag is
	 * false.
	 */
	public ECurnit basicGetCurnit() {
		return curnit;
	}

	/**
	 * Plain assignment: the curnit is not contained, so setting it neither moves it nor changes
	 * its container.
	 */
	public void setCurnit(ECurnit newCurnit) {
		ECurnit oldCurnit = curnit;
		curnit = newCurnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldCurnit, curnit));
	}

	/**
	 * Only the two containment lists need inverse removal; curnit is a plain reference, so feature
	 * 2 falls through to the superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getSocks()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList)getAgents()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSocks();
			case 1:
				return getAgents();
			case 2:
				if (resolve) return getCurnit();
				return basicGetCurnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// The list is cleared before the cast, so a value that is not a Collection leaves
				// it empty and then throws ClassCastException.
				getSocks().clear();
				getSocks().addAll((Collection)newValue);
				return;
			case 1:
				getAgents().clear();
				getAgents().addAll((Collection)newValue);
				return;
			case 2:
				setCurnit((ECurnit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
		return;
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSocks().clear();
				return;
			case 1:
				getAgents().clear();
				return;
			case 2:
				// Null is the unset state, which eIsSet case 2 reports as false.
				setCurnit((ECurnit)null);
				return;
		}
		super.eUnset(featureID);
		return;
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// A list that was never created and an empty one both count as unset, so this
				// check never forces the list into existence.
				return socks != null && !socks.isEmpty();
			case 1:
				return agents != null && !agents.isEmpty();
			case 2:
				// Reads the field directly, so an unresolved proxy still counts as set.
				return curnit != null;
		}
		return super.eIsSet(featureID);
	}

} //EOfferingImpl
