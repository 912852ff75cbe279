package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.bribevex.emf.sailuserdata.EAgent;
import net.sf.bribevex.emf.sailuserdata.ESessionBundle;
import net.sf.bribevex.emf.sailuserdata.ESockPart;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>ESession Bundle</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getSockParts <em>Sock Parts</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getStart <em>Start</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getStop <em>Stop</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getCurnitUUID <em>Curnit UUID</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getAgents <em>Agents</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getSessionUUID <em>Session UUID</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getSdsReturnAddresses <em>Sds Return Addresses</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionBundleImpl#getLaunchProperties <em>Launch Properties</em>}</li>
 * </ul>
 */
public class ESessionBundleImpl extends EObjectImpl implements ESessionBundle {
	/**
	 * The cached value of the '{@link #getSockParts() <em>Sock Parts</em>}' containment reference list.
	 * @see #getSockParts()
	 */
	protected EList sockParts = null;

	/**
	 * The default value of the '{@link #getStart() <em>Start</em>}' attribute.
	 * @see #getStart()
	 */
	protected static final Date START_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStart() <em>Start</em>}' attribute.
	 * @see #getStart()
	 */
	protected Date start = START_EDEFAULT;

	/**
	 * The default value of the '{@link #getStop() <em>Stop</em>}' attribute.
	 * @see #getStop()
	 */
	protected static final Date STOP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStop() <em>Stop</em>}' attribute.
	 * @see #getStop()
	 */
	protected Date stop = STOP_EDEFAULT;

	/**
	 * The default value of the '{@link #getCurnitUUID() <em>Curnit UUID</em>}' attribute.
	 * @see #getCurnitUUID()
	 */
	protected static final UUID CURNIT_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCurnitUUID() <em>Curnit UUID</em>}' attribute.
	 * @see #getCurnitUUID()
	 */
	protected UUID curnitUUID = CURNIT_UUID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAgents() <em>Agents</em>}' containment reference list.
	 * @see #getAgents()
	 */
	protected EList agents = null;

	/**
	 * The default value of the '{@link #getSessionUUID() <em>Session UUID</em>}' attribute.
	 * @see #getSessionUUID()
	 */
	protected static final UUID SESSION_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSessionUUID() <em>Session UUID</em>}' attribute.
	 * @see #getSessionUUID()
	 */
	protected UUID sessionUUID = SESSION_UUID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSdsReturnAddresses() <em>Sds Return Addresses</em>}' attribute list.
	 * @see #getSdsReturnAddresses()
	 */
	protected EList sdsReturnAddresses = null;

	/**
	 * The cached value of the '{@link #getLaunchProperties() <em>Launch Properties</em>}' map.
	 * @see #getLaunchProperties()
	 */
	protected EMap launchProperties = null;

	protected ESessionBundleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ESESSION_BUNDLE;
	}

	/**
	 * The list is created on first access and owns its elements. Adding a part that belongs to
	 * another container moves it here. ID 0 ties the list to the Sock Parts feature.
	 */
	public EList getSockParts() {
		if (sockParts == null) {
			sockParts = new EObjectContainmentEList(ESockPart.class, this, 0);
		}
		return sockParts;
	}

	public Date getStart() {
		return start;
	}

	/**
	 * Each setter passes its own feature ID: 1 start, 2 stop, 3 curnitUUID, 5 sessionUUID. These
	 * must stay in step with the switch cases below.
	 */
	public void setStart(Date newStart) {
		Date oldStart = start;
		start = newStart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldStart, start));
	}

	public Date getStop() {
		return stop;
	}

	public void setStop(Date newStop) {
		Date oldStop = stop;
		stop = newStop;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldStop, stop));
	}

	public UUID getCurnitUUID() {
		return curnitUUID;
	}

	public void setCurnitUUID(UUID newCurnitUUID) {
		UUID oldCurnitUUID = curnitUUID;
		curnitUUID = newCurnitUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldCurnitUUID, curnitUUID));
	}

	public EList getAgents() {
		if (agents == null) {
			agents = new EObjectContainmentEList(EAgent.class, this, 4);
		}
		return agents;
	}

	public UUID getSessionUUID() {
		return sessionUUID;
	}

	public void setSessionUUID(UUID newSessionUUID) {
		UUID oldSessionUUID = sessionUUID;
		sessionUUID = newSessionUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSessionUUID, sessionUUID));
	}

	/**
	 * This is a unique list, so adding a string already present leaves the list unchanged.
	 */
	public EList getSdsReturnAddresses() {
		if (sdsReturnAddresses == null) {
			sdsReturnAddresses = new EDataTypeUniqueEList(String.class, this, 6);
		}
		return sdsReturnAddresses;
	}

	/**
	 * The map is held as a list of EStringToStringMapEntryImpl entries owned by this bundle as
	 * feature 7. That is why it also appears in eInverseRemove.
	 */
	public EMap getLaunchProperties() {
		if (launchProperties == null) {
			launchProperties = new EcoreEMap(SailuserdataPackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 7);
		}
		return launchProperties;
	}

	/**
	 * Only the containment features (0 sock parts, 4 agents, 7 launch property entries) hold
	 * children that can be detached from the other side. Every other ID goes to the superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getSockParts()).basicRemove(otherEnd, msgs);
			case 4:
				return ((InternalEList)getAgents()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList)getLaunchProperties()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Lists are created lazily through their getters, so a reflective read never returns null for
	 * features 0, 4, 6 or 7.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSockParts();
			case 1:
				return getStart();
			case 2:
				return getStop();
			case 3:
				return getCurnitUUID();
			case 4:
				return getAgents();
			case 5:
				return getSessionUUID();
			case 6:
				return getSdsReturnAddresses();
			// With coreType true, callers get the EMap of entries. Otherwise they get the plain
			// java.util.Map view.
			case 7:
				if (coreType) return getLaunchProperties();
				else return getLaunchProperties().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * List features are replaced wholesale: clear first, then addAll. A null value fails only
	 * after the list has already been emptied.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getSockParts().clear();
				getSockParts().addAll((Collection)newValue);
				return;
			case 1:
				setStart((Date)newValue);
				return;
			case 2:
				setStop((Date)newValue);
				return;
			case 3:
				setCurnitUUID((UUID)newValue);
				return;
			case 4:
				getAgents().clear();
				getAgents().addAll((Collection)newValue);
				return;
			case 5:
				setSessionUUID((UUID)newValue);
				return;
			case 6:
				getSdsReturnAddresses().clear();
				getSdsReturnAddresses().addAll((Collection)newValue);
				return;
			// Replacement of the map contents is delegated to the map itself through its Setting
			// interface.
			case 7:
				((EStructuralFeature.Setting)getLaunchProperties()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Lists are cleared rather than set to null, so a list already handed out stays valid and
	 * becomes empty.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSockParts().clear();
				return;
			case 1:
				setStart(START_EDEFAULT);
				return;
			case 2:
				setStop(STOP_EDEFAULT);
				return;
			case 3:
				setCurnitUUID(CURNIT_UUID_EDEFAULT);
				return;
			case 4:
				getAgents().clear();
				return;
			case 5:
				setSessionUUID(SESSION_UUID_EDEFAULT);
				return;
			case 6:
				getSdsReturnAddresses().clear();
				return;
			case 7:
				((List)getLaunchProperties()).clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Fields are tested directly instead of through the getters, so asking whether a list is set
	 * never creates it. A list that exists but is empty counts as unset.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return sockParts != null && !sockParts.isEmpty();
			case 1:
				return START_EDEFAULT == null ? start != null : !START_EDEFAULT.equals(start);
			case 2:
				return STOP_EDEFAULT == null ? stop != null : !STOP_EDEFAULT.equals(stop);
			case 3:
				return CURNIT_UUID_EDEFAULT == null ? curnitUUID != null : !CURNIT_UUID_EDEFAULT.equals(curnitUUID);
			case 4:
				return agents != null && !agents.isEmpty();
			case 5:
				return SESSION_UUID_EDEFAULT == null ? sessionUUID != null : !SESSION_UUID_EDEFAULT.equals(sessionUUID);
			case 6:
				return sdsReturnAddresses != null && !sdsReturnAddresses.isEmpty();
			case 7:
				return launchProperties != null && !launchProperties.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only attributes are printed; sock parts, agents and launch properties are left out.
	 * sdsReturnAddresses prints as null until its getter has been called once.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (start: ");
		result.append(start);
		result.append(", stop: ");
		result.append(stop);
		result.append(", curnitUUID: ");
		result.append(curnitUUID);
		result.append(", sessionUUID: ");
		result.append(sessionUUID);
		result.append(", sdsReturnAddresses: ");
		result.append(sdsReturnAddresses);
		result.append(')');
		return result.toString();
	}

} //ESessionBundleImpl
