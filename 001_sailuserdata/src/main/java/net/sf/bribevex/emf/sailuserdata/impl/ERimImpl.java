package net.sf.bribevex.emf.sailuserdata.impl;

import net.sf.bribevex.emf.sailuserdata.EPod;
import net.sf.bribevex.emf.sailuserdata.ERim;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>ERim</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ERimImpl#getShape <em>Shape</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ERimImpl#getName <em>Name</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.ERimImpl#getPod <em>Pod</em>}</li>
 * </ul>
 */
public class ERimImpl extends EObjectImpl implements ERim {
	/**
	 * The default value of the '{@link #getShape() <em>Shape</em>}' attribute.
	 * @see #getShape()
	 */
	protected static final Class SHAPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getShape() <em>Shape</em>}' attribute.
	 * @see #getShape()
	 */
	protected Class shape = SHAPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * Pod is not stored in a field of this class. It is derived from the container in getPod(), so
	 * only shape and name have state here.
	 */
	protected ERimImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.ERIM;
	}

	public Class getShape() {
		return shape;
	}

	/**
	 * The old value is captured before the assignment so the SET notification carries both values.
	 * Feature ID 0 must match case 0 in eGet, eSet, eUnset and eIsSet.
	 */
	public void setShape(Class newShape) {
		Class oldShape = shape;
		shape = newShape;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldShape, shape));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	/**
	 * This is derived from whatever object contains this rim. It returns null while the rim is not
	 * contained, and the cast fails if the container is not an EPod.
	 */
	public EPod getPod() {
		return (EPod)eContainer();
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getShape();
			case 1:
				return getName();
			case 2:
				return getPod();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Pod (feature 2) has no case here, so it cannot be assigned reflectively through this class.
	 * It falls through to the superclass.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setShape((Class)newValue);
				return;
			case 1:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setShape(SHAPE_EDEFAULT);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Both defaults are null, so an attribute counts as set exactly when its field is non-null.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return SHAPE_EDEFAULT == null ? shape != null : !SHAPE_EDEFAULT.equals(shape);
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return getPod() != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (shape: ");
		result.append(shape);
		result.append(", name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //ERimImpl
