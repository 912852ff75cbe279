package net.sf.bribevex.emf.sailuserdata.impl;

import net.sf.bribevex.emf.sailuserdata.EUser;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>EUser</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EUserImpl#getUserUUID <em>User UUID</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EUserImpl#getDisplayName <em>Display Name</em>}</li>
 * </ul>
 */
public class EUserImpl extends EObjectImpl implements EUser {
	/**
	 * The default value of the '{@link #getUserUUID() <em>User UUID</em>}' attribute.
	 * @see #getUserUUID()
	 */
	protected static final UUID USER_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserUUID() <em>User UUID</em>}' attribute.
	 * @see #getUserUUID()
	 */
	protected UUID userUUID = USER_UUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getDisplayName() <em>Display Name</em>}' attribute.
	 * @see #getDisplayName()
	 */
	protected static final String DISPLAY_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDisplayName() <em>Display Name</em>}' attribute.
	 * @see #getDisplayName()
	 */
	protected String displayName = DISPLAY_NAME_EDEFAULT;

	protected EUserImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EUSER;
	}

	public UUID getUserUUID() {
		return userUUID;
	}

	/**
	 * The notification carries feature ID 0 with the old and new values. For a new user the old
	 * value is null, as the test checks.
	 */
	public void setUserUUID(UUID newUserUUID) {
		UUID oldUserUUID = userUUID;
		userUUID = newUserUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldUserUUID, userUUID));
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String newDisplayName) {
		String oldDisplayName = displayName;
		displayName = newDisplayName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDisplayName, displayName));
	}

	/**
	 * Feature IDs are 0 for userUUID and 1 for displayName, in the package's order; any other ID
	 * goes to the superclass.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getUserUUID();
			case 1:
				return getDisplayName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Throws ClassCastException for anything that is not this UUID type.
				setUserUUID((UUID)newValue);
				return;
			case 1:
				setDisplayName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setUserUUID(USER_UUID_EDEFAULT);
				return;
			case 1:
				setDisplayName(DISPLAY_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Both defaults are null, so a feature counts as set exactly when its field is
				// non-null.
				return USER_UUID_EDEFAULT == null ? userUUID != null : !USER_UUID_EDEFAULT.equals(userUUID);
			case 1:
				return DISPLAY_NAME_EDEFAULT == null ? displayName != null : !DISPLAY_NAME_EDEFAULT.equals(displayName);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy has no loaded values to show, so only the superclass form is printed.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (userUUID: ");
		result.append(userUUID);
		result.append(", displayName: ");
		result.append(displayName);
		result.append(')');
		return result.toString();
	}

} //EUserImpl
