package net.sf.bribevex.emf.sailuserdata.util;

import java.util.List;
import java.util.Map;

import net.sf.bribevex.emf.sailuserdata.EAgent;
import net.sf.bribevex.emf.sailuserdata.EAnnotation;
import net.sf.bribevex.emf.sailuserdata.EAnnotationBundle;
import net.sf.bribevex.emf.sailuserdata.EAnnotationGroup;
import net.sf.bribevex.emf.sailuserdata.ECurnit;
import net.sf.bribevex.emf.sailuserdata.EOffering;
import net.sf.bribevex.emf.sailuserdata.EPod;
import net.sf.bribevex.emf.sailuserdata.EPortal;
import net.sf.bribevex.emf.sailuserdata.EPortfolio;
import net.sf.bribevex.emf.sailuserdata.ERim;
import net.sf.bribevex.emf.sailuserdata.ESession;
import net.sf.bribevex.emf.sailuserdata.ESessionBundle;
import net.sf.bribevex.emf.sailuserdata.ESock;
import net.sf.bribevex.emf.sailuserdata.ESockEntry;
import net.sf.bribevex.emf.sailuserdata.ESockPart;
import net.sf.bribevex.emf.sailuserdata.EUser;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch doSwitch(object)} to invoke
 * the <code>caseXXX</code> method for each class of the model, starting with
 * the actual class of the object and proceeding up the inheritance hierarchy
 * until a non-null result is returned, which is the result of the switch. <!--
 * end-user-doc -->
 * 
 * 
 * @see net.sf.bribevex.emf.sailuserdata.SailuserdataPackage
 */
public class SailuserdataSwitch {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected static SailuserdataPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 */
	public SailuserdataSwitch() {
		// Cached statically on first construction. doSwitch(EClass, EObject) compares classes'
		// containers against it by identity, so it must be the same instance that contains the
		// classes.
		if (modelPackage == null) {
			modelPackage = SailuserdataPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one
	 * returns a non null result; it yields that result. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	public Object doSwitch(EObject theEObject) {
		// theEObject must not be null; the object's own class starts the lookup.
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one
	 * returns a non null result; it yields that result. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// Classes contained directly in this package dispatch by classifier ID. Because the test
		// is by identity, a class from any other package takes the supertype branch.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			// Only the first supertype is followed, and the walk repeats up through foreign
			// classes until it reaches this package or runs out. Example: a foreign class with
			// supertypes ESock then EUser reaches caseESock only, never caseEUser.
			List eSuperTypes = theEClass.getESuperTypes();
			// A class with no supertypes that is not in the package ends in defaultCase.
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(
					(EClass) eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one
	 * returns a non null result; it yields that result. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		// classifier IDs of the sailuserdata package
		switch (classifierID) {
		// Each case tries only its own caseXXX and then defaultCase; no case passes on to a model
		// supertype, so the ID alone fixes which case method runs. The cast holds only while the
		// IDs match the package.
		case 0: {
			ERim eRim = (ERim) theEObject;
			Object result = caseERim(eRim);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			EAgent eAgent = (EAgent) theEObject;
			Object result = caseEAgent(eAgent);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			ESock eSock = (ESock) theEObject;
			Object result = caseESock(eSock);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			EUser eUser = (EUser) theEObject;
			Object result = caseEUser(eUser);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			EPod ePod = (EPod) theEObject;
			Object result = caseEPod(ePod);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			ESession eSession = (ESession) theEObject;
			Object result = caseESession(eSession);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			ECurnit eCurnit = (ECurnit) theEObject;
			Object result = caseECurnit(eCurnit);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			EOffering eOffering = (EOffering) theEObject;
			Object result = caseEOffering(eOffering);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			ESockEntry eSockEntry = (ESockEntry) theEObject;
			Object result = caseESockEntry(eSockEntry);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			EPortal ePortal = (EPortal) theEObject;
			Object result = caseEPortal(ePortal);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			ESockPart eSockPart = (ESockPart) theEObject;
			Object result = caseESockPart(eSockPart);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			ESessionBundle eSessionBundle = (ESessionBundle) theEObject;
			Object result = caseESessionBundle(eSessionBundle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			EPortfolio ePortfolio = (EPortfolio) theEObject;
			Object result = caseEPortfolio(ePortfolio);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			// This package's string map entries are seen through Map.Entry, so the case method
			// receives the entry view of the object.
			Map.Entry eStringToStringMapEntry = (Map.Entry) theEObject;
			Object result = caseEStringToStringMapEntry(eStringToStringMapEntry);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			EAnnotationGroup eAnnotationGroup = (EAnnotationGroup) theEObject;
			Object result = caseEAnnotationGroup(eAnnotationGroup);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			EAnnotation eAnnotation = (EAnnotation) theEObject;
			Object result = caseEAnnotation(eAnnotation);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 16: {
			EAnnotationBundle eAnnotationBundle = (EAnnotationBundle) theEObject;
			Object result = caseEAnnotationBundle(eAnnotationBundle);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Any ID not listed goes straight to defaultCase rather than throwing, unlike the
		// factory's create.
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ERim <em>ERim</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ERim</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseERim(ERim object) {
		// Returning null here passes control to defaultCase; any non-null value ends the switch
		// and is returned as is.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EAgent <em>EAgent</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EAgent</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEAgent(EAgent object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ESock <em>ESock</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ESock</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseESock(ESock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EUser <em>EUser</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EUser</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEUser(EUser object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EPod <em>EPod</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EPod</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEPod(EPod object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ESession <em>ESession</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ESession</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseESession(ESession object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ECurnit <em>ECurnit</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ECurnit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseECurnit(ECurnit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EOffering <em>EOffering</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EOffering</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEOffering(EOffering object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ESockEntry <em>ESock Entry</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ESock Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseESockEntry(ESockEntry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EPortal <em>EPortal</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EPortal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEPortal(EPortal object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ESockPart <em>ESock Part</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ESock Part</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseESockPart(ESockPart object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.ESessionBundle <em>ESession Bundle</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ESession Bundle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseESessionBundle(ESessionBundle object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EPortfolio <em>EPortfolio</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EPortfolio</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEPortfolio(EPortfolio object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link java.util.Map.Entry <em>EString To String Map Entry</em>}'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EString To String Map Entry</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEStringToStringMapEntry(Map.Entry object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EAnnotationGroup <em>EAnnotation Group</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EAnnotation Group</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEAnnotationGroup(EAnnotationGroup object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EAnnotation <em>EAnnotation</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EAnnotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEAnnotation(EAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link net.sf.bribevex.emf.sailuserdata.EAnnotationBundle <em>EAnnotation Bundle</em>}'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EAnnotation Bundle</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseEAnnotationBundle(EAnnotationBundle object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch, but this is the last case
	 * anyway. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object defaultCase(EObject object) {
		// Final fallback for every path; a null here makes doSwitch itself return null.
		return null;
	}

} //SailuserdataSwitch
