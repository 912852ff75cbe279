package net.sf.bribevex.emf.sailuserdata.impl;

import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>EString To String Map Entry</b></em>': one
 * String to String pair of a map such as ESessionBundle.launchProperties. It is an EObject, so
 * the map's entries are contained and saved, and a map entry, so the map can hash and look it
 * up.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EStringToStringMapEntryImpl#getKey <em>Key</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EStringToStringMapEntryImpl#getValue <em>Value</em>}</li>
 * </ul>
 */
public class EStringToStringMapEntryImpl extends EObjectImpl implements BasicEMap.Entry {
	/**
	 * The default value of the '{@link #getKey() <em>Key</em>}' attribute.
	 * @see #getKey()
	 */
	protected static final String KEY_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKey() <em>Key</em>}' attribute.
	 * @see #getKey()
	 */
	protected String key = KEY_EDEFAULT;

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
	 * The cached hash of the key; -1 until it is first asked for.
	 */
	protected int hash = -1;

	protected EStringToStringMapEntryImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ESTRING_TO_STRING_MAP_ENTRY;
	}

	/**
	 * Returns Object to match the map entry signature; the value held is always a String or null.
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * The cast throws ClassCastException for a key that is not a String.
	 */
	public void setKey(Object newKey) {
		String oldKey = key;
		key = (String)newKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldKey, key));
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Returns the value this entry held before, as a map's put does.
	 */
	public Object setValue(Object newValue) {
		// Keeps the previous value so it can be returned and reported in the notification.
		String oldValue = value;
		value = (String)newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
		return oldValue;
	}

	/**
	 * Computed once and cached. A null key hashes to 0; for example, the key "a" hashes to 97. A
	 * key whose hashCode is -1 is recomputed on every call but gives the same result.
	 */
	public int getHash() {
		if (hash == -1) {
			hash = key == null ? 0 : key.hashCode();
		}
		return hash;
	}

	/**
	 * Lets the owning map store the hash it already computed. Passing -1 makes the next getHash
	 * compute it again.
	 */
	public void setHash(int hash) {
		this.hash = hash;
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getKey();
			case 1:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// setKey takes Object, so the String cast happens inside it.
				setKey(newValue);
				return;
			case 1:
				setValue(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setKey(KEY_EDEFAULT);
				return;
			case 1:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return KEY_EDEFAULT == null ? key != null : !KEY_EDEFAULT.equals(key);
			case 1:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (key: ");
		result.append(key);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

} //EStringToStringMapEntryImpl
