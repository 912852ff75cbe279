package net.sf.bribevex.emf.sailuserdata.impl;

import java.util.Collection;

import net.sf.bribevex.emf.sailuserdata.EAnnotation;
import net.sf.bribevex.emf.sailuserdata.EAnnotationGroup;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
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
 * An implementation of the model object '<em><b>EAnnotationGroup</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationGroupImpl#getAnnotations <em>Annotations</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationGroupImpl#getAgentUUID <em>Agent UUID</em>}</li>
 *   <li>{@link net.sf.bribevex.emf.sailuserdata.impl.EAnnotationGroupImpl#getAnnotationSource <em>Annotation Source</em>}</li>
 * </ul>
 */
public class EAnnotationGroupImpl extends EObjectImpl implements EAnnotationGroup {
	/**
	 * The cached value of the '{@link #getAnnotations() <em>Annotations</em>}' containment reference list.
	 * @see #getAnnotations()
	 */
	protected EList annotations = null;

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
	 * The default value of the '{@link #getAnnotationSource() <em>Annotation Source</em>}' attribute.
	 * @see #getAnnotationSource()
	 */
	protected static final String ANNOTATION_SOURCE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAnnotationSource() <em>Annotation Source</em>}' attribute.
	 * @see #getAnnotationSource()
	 */
	protected String annotationSource = ANNOTATION_SOURCE_EDEFAULT;

	/**
	 * Protected: instances come from SailuserdataFactory.
	 */
	protected EAnnotationGroupImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SailuserdataPackage.Literals.EANNOTATION_GROUP;
	}

	public EList getAnnotations() {
		if (annotations == null) {
			// Containment list, id 0: an annotation added here is taken out of any group that held
			// it.
			annotations = new EObjectContainmentEList(EAnnotation.class, this, 0);
		}
		return annotations;
	}

	public UUID getAgentUUID() {
		return agentUUID;
	}

	/**
	 * Id 1 matches the eGet and eSet cases; null is accepted and reads as unset.
	 */
	public void setAgentUUID(UUID newAgentUUID) {
		UUID oldAgentUUID = agentUUID;
		agentUUID = newAgentUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAgentUUID, agentUUID));
	}

	public String getAnnotationSource() {
		return annotationSource;
	}

	/**
	 * Id 2; null is accepted and reads as unset.
	 */
	public void setAnnotationSource(String newAnnotationSource) {
		String oldAnnotationSource = annotationSource;
		annotationSource = newAnnotationSource;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldAnnotationSource, annotationSource));
	}

	/**
	 * EMF calls this when an annotation held here gets a new container, so it leaves this list;
	 * other ids go to the superclass.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getAnnotations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getAnnotations();
			case 1:
				return getAgentUUID();
			case 2:
				return getAnnotationSource();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replacing the list detaches the old annotations before the new ones are adopted;
				// newValue must be a non-null Collection.
				getAnnotations().clear();
				getAnnotations().addAll((Collection)newValue);
				return;
			case 1:
				setAgentUUID((UUID)newValue);
				return;
			case 2:
				setAnnotationSource((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// The removed annotations lose this group as their container.
				getAnnotations().clear();
				return;
			case 1:
				setAgentUUID(AGENT_UUID_EDEFAULT);
				return;
			case 2:
				setAnnotationSource(ANNOTATION_SOURCE_EDEFAULT);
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
				// An empty list counts as unset, just like one never created.
				return annotations != null && !annotations.isEmpty();
			case 1:
				return AGENT_UUID_EDEFAULT == null ? agentUUID != null : !AGENT_UUID_EDEFAULT.equals(agentUUID);
			case 2:
				// With a null default, any non-null source counts as set, even an empty string.
				return ANNOTATION_SOURCE_EDEFAULT == null ? annotationSource != null : !ANNOTATION_SOURCE_EDEFAULT.equals(annotationSource);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		// Annotations are not printed, only the two attributes.
		result.append(" (agentUUID: ");
		result.append(agentUUID);
		result.append(", annotationSource: ");
		result.append(annotationSource);
		result.append(')');
		return result.toString();
	}

} //EAnnotationGroupImpl
