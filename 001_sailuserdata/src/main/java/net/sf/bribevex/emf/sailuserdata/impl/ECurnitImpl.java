package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.ECurnit;
import net.sf.bribevex.emf.sailuserdata.EPod;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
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
 * An implementation of the model object '<em><b>ECurnit</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ECurnitImpl#getPods <em>Pods</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ECurnitImpl#getCurnitUUID <em>Curnit UUID</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ECurnitImpl#getUrl <em>Url</em>}</li>
 * </ul>
 * </p>
 */
public class ECurnitImpl extends EObjectImpl implements ECurnit {
	/**
	 * The cached value of the '{@link #getPods() <em>Pods</em>}' containment reference list.
	 * @see #getPods()
	 */
	protected EList pods = null;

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
	 * The default value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * @see #getUrl()
	 */
	protected static final String URL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * @see #getUrl()
	 */
	protected String url = URL_EDEFAULT;

	/**
	 * Instances of this class are created by subclasses or within this package only, since the
	 * constructor is protected.
	 */
	protected ECurnitImpl() {
		super();
	}

	/**
	 * Feature ids used below must match this metaclass's feature order: 0 pods, 1 curnitUUID, 2
	 * url.
	 */
	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ECURNIT;
	}

	/**
	 * Creates the list on first access. The id 0 makes each added EPod record this curnit as its
	 * container, which takes it out of any previous container.
	 */
	public EList getPods() {
		if (pods == null) {
			pods = new EObjectContainmentEList(EPod.class, this, 0);
		}
		return pods;
	}

	public UUID getCurnitUUID() {
		return curnitUUID;
	}

	/**
	 * Listeners get a SET on feature 1 whenever notification is required, even if the new UUID
	 * equals the old one.
	 */
	public void setCurnitUUID(UUID newCurnitUUID) {
		UUID oldCurnitUUID = curnitUUID;
		curnitUUID = newCurnitUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCurnitUUID, curnitUUID));
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUrl, url));
	}

	/**
	 * Runs when a contained pod is moved or removed from elsewhere. It drops the pod from the list
	 * without sending the inverse call back to the pod.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getPods()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPods();
			case 1:
				return getCurnitUUID();
			case 2:
				return getUrl();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A list value replaces the pods wholesale: it is cleared, then refilled from newValue, which
	 * must be a Collection of EPod.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getPods().clear();
				getPods().addAll((Collection)newValue);
				return;
			case 1:
				setCurnitUUID((UUID)newValue);
				return;
			case 2:
				setUrl((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
		return;
	}

	/**
	 * Unsetting pods leaves an empty list rather than null. Either way eIsSet reports it unset.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getPods().clear();
				return;
			case 1:
				setCurnitUUID(CURNIT_UUID_EDEFAULT);
				return;
			case 2:
				setUrl(URL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
		return;
	}

	/**
	 * Reads the field rather than getPods(), so checking does not create the list, and an empty
	 * list counts as unset. With null defaults, an attribute is set exactly when it is non-null.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return pods != null && !pods.isEmpty();
			case 1:
				return CURNIT_UUID_EDEFAULT == null ? curnitUUID != null : !CURNIT_UUID_EDEFAULT.equals(curnitUUID);
			case 2:
				return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy has not been loaded, so its attribute fields are left out.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (curnitUUID: ");
		result.append(curnitUUID);
		result.append(", url: ");
		result.append(url);
		result.append(')');
		return result.toString();
	}

} //ECurnitImpl
