package net.sf.bribevex.emf.sailuserdata.impl;

import net.sf.bribevex.emf.sailuserdata.EAnnotation;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>EAnnotation</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationImpl#getEntityUUID <em>Entity UUID</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationImpl#getEntityName <em>Entity Name</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationImpl#getSource <em>Source</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationImpl#getContentType <em>Content Type</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationImpl#getContents <em>Contents</em>}</li>
 * </ul>
 */
public class EAnnotationImpl extends EObjectImpl implements EAnnotation {
	/**
	 * The default value of the '{@link #getEntityUUID() <em>Entity UUID</em>}' attribute.
	 * @see #getEntityUUID()
	 */
	protected static final UUID ENTITY_UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEntityUUID() <em>Entity UUID</em>}' attribute.
	 * @see #getEntityUUID()
	 */
	protected UUID entityUUID = ENTITY_UUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getEntityName() <em>Entity Name</em>}' attribute.
	 * @see #getEntityName()
	 */
	protected static final String ENTITY_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEntityName() <em>Entity Name</em>}' attribute.
	 * @see #getEntityName()
	 */
	protected String entityName = ENTITY_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getSource() <em>Source</em>}' attribute.
	 * @see #getSource()
	 */
	protected static final String SOURCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSource() <em>Source</em>}' attribute.
	 * @see #getSource()
	 */
	protected String source = SOURCE_EDEFAULT;

	/**
	 * The default value of the '{@link #getContentType() <em>Content Type</em>}' attribute.
	 * @see #getContentType()
	 */
	protected static final String CONTENT_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContentType() <em>Content Type</em>}' attribute.
	 * @see #getContentType()
	 */
	protected String contentType = CONTENT_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getContents() <em>Contents</em>}' attribute.
	 * @see #getContents()
	 */
	protected static final String CONTENTS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getContents() <em>Contents</em>}' attribute.
	 * @see #getContents()
	 */
	protected String contents = CONTENTS_EDEFAULT;

	/**
	 * Protected: instances come from SailuserdataFactory.
	 */
	protected EAnnotationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EANNOTATION;
	}

	public UUID getEntityUUID() {
		return entityUUID;
	}

	/**
	 * Ids 0 to 4 follow the order entityUUID, entityName, source, contentType, contents, and must
	 * stay the same in every switch below.
	 */
	public void setEntityUUID(UUID newEntityUUID) {
		UUID oldEntityUUID = entityUUID;
		// Null is stored as given; it then reads as unset, the same as after eUnset.
		entityUUID = newEntityUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldEntityUUID, entityUUID));
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String newEntityName) {
		String oldEntityName = entityName;
		entityName = newEntityName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEntityName, entityName));
	}

	public String getSource() {
		return source;
	}

	public void setSource(String newSource) {
		String oldSource = source;
		source = newSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldSource, source));
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String newContentType) {
		String oldContentType = contentType;
		contentType = newContentType;
		// The content type is not checked against the contents, nor the contents against it.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldContentType, contentType));
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String newContents) {
		String oldContents = contents;
		contents = newContents;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldContents, contents));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getEntityUUID();
			case 1:
				return getEntityName();
			case 2:
				return getSource();
			case 3:
				return getContentType();
			case 4:
				return getContents();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each value is cast to the feature's type; a value of another type throws ClassCastException.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setEntityUUID((UUID)newValue);
				return;
			case 1:
				setEntityName((String)newValue);
				return;
			case 2:
				setSource((String)newValue);
				return;
			case 3:
				setContentType((String)newValue);
				return;
			case 4:
				setContents((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Every default is null, so unsetting stores null and sends the usual SET notification.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setEntityUUID(ENTITY_UUID_EDEFAULT);
				return;
			case 1:
				setEntityName(ENTITY_NAME_EDEFAULT);
				return;
			case 2:
				setSource(SOURCE_EDEFAULT);
				return;
			case 3:
				setContentType(CONTENT_TYPE_EDEFAULT);
				return;
			case 4:
				setContents(CONTENTS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * All defaults are null, so set means non-null here; an empty string counts as set.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return ENTITY_UUID_EDEFAULT == null ? entityUUID != null : !ENTITY_UUID_EDEFAULT.equals(entityUUID);
			case 1:
				return ENTITY_NAME_EDEFAULT == null ? entityName != null : !ENTITY_NAME_EDEFAULT.equals(entityName);
			case 2:
				return SOURCE_EDEFAULT == null ? source != null : !SOURCE_EDEFAULT.equals(source);
			case 3:
				return CONTENT_TYPE_EDEFAULT == null ? contentType != null : !CONTENT_TYPE_EDEFAULT.equals(contentType);
			case 4:
				return CONTENTS_EDEFAULT == null ? contents != null : !CONTENTS_EDEFAULT.equals(contents);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the inherited form, as its fields are not filled until it is
		// resolved.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (entityUUID: ");
		result.append(entityUUID);
		result.append(", entityName: ");
		result.append(entityName);
		result.append(", source: ");
		result.append(source);
		result.append(", contentType: ");
		result.append(contentType);
		result.append(", contents: ");
		// Contents are printed in full, whatever their length.
		result.append(contents);
		result.append(')');
		return result.toString();
	}

} //EAnnotationImpl
