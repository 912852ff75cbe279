package net.sf.bribevex.emf.sailuserdata;

import java.util.Date;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>EPortfolio</b></em>'.
 * A collection of session bundles.
 */
public interface EPortfolio extends EObject {
	/**
	 * Session bundles held by this portfolio, each with its own start and stop.
	 */
	EList getSessionBundles();

	Date getGenerated();

	void setGenerated(Date value);

} // EPortfolio
