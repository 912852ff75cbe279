/*
 * Builds the model objects and data-type values of the sailuserdata EMF package. The static init
 * prefers a factory already registered in the global package registry and builds a fresh one only
 * if none is found or the lookup throws. The create method maps a class's classifier ID (0 to 16)
 * to one per-class method, each of which returns a new implementation object. The createFromString
 * and convertToString methods map data-type IDs 17 to 19 to matching parse and print helpers.
 */
package net.sf.bribevex.emf.sailuserdata.impl;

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
import net.sf.bribevex.emf.sailuserdata.ERole;
import net.sf.bribevex.emf.sailuserdata.ESession;
import net.sf.bribevex.emf.sailuserdata.ESessionBundle;
import net.sf.bribevex.emf.sailuserdata.ESock;
import net.sf.bribevex.emf.sailuserdata.ESockEntry;
import net.sf.bribevex.emf.sailuserdata.ESockPart;
import net.sf.bribevex.emf.sailuserdata.EUser;
import net.sf.bribevex.emf.sailuserdata.SailuserdataFactory;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model factory. <!--
 * end-user-doc -->
 */
public class SailuserdataFactoryImpl extends EFactoryImpl implements
		SailuserdataFactory {
	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 */
	public static SailuserdataFactory init() {
		// The lookup is guarded because any exception from the registry is logged rather than
		// passed on, so init still returns a usable factory.
		try {
			SailuserdataFactory theSailuserdataFactory = (SailuserdataFactory) EPackage.Registry.INSTANCE
					.getEFactory("sailuserdata");
			// A factory registered under the "sailuserdata" key wins, so every caller of init
			// shares that one instance while it is registered.
			if (theSailuserdataFactory != null) {
				return theSailuserdataFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// This is reached both when nothing is registered and after a logged failure.
		return new SailuserdataFactoryImpl();
	}

	/**
	 * Creates an instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 */
	public SailuserdataFactoryImpl() {
		super();
	}

	/**
	 * The numbers here must stay in step with the classifier IDs that SailuserdataSwitch.doSwitch
	 * also switches on; renumbering one without the other sends objects to the wrong methods.
	 */
	public EObject create(EClass eClass) {
		// classifier IDs of the sailuserdata package
		switch (eClass.getClassifierID()) {
		case 0:
			return createERim();
		case 1:
			return createEAgent();
		case 2:
			return createESock();
		case 3:
			return createEUser();
		case 4:
			return createEPod();
		case 5:
			return createESession();
		case 6:
			return createECurnit();
		case 7:
			return createEOffering();
		case 8:
			return createESockEntry();
		case 9:
			return createEPortal();
		case 10:
			return createESockPart();
		case 11:
			return createESessionBundle();
		case 12:
			return createEPortfolio();
		case 13:
			// The entry factory method is typed as Map.Entry, so the cast is needed to fit
			// create's EObject return type; it succeeds only because the entry implementation is
			// also an EObject.
			return (EObject) createEStringToStringMapEntry();
		case 14:
			return createEAnnotationGroup();
		case 15:
			return createEAnnotation();
		case 16:
			return createEAnnotationBundle();
		// Data types (17 to 19) and any ID outside 0 to 16 land here, so asking create for a data
		// type fails with this exception.
		default:
			throw new IllegalArgumentException("The class '"
					+ eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * For example, a data type with ID 17 is parsed through ERole.get, while an ID of 16 or below
	 * is a class, not a data type, and throws.
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		// data type IDs: ERole, EUUID, ESockEntryValue
		switch (eDataType.getClassifierID()) {
		case 17:
			return createERoleFromString(eDataType, initialValue);
		case 18:
			return createEUUIDFromString(eDataType, initialValue);
		// For this data type both directions defer to the EFactoryImpl defaults, with a cast to
		// String on the way in.
		case 19:
			return createESockEntryValueFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '"
					+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		// data type IDs: ERole, EUUID, ESockEntryValue
		switch (eDataType.getClassifierID()) {
		case 17:
			return convertERoleToString(eDataType, instanceValue);
		case 18:
			return convertEUUIDToString(eDataType, instanceValue);
		case 19:
			return convertESockEntryValueToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '"
					+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	public ERim createERim() {
		ERimImpl eRim = new ERimImpl();
		return eRim;
	}

	public EAgent createEAgent() {
		EAgentImpl eAgent = new EAgentImpl();
		return eAgent;
	}

	public ESock createESock() {
		ESockImpl eSock = new ESockImpl();
		return eSock;
	}

	public EUser createEUser() {
		EUserImpl eUser = new EUserImpl();
		return eUser;
	}

	public EPod createEPod() {
		EPodImpl ePod = new EPodImpl();
		return ePod;
	}

	public ESession createESession() {
		ESessionImpl eSession = new ESessionImpl();
		return eSession;
	}

	public ECurnit createECurnit() {
		ECurnitImpl eCurnit = new ECurnitImpl();
		return eCurnit;
	}

	public EOffering createEOffering() {
		EOfferingImpl eOffering = new EOfferingImpl();
		return eOffering;
	}

	public ESockEntry createESockEntry() {
		ESockEntryImpl eSockEntry = new ESockEntryImpl();
		return eSockEntry;
	}

	public EPortal createEPortal() {
		EPortalImpl ePortal = new EPortalImpl();
		return ePortal;
	}

	public ESockPart createESockPart() {
		ESockPartImpl eSockPart = new ESockPartImpl();
		return eSockPart;
	}

	public ESessionBundle createESessionBundle() {
		ESessionBundleImpl eSessionBundle = new ESessionBundleImpl();
		return eSessionBundle;
	}

	public EPortfolio createEPortfolio() {
		EPortfolioImpl ePortfolio = new EPortfolioImpl();
		return ePortfolio;
	}

	public Map.Entry createEStringToStringMapEntry() {
		EStringToStringMapEntryImpl eStringToStringMapEntry = new EStringToStringMapEntryImpl();
		return eStringToStringMapEntry;
	}

	public EAnnotationGroup createEAnnotationGroup() {
		EAnnotationGroupImpl eAnnotationGroup = new EAnnotationGroupImpl();
		return eAnnotationGroup;
	}

	public EAnnotation createEAnnotation() {
		EAnnotationImpl eAnnotation = new EAnnotationImpl();
		return eAnnotation;
	}

	public EAnnotationBundle createEAnnotationBundle() {
		EAnnotationBundleImpl eAnnotationBundle = new EAnnotationBundleImpl();
		return eAnnotationBundle;
	}

	/**
	 * The lookup returns null for text that names no literal, and that null is turned into an
	 * exception rather than returned.
	 */
	public ERole createERoleFromString(EDataType eDataType, String initialValue) {
		ERole result = ERole.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue
					+ "' is not a valid enumerator of '" + eDataType.getName()
					+ "'");
		return result;
	}

	public String convertERoleToString(EDataType eDataType, Object instanceValue) {
		// Null maps to null here instead of failing, and any other value is printed with its own
		// toString.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public UUID createEUUIDFromString(EDataType eDataType, String initialValue) {
		// The string is handed straight to the UUID constructor; how bad text is handled is left
		// to that class.
		return new UUID(initialValue);
	}

	public String convertEUUIDToString(EDataType eDataType, Object instanceValue) {
		// Unlike parsing, printing has no special code and uses the inherited EFactoryImpl
		// conversion.
		return super.convertToString(eDataType, instanceValue);
	}

	public String createESockEntryValueFromString(EDataType eDataType,
			String initialValue) {
		return (String) super.createFromString(eDataType, initialValue);
	}

	public String convertESockEntryValueToString(EDataType eDataType,
			Object instanceValue) {
		return super.convertToString(eDataType, instanceValue);
	}

	public SailuserdataPackage getSailuserdataPackage() {
		// This returns the package this factory instance is attached to; the cast assumes it is a
		// SailuserdataPackage.
		return (SailuserdataPackage) getEPackage();
	}

	/**
	 * This static form needs no factory instance and always returns the package singleton.
	 */
	public static SailuserdataPackage getPackage() {
		return SailuserdataPackage.eINSTANCE;
	}

} //SailuserdataFactoryImpl
