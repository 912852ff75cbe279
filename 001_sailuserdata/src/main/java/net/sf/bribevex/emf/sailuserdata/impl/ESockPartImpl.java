package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.ESockEntry;
import net.sf.bribevex.emf.sailuserdata.ESockPart;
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
 * An implementation of the model object '<em><b>ESockPart</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockPartImpl#getSockEntries <em>Sock Entries</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockPartImpl#getPodId <em>Pod Id</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockPartImpl#getRimName <em>Rim Name</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockPartImpl#getRimShape <em>Rim Shape</em>}</li>
 * </ul>
 */
public class ESockPartImpl extends EObjectImpl implements ESockPart {
	/**
	 * The cached value of the '{@link #getSockEntries() <em>Sock Entries</em>}' containment reference list.
	 * @see #getSockEntries()
	 */
	protected EList sockEntries = null;

	/**
	 * The default value of the '{@link #getPodId() <em>Pod Id</em>}' attribute.
	 * @see #getPodId()
	 */
	protected static final UUID POD_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPodId() <em>Pod Id</em>}' attribute.
	 * @see #getPodId()
	 */
	protected UUID podId = POD_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getRimName() <em>Rim Name</em>}' attribute.
	 * @see #getRimName()
	 */
	protected static final String RIM_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRimName() <em>Rim Name</em>}' attribute.
	 * @see #getRimName()
	 */
	protected String rimName = RIM_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getRimShape() <em>Rim Shape</em>}' attribute.
	 * The default is String.class, the value the package converts from the default literal
	 * "java.lang.String", so eIsSet and eUnset agree with the meta-data.
	 * @see #getRimShape()
	 */
	protected static final Class RIM_SHAPE_EDEFAULT = String.class;

	/**
	 * The cached value of the '{@link #getRimShape() <em>Rim Shape</em>}' attribute.
	 * @see #getRimShape()
	 */
	protected Class rimShape = RIM_SHAPE_EDEFAULT;

	protected ESockPartImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ESOCK_PART;
	}

	/**
	 * Containment list: adding an entry removes it from any earlier container and makes this part
	 * its container.
	 */
	public EList getSockEntries() {
		if (sockEntries == null) {
			sockEntries = new EObjectContainmentEList(ESockEntry.class, this, 0);
		}
		return sockEntries;
	}

	public UUID getPodId() {
		return podId;
	}

	public void setPodId(UUID newPodId) {
		UUID oldPodId = podId;
		podId = newPodId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPodId, podId));
	}

	public String getRimName() {
		return rimName;
	}

	public void setRimName(String newRimName) {
		String oldRimName = rimName;
		rimName = newRimName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldRimName, rimName));
	}

	public Class getRimShape() {
		return rimShape;
	}

	public void setRimShape(Class newRimShape) {
		Class oldRimShape = rimShape;
		rimShape = newRimShape;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldRimShape, rimShape));
	}

	/**
	 * Called when a contained entry is moved elsewhere or removed. basicRemove drops it from the
	 * list without calling back into the entry.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getSockEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSockEntries();
			case 1:
				return getPodId();
			case 2:
				return getRimName();
			case 3:
				return getRimShape();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Clearing detaches the old entries, which leaves each of them with no container,
				// before the new ones are added.
				getSockEntries().clear();
				getSockEntries().addAll((Collection)newValue);
				return;
			case 1:
				setPodId((UUID)newValue);
				return;
			case 2:
				setRimName((String)newValue);
				return;
			case 3:
				setRimShape((Class)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSockEntries().clear();
				return;
			case 1:
				setPodId(POD_ID_EDEFAULT);
				return;
			case 2:
				setRimName(RIM_NAME_EDEFAULT);
				return;
			case 3:
				// Unsetting restores String.class, not null.
				setRimShape(RIM_SHAPE_EDEFAULT);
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
				return sockEntries != null && !sockEntries.isEmpty();
			case 1:
				return POD_ID_EDEFAULT == null ? podId != null : !POD_ID_EDEFAULT.equals(podId);
			case 2:
				return RIM_NAME_EDEFAULT == null ? rimName != null : !RIM_NAME_EDEFAULT.equals(rimName);
			case 3:
				// The default is not null, so a null rim shape counts as set. Setting String.class
				// again reads as unset.
				return RIM_SHAPE_EDEFAULT == null ? rimShape != null : !RIM_SHAPE_EDEFAULT.equals(rimShape);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy has no loaded values to show, so only the superclass form is printed.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (podId: ");
		result.append(podId);
		result.append(", rimName: ");
		result.append(rimName);
		result.append(", rimShape: ");
		result.append(rimShape);
		result.append(')');
		return result.toString();
	}

} //ESockPartImpl
