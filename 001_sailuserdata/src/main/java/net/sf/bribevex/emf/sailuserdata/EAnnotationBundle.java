package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EAnnotationBundle</b></em>'.
 * Annotation groups and the addresses they return to.
 */
public interface EAnnotationBundle extends EObject {
	EList getAnnotationGroups();

	/**
	 * Return addresses are strings; adding one already present leaves the list unchanged.
	 */
	EList getReturnAddresses();

} // EAnnotationBundle
