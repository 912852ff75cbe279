package net.sf.bribevex.emf.sailuserdata.impl;

import net.sf.bribevex.emf.sailuserdata.ESock;
import net.sf.bribevex.emf.sailuserdata.ESockEntry;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>ESockEntry</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockEntryImpl#getSock <em>Sock</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockEntryImpl#getValue <em>Value</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ESockEntryImpl#getMillisecondsOffset <em>Milliseconds Offset</em>}</li>
 * </ul>
 */
public class ESockEntryImpl extends EObjectImpl implements ESockEntry {
	/**
	 * The cached value of the '{@link #getSock() <em>Sock</em>}' reference.
	 * @see #getSock()
	 */
	protected ESock sock = null;

	/**
	 * The default value of the '{@link #getValue() <em>Value</em>}' attribute.
	 * @see #getValue()
	 */
	protected static final String VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValue() <em>Value</em>}' attribute.
	 * @see #getValue()
	 */
	protected String value = VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getMillisecondsOffset() <em>Milliseconds Offset</em>}' attribute.
	 * @see #getMillisecondsOffset()
	 */
	protected static final int MILLISECONDS_OFFSET_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getMillisecondsOffset() <em>Milliseconds Offset</em>}' attribute.
	 * @see #getMillisecondsOffset()
	 */
	protected int millisecondsOffset = MILLISECONDS_OFFSET_EDEFAULT;

	protected ESockEntryImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ESOCK_ENTRY;
	}

	/**
	 * Resolves a proxy on first read and keeps the resolved object in the field, so later reads
	 * skip resolution. RESOLVE is sent only when resolution yields a different object; a proxy
	 * that cannot be resolved comes back unchanged and sends nothing.
	 */
	public ESock getSock() {
		if (sock != null && sock.eIsProxy()) {
			InternalEObject oldSock = (InternalEObject)sock;
			sock = (ESock)eResolveProxy(oldSock);
			if (sock != oldSock) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldSock, sock));
			}
		}
		return sock;
	}

	/**
	 * Returns the field as stored, which may still be an unresolved proxy; eGet uses this when
	 * resolve is false.
	 */
	public ESock basicGetSock() {
		return sock;
	}

	public void setSock(ESock newSock) {
		ESock oldSock = sock;
		sock = newSock;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSock, sock));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
	}

	public int getMillisecondsOffset() {
		return millisecondsOffset;
	}

	public void setMillisecondsOffset(int newMillisecondsOffset) {
		int oldMillisecondsOffset = millisecondsOffset;
		millisecondsOffset = newMillisecondsOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, Integer.valueOf(oldMillisecondsOffset), Integer.valueOf(millisecondsOffset)));
	}

	/**
	 * Feature IDs 0, 1 and 2 must match the order of the features in the package; any other ID
	 * goes to the superclass.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getSock();
				return basicGetSock();
			case 1:
				return getValue();
			case 2:
				return Integer.valueOf(getMillisecondsOffset());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSock((ESock)newValue);
				return;
			case 1:
				setValue((String)newValue);
				return;
			case 2:
				// Unboxing means a null value throws NullPointerException here; eUnset is the way
				// back to 0.
				setMillisecondsOffset(((Integer)newValue).intValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSock((ESock)null);
				return;
			case 1:
				setValue(VALUE_EDEFAULT);
				return;
			case 2:
				setMillisecondsOffset(MILLISECONDS_OFFSET_EDEFAULT);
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
				return sock != null;
			case 1:
				// The default is null, so this is just value != null, and an empty string counts
				// as set.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
			case 2:
				return millisecondsOffset != MILLISECONDS_OFFSET_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy has no loaded values to show, so only the superclass form is printed.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (value: ");
		result.append(value);
		result.append(", millisecondsOffset: ");
		result.append(millisecondsOffset);
		result.append(')');
		return result.toString();
	}

} //ESockEntryImpl
