/*
 * Models a pod that owns a list of rims and carries a UUID attribute. Reflective calls switch on
 * feature number 0 for rims and 1 for podUUID, and pass any other number to EObjectImpl. The rims
 * list is created on first access, and setting the UUID notifies listeners only when some are
 * attached. toString adds the UUID to the superclass text unless the object is a proxy.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EPod;
import net.sf.bribevex.emf.sailuserdata.ERim;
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
 * An implementation of the model object '<em><b>EPod</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EPodImpl#getRims <em>Rims</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EPodImpl#getPodUUID <em>Pod UUID</em>}</li>
 * </ul>
 * </p>
 */
public class EPodImpl extends EObjectImpl implements EPod {
	/**
	 * The cached value of the '{@link #getRims() <em>Rims</em>}' containment reference list.
	 * @see #getRims()
	 */
	protected EList rims = null;

	/**
	 * The default value of the '{@link #getPodUUID() <em>Pod UUID</em>}' attribute.
	 * @see #getPodUUID()
	 */
	protected static final UUID POD_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPodUUID() <em>Pod UUID</em>}' attribute.
	 * @see #getPodUUID()
	 */
	protected UUID podUUID = POD_UUID_EDEFAULT;

	protected EPodImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EPOD;
	}

	public EList getRims() {
		if (rims == null) {
			// Feature number 0 ties this list to case 0 of eInverseRemove; each ERim added gets
			// this pod as its container.
			rims = new EObjectContainmentEList(ERim.class, this, 0);
		}
		return rims;
	}

	public UUID getPodUUID() {
		return podUUID;
	}

	public void setPodUUID(UUID newPodUUID) {
		UUID oldPodUUID = podUUID;
		podUUID = newPodUUID;
		// The old value is kept before assignment so the notification can carry both old and new
		// UUIDs.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPodUUID, podUUID));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Called when a rim leaves this pod, for example when it is added to another
				// container; basicRemove drops it without sending a second inverse call.
				return ((InternalEList)getRims()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getRims();
			case 1:
				return getPodUUID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replaces the whole list: clear first, then add every element of the given
				// collection in its order.
				getRims().clear();
				getRims().addAll((Collection)newValue);
				return;
			case 1:
				setPodUUID((UUID)newValue);
				return;
		}
		super.eSet(featureID, newValue);
		return;
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getRims().clear();
				return;
			case 1:
				// Resets to the null default, so eIsSet case 1 then returns false.
				setPodUUID(POD_UUID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
		return;
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return rims != null && !rims.isEmpty();
			case 1:
				// With a null default this reduces to podUUID != null; the equals branch only runs
				// if the default is non-null.
				return POD_UUID_EDEFAULT == null ? podUUID != null : !POD_UUID_EDEFAULT.equals(podUUID);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the superclass form, because its attribute values are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (podUUID: ");
		result.append(podUUID);
		result.append(')');
		return result.toString();
	}

} //EPodImpl
