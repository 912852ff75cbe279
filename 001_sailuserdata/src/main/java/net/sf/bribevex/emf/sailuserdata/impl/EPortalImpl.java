/*
 * Models a portal whose only feature is a containment list of users, with feature number 0. Each
 * reflective method handles that number and passes any other one to EObjectImpl. The list is
 * created on first access, so until then the field is null and eIsSet reports the feature as
 * unset.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EPortal;
import net.sf.bribevex.emf.sailuserdata.EUser;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>EPortal</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EPortalImpl#getUsers <em>Users</em>}</li>
 * </ul>
 * </p>
 */
public class EPortalImpl extends EObjectImpl implements EPortal {
	/**
	 * The cached value of the '{@link #getUsers() <em>Users</em>}' containment reference list.
	 * @see #getUsers()
	 */
	protected EList users = null;

	protected EPortalImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EPORTAL;
	}

	public EList getUsers() {
		if (users == null) {
			// Feature number 0 must match case 0 in each switch below; EUser objects added here
			// take this portal as their container.
			users = new EObjectContainmentEList(EUser.class, this, 0);
		}
		return users;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Detaches a user that is leaving this portal without calling back into the user,
				// which would otherwise loop.
				return ((InternalEList)getUsers()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getUsers();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Setting replaces the contents rather than the list object, so references others
				// already hold to this list stay valid.
				getUsers().clear();
				getUsers().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
		return;
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getUsers().clear();
				return;
		}
		super.eUnset(featureID);
		return;
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Checks the field before calling isEmpty, so asking whether users are set never
				// creates the list.
				return users != null && !users.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //EPortalImpl
