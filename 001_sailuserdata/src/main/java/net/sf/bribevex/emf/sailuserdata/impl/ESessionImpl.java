/*
 * Holds a session's start and stop dates, a contained list of sock entries and a reference to an
 * offering, and exposes them through typed accessors and through EMF's reflective eGet, eSet,
 * eUnset and eIsSet, keyed by feature IDs 0 to 3 in that order. Each setter stores the new value
 * first and then, only when eNotificationRequired reports listeners, sends a SET notification with
 * the old and new values. The entries list is created on first access. The offering may be a
 * proxy, which getOffering resolves on read and basicGetOffering leaves as it is.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;
import java.util.Date;

import net.sf.bribevex.emf.sailuserdata.EOffering;
import net.sf.bribevex.emf.sailuserdata.ESession;
import net.sf.bribevex.emf.sailuserdata.ESockEntry;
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
 * An implementation of the model object '<em><b>ESession</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionImpl#getStart <em>Start</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionImpl#getStop <em>Stop</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionImpl#getSockEntries <em>Sock Entries</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESessionImpl#getOffering <em>Offering</em>}</li>
 * </ul>
 */
public class ESessionImpl extends EObjectImpl implements ESession {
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
	 * The cached value of the '{@link #getSockEntries() <em>Sock Entries</em>}' containment reference list.
	 * @see #getSockEntries()
	 */
	protected EList sockEntries = null;

	/**
	 * The cached value of the '{@link #getOffering() <em>Offering</em>}' reference.
	 * @see #getOffering()
	 */
	protected EOffering offering = null;

	protected ESessionImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ESESSION;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date newStart) {
		Date oldStart = start;
		start = newStart;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldStart, start));
	}

	public Date getStop() {
		return stop;
	}

	public void setStop(Date newStop) {
		Date oldStop = stop;
		stop = newStop;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldStop, stop));
	}

	/**
	 * Created lazily with feature ID 2 and this object as owner, so an entry added here gets this
	 * session as its container.
	 */
	public EList getSockEntries() {
		if (sockEntries == null) {
			sockEntries = new EObjectContainmentEList(ESockEntry.class, this, 2);
		}
		return sockEntries;
	}

	/**
	 * A proxy is swapped for the object returned by eResolveProxy. A RESOLVE notification is sent
	 * only when that object differs from the proxy; otherwise the field keeps the proxy.
	 */
	public EOffering getOffering() {
		if (offering != null && offering.eIsProxy()) {
			InternalEObject oldOffering = (InternalEObject)offering;
			offering = (EOffering)eResolveProxy(oldOffering);
			if (offering != oldOffering) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldOffering, offering));
			}
		}
		return offering;
	}

	public EOffering basicGetOffering() {
		return offering;
	}

	public void setOffering(EOffering newOffering) {
		EOffering oldOffering = offering;
		offering = newOffering;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOffering, offering));
	}

	/**
	 * Called when a contained entry moves elsewhere, so it is dropped from this list without
	 * firing the usual inverse update back on the entry.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return ((InternalEList)getSockEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getStart();
			case 1:
				return getStop();
			case 2:
				return getSockEntries();
			case 3:
				// The resolve flag picks between resolving a proxy offering and returning the
				// stored reference unchanged.
				if (resolve) return getOffering();
				return basicGetOffering();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setStart((Date)newValue);
				return;
			case 1:
				setStop((Date)newValue);
				return;
			// Replaces the whole list: the old entries are cleared first, then newValue, which
			// must be a Collection, is added in order.
			case 2:
				getSockEntries().clear();
				getSockEntries().addAll((Collection)newValue);
				return;
			case 3:
				setOffering((EOffering)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setStart(START_EDEFAULT);
				return;
			case 1:
				setStop(STOP_EDEFAULT);
				return;
			case 2:
				getSockEntries().clear();
				return;
			case 3:
				// Goes through the setter, so listeners get a SET notification to null rather than
				// a silent reset.
				setOffering((EOffering)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Lists count as set only when non-empty, and a null field is not created here. Dates compare
	 * against null defaults: after setStart(d), case 0 gives true, and after eUnset(0) it gives
	 * false.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return START_EDEFAULT == null ? start != null : !START_EDEFAULT.equals(start);
			case 1:
				return STOP_EDEFAULT == null ? stop != null : !STOP_EDEFAULT.equals(stop);
			case 2:
				return sockEntries != null && !sockEntries.isEmpty();
			case 3:
				return offering != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Only start and stop are printed; the entries and offering are left out, and a proxy prints
	 * in the base form.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (start: ");
		result.append(start);
		result.append(", stop: ");
		result.append(stop);
		result.append(')');
		return result.toString();
	}

} //ESessionImpl
