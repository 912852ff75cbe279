/*
 * Holds annotation groups as a containment list and return addresses as a unique list of strings;
 * both lists are created lazily. The reflective eGet, eSet, eUnset and eIsSet methods dispatch on
 * feature ID 0 for the groups and 1 for the addresses. eInverseRemove lets a group that detaches
 * drop out of the groups list.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EAnnotationBundle;
import net.sf.bribevex.emf.sailuserdata.EAnnotationGroup;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>EAnnotationBundle</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationBundleImpl#getAnnotationGroups <em>Annotation Groups</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationBundleImpl#getReturnAddresses <em>Return Addresses</em>}</li>
 * </ul>
 */
public class EAnnotationBundleImpl extends EObjectImpl implements EAnnotationBundle {
	/**
	 * The cached value of the '{@link #getAnnotationGroups() <em>Annotation Groups</em>}' containment reference list.
	 * @see #getAnnotationGroups()
	 */
	protected EList annotationGroups = null;

	/**
	 * The cached value of the '{@link #getReturnAddresses() <em>Return Addresses</em>}' attribute list.
	 * @see #getReturnAddresses()
	 */
	protected EList returnAddresses = null;

	/**
	 * Protected: instances come from SailuserdataFactory.createEAnnotationBundle.
	 */
	protected EAnnotationBundleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EANNOTATION_BUNDLE;
	}

	public EList getAnnotationGroups() {
		if (annotationGroups == null) {
			// Containment list: a group added here gets this bundle as its container, and is
			// therefore taken out of any previous container.
			annotationGroups = new EObjectContainmentEList(EAnnotationGroup.class, this, 0);
		}
		return annotationGroups;
	}

	public EList getReturnAddresses() {
		if (returnAddresses == null) {
			// Unique list: adding a string that is already present leaves the list unchanged, e.g.
			// ["a"] plus "a" stays ["a"].
			returnAddresses = new EDataTypeUniqueEList(String.class, this, 1);
		}
		return returnAddresses;
	}

	/**
	 * Called while a group leaves this bundle, such as when it is moved to another container, so
	 * it is removed without sending notifications back to it; other feature IDs go to the
	 * superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getAnnotationGroups()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAnnotationGroups();
			case 1:
				return getReturnAddresses();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replaces the whole list: the cleared groups lose this bundle as their container
				// before the new ones are added.
				getAnnotationGroups().clear();
				getAnnotationGroups().addAll((Collection)newValue);
				return;
			case 1:
				getReturnAddresses().clear();
				// Duplicates in the new collection are dropped by the unique list, so the result
				// can be shorter than newValue.
				getReturnAddresses().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting simply empties the list, which eIsSet then reports as not set.
				getAnnotationGroups().clear();
				return;
			case 1:
				getReturnAddresses().clear();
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
				return annotationGroups != null && !annotationGroups.isEmpty();
			case 1:
				return returnAddresses != null && !returnAddresses.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Only the return addresses are printed; the groups are left out.
		result.append(" (returnAddresses: ");
		result.append(returnAddresses);
		result.append(')');
		return result.toString();
	}

} //EAnnotationBundleImpl
