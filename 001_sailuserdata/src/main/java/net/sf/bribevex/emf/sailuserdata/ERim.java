package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>ERim</b></em>'.
 * A data channel of a pod: its name and the Java class of the values it carries.
 */
public interface ERim extends EObject {
	Class getShape();

	void setShape(Class value);

	/**
	 * The name is a plain string; ESockPart refers to a rim only by name and shape.
	 */
	String getName();

	void setName(String value);

	/**
	 * The pod that contains this rim, or null; it cannot be set.
	 */
	EPod getPod();

} // ERim
