/*
 * Models a portfolio that owns a list of session bundles and records a generated Date. Reflective
 * calls switch on feature number 0 for sessionBundles and 1 for generated; any other number goes
 * to EObjectImpl. The list is created lazily on first access. Setting the date notifies attached
 * listeners with the old and new values, and toString appends the date unless the object is a
 * proxy.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;
import java.util.Date;

import net.sf.bribevex.emf.sailuserdata.EPortfolio;
import net.sf.bribevex.emf.sailuserdata.ESessionBundle;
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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>EPortfolio</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EPortfolioImpl#getSessionBundles <em>Session Bundles</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EPortfolioImpl#getGenerated <em>Generated</em>}</li>
 * </ul>
 * </p>
 */
public class EPortfolioImpl extends EObjectImpl implements EPortfolio {
	/**
	 * The cached value of the '{@link #getSessionBundles() <em>Session Bundles</em>}' containment reference list.
	 * @see #getSessionBundles()
	 */
	protected EList sessionBundles = null;

	/**
	 * The default value of the '{@link #getGenerated() <em>Generated</em>}' attribute.
	 * @see #getGenerated()
	 */
	protected static final Date GENERATED_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getGenerated() <em>Generated</em>}' attribute.
	 * @see #getGenerated()
	 */
	protected Date generated = GENERATED_EDEFAULT;

	protected EPortfolioImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EPORTFOLIO;
	}

	public EList getSessionBundles() {
		if (sessionBundles == null) {
			// Feature number 0 links this list to eInverseRemove case 0; adding an ESessionBundle
			// makes this portfolio its container.
			sessionBundles = new EObjectContainmentEList(ESessionBundle.class, this, 0);
		}
		return sessionBundles;
	}

	public Date getGenerated() {
		return generated;
	}

	public void setGenerated(Date newGenerated) {
		Date oldGenerated = generated;
		// Stores the caller's Date reference as given, so later changes made to that Date object
		// are seen here without any notification.
		generated = newGenerated;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldGenerated, generated));
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Removes a session bundle that is moving to another container, adding its
				// notification to the chain msgs.
				return ((InternalEList)getSessionBundles()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSessionBundles();
			case 1:
				return getGenerated();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getSessionBundles().clear();
				// Clears then adds all, so the given collection fully replaces the list; an empty
				// collection leaves it empty and eIsSet then reports false.
				getSessionBundles().addAll((Collection)newValue);
				return;
			case 1:
				setGenerated((Date)newValue);
				return;
		}
		super.eSet(featureID, newValue);
		return;
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSessionBundles().clear();
				return;
			case 1:
				// Resets the date to its null default; listeners see a SET from the old date to
				// null.
				setGenerated(GENERATED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
		return;
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return sessionBundles != null && !sessionBundles.isEmpty();
			case 1:
				// Since the default is null, any non-null date counts as set, including one equal
				// to the epoch.
				return GENERATED_EDEFAULT == null ? generated != null : !GENERATED_EDEFAULT.equals(generated);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// Proxies skip the attribute text because their values are not loaded.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (generated: ");
		result.append(generated);
		result.append(')');
		return result.toString();
	}

} //EPortfolioImpl
