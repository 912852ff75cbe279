package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EAgent;
import net.sf.bribevex.emf.sailuserdata.ERole;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>EAgent</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAgentImpl#getRole <em>Role</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAgentImpl#getUsers <em>Users</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAgentImpl#getAgentUUID <em>Agent UUID</em>}</li>
 * </ul>
 */
public class EAgentImpl extends EObjectImpl implements EAgent {
	/**
	 * The default value of the '{@link #getRole() <em>Role</em>}' attribute.
	 * The default is the first literal, INDIVIDUAL; null stands for the default, as EMF does for
	 * enum attributes.
	 * @see #getRole()
	 */
	protected static final ERole ROLE_EDEFAULT = ERole.INDIVIDUAL_LITERAL;

	/**
	 * The cached value of the '{@link #getRole() <em>Role</em>}' attribute.
	 * @see #getRole()
	 */
	protected ERole role = ROLE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getUsers() <em>Users</em>}' attribute list.
	 * @see #getUsers()
	 */
	protected EList users = null;

	/**
	 * The default value of the '{@link #getAgentUUID() <em>Agent UUID</em>}' attribute.
	 * @see #getAgentUUID()
	 */
	protected static final UUID AGENT_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAgentUUID() <em>Agent UUID</em>}' attribute.
	 * @see #getAgentUUID()
	 */
	protected UUID agentUUID = AGENT_UUID_EDEFAULT;

	/**
	 * Protected: instances come from SailuserdataFactory.
	 */
	protected EAgentImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EAGENT;
	}

	public ERole getRole() {
		return role;
	}

	public void setRole(ERole newRole) {
		ERole oldRole = role;
		// Mapping null to the default keeps role non-null, so eIsSet can compare it by identity
		// with ROLE_EDEFAULT.
		role = newRole == null ? ROLE_EDEFAULT : newRole;
		// The notification is built only when something listens; its id 0 is the same one eGet and
		// eSet use for Role.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldRole, role));
	}

	public EList getUsers() {
		if (users == null) {
			// Created on first request; id 1 ties its notifications to Users. A duplicate UUID is
			// not added.
			users = new EDataTypeUniqueEList(UUID.class, this, 1);
		}
		return users;
	}

	public UUID getAgentUUID() {
		return agentUUID;
	}

	public void setAgentUUID(UUID newAgentUUID) {
		UUID oldAgentUUID = agentUUID;
		agentUUID = newAgentUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldAgentUUID, agentUUID));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getRole();
			case 1:
				return getUsers();
			case 2:
				return getAgentUUID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setRole((ERole)newValue);
				return;
			case 1:
				// Replaces the whole list: newValue must be a non-null Collection, and a UUID it
				// holds twice is kept once.
				getUsers().clear();
				getUsers().addAll((Collection)newValue);
				return;
			case 2:
				setAgentUUID((UUID)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setRole(ROLE_EDEFAULT);
				return;
			case 1:
				// Clearing makes eIsSet report Users as unset.
				getUsers().clear();
				return;
			case 2:
				setAgentUUID(AGENT_UUID_EDEFAULT);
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
				return role != ROLE_EDEFAULT;
			case 1:
				// An empty list counts as unset, just like one never created.
				return users != null && !users.isEmpty();
			case 2:
				// With a null default this reduces to agentUUID != null.
				return AGENT_UUID_EDEFAULT == null ? agentUUID != null : !AGENT_UUID_EDEFAULT.equals(agentUUID);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the inherited form, as its fields are not filled until it is
		// resolved.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (role: ");
		result.append(role);
		result.append(", users: ");
		// Prints "null" until the users list is first requested.
		result.append(users);
		result.append(", agentUUID: ");
		result.append(agentUUID);
		result.append(')');
		return result.toString();
	}

} //EAgentImpl
