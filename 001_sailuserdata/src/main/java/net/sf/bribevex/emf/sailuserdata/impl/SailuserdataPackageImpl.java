/*
 * Builds and hands out the runtime Ecore metadata for the sailuserdata model: seventeen classes,
 * one enum and two data types, each held in a field and returned by its getter. The static init()
 * is the entry point: it reuses a package already held in the global EPackage registry under the
 * URI "sailuserdata" or constructs a new one, then runs createPackageContents,
 * initializePackageContents and freeze in that order. Creation allocates each classifier and its
 * features with numeric ids, and initialization then names them and fixes their types, bounds and
 * containment. Every feature getter reads its feature by position in the owning class's feature
 * list, so those positions depend on the order of the create calls.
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
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class SailuserdataPackageImpl extends EPackageImpl implements
		SailuserdataPackage {
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the
	 * package URI value.
	 * <p>
	 * Note: the correct way to create the package is via the static factory
	 * method {@link #init init()}, which also performs initialization of the
	 * package, or returns the registered package, if one already exists.
	 * 
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private SailuserdataPackageImpl() {
		// Binds SailuserdataFactory.eINSTANCE as this package's factory; getSailuserdataFactory
		// later casts that same instance back. The string is the namespace URI that init() and the
		// registry use as the lookup key, and it has to match the value later set by setNsURI.
		super("sailuserdata", SailuserdataFactory.eINSTANCE);
	}

	/**
	 * Static, so one flag serves the whole class within its class loader: once any init() call has
	 * got past the registry check, every later call takes the fast path and nothing is built
	 * again.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers and initializes the package, or returns the
	 * registered package if this has already been done.
	 * 
	 * @return the package
	 */
	public static SailuserdataPackage init() {
		// Fast path for repeat calls. It returns whatever the global registry holds under
		// "sailuserdata", cast to this package's interface, without touching the guard flags
		// below.
		if (isInited) {
			return (SailuserdataPackage) EPackage.Registry.INSTANCE
					.getEPackage("sailuserdata");
		}
		// Obtain or create and register package
		SailuserdataPackageImpl theSailuserdataPackage = (SailuserdataPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("sailuserdata") instanceof SailuserdataPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("sailuserdata")
				: new SailuserdataPackageImpl());

		// Set before the create and initialize steps run, so an init() call made again while they
		// are still running takes the fast path and returns the registered package instead of
		// recursing. The package obtained just above is either the instance already in the
		// registry, reused when it has the right class, or a fresh one that its constructor
		// registers.
		isInited = true;
		// Create package contents
		theSailuserdataPackage.createPackageContents();
		// Initialize created package
		theSailuserdataPackage.initializePackageContents();
		// Mark meta-data to indicate it can't be changed
		theSailuserdataPackage.freeze();

		// By this point the package is frozen, so callers get metadata that is fully built and no
		// longer meant to be modified.
		return theSailuserdataPackage;
	}

	/**
	 * Null until createPackageContents runs, and the same holds for every classifier field below.
	 * Calling a getter before init() therefore yields null, and calling a feature getter before
	 * then throws a NullPointerException on this field.
	 */
	private EClass eRimEClass = null;

	public EClass getERim() {
		return eRimEClass;
	}

	/**
	 * Position 0 matches the first create call for this class in createPackageContents,
	 * createEAttribute(eRimEClass, 0). Reordering those calls would make this getter return a
	 * different feature, or fail the cast when the feature at that slot is a reference.
	 */
	public EAttribute getERim_Shape() {
		return (EAttribute) eRimEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getERim_Name() {
		return (EAttribute) eRimEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Position 2 is the only reference among ERim's three features. It is initialized as
	 * transient, volatile and unchangeable, so it is neither stored in a field nor saved, and
	 * reflective eSet calls on it are not allowed.
	 */
	public EReference getERim_Pod() {
		return (EReference) eRimEClass.getEStructuralFeatures().get(2);
	}

	private EClass eAgentEClass = null;

	public EClass getEAgent() {
		return eAgentEClass;
	}

	/**
	 * Typed by the ERole enum created under id 17, so its values are limited to the two literals
	 * added at the end of initializePackageContents.
	 */
	public EAttribute getEAgent_Role() {
		return (EAttribute) eAgentEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Many-valued, with a 0..-1 bound, and its items are EUUID values rather than references to
	 * EUser objects. Because it is flagged unique, the list holds each UUID at most once.
	 */
	public EAttribute getEAgent_Users() {
		return (EAttribute) eAgentEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getEAgent_AgentUUID() {
		return (EAttribute) eAgentEClass.getEStructuralFeatures().get(2);
	}

	private EClass eSockEClass = null;

	public EClass getESock() {
		return eSockEClass;
	}

	/**
	 * Required reference, bound 1..1, to an ERim; it is non-containment, so the ERim stays owned
	 * by its EPod's rims list.
	 */
	public EReference getESock_Rim() {
		return (EReference) eSockEClass.getEStructuralFeatures().get(0);
	}

	public EReference getESock_Agent() {
		return (EReference) eSockEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * A non-containment list of sock entries that resolves proxies; the entries themselves are
	 * contained elsewhere, by ESession.sockEntries or ESockPart.sockEntries.
	 */
	public EReference getESock_Entries() {
		return (EReference) eSockEClass.getEStructuralFeatures().get(2);
	}

	private EClass eUserEClass = null;

	public EClass getEUser() {
		return eUserEClass;
	}

	public EAttribute getEUser_UserUUID() {
		return (EAttribute) eUserEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getEUser_DisplayName() {
		return (EAttribute) eUserEClass.getEStructuralFeatures().get(1);
	}

	private EClass ePodEClass = null;

	public EClass getEPod() {
		return ePodEClass;
	}

	/**
	 * Containment list of ERim objects, so each rim has at most one EPod as its container.
	 */
	public EReference getEPod_Rims() {
		return (EReference) ePodEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * A single EUUID attribute, stored after the rims reference at position 1.
	 */
	public EAttribute getEPod_PodUUID() {
		return (EAttribute) ePodEClass.getEStructuralFeatures().get(1);
	}

	private EClass eSessionEClass = null;

	public EClass getESession() {
		return eSessionEClass;
	}

	/**
	 * Start and stop are both EDate attributes with bound 0..1, so either may be left null.
	 */
	public EAttribute getESession_Start() {
		return (EAttribute) eSessionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getESession_Stop() {
		return (EAttribute) eSessionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Containment list: the session owns its ESockEntry objects, and moving one into another
	 * container removes it from this list.
	 */
	public EReference getESession_SockEntries() {
		return (EReference) eSessionEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Optional non-containment link to an EOffering, with proxies resolved on access.
	 */
	public EReference getESession_Offering() {
		return (EReference) eSessionEClass.getEStructuralFeatures().get(3);
	}

	private EClass eCurnitEClass = null;

	public EClass getECurnit() {
		return eCurnitEClass;
	}

	/**
	 * Pods are contained by the curnit, so a curnit, its pods and their rims form one containment
	 * tree.
	 */
	public EReference getECurnit_Pods() {
		return (EReference) eCurnitEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getECurnit_CurnitUUID() {
		return (EAttribute) eCurnitEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getECurnit_Url() {
		return (EAttribute) eCurnitEClass.getEStructuralFeatures().get(2);
	}

	private EClass eOfferingEClass = null;

	public EClass getEOffering() {
		return eOfferingEClass;
	}

	/**
	 * Socks and agents are both containment lists owned by the offering, while the curnit at
	 * position 2 is only referenced.
	 */
	public EReference getEOffering_Socks() {
		return (EReference) eOfferingEClass.getEStructuralFeatures().get(0);
	}

	public EReference getEOffering_Agents() {
		return (EReference) eOfferingEClass.getEStructuralFeatures().get(1);
	}

	public EReference getEOffering_Curnit() {
		return (EReference) eOfferingEClass.getEStructuralFeatures().get(2);
	}

	private EClass eSockEntryEClass = null;

	public EClass getESockEntry() {
		return eSockEntryEClass;
	}

	/**
	 * Optional non-containment back-link from an entry to its sock; no opposite is declared, so
	 * setting it does not update ESock.entries and the two sides have to be kept in step by the
	 * caller.
	 */
	public EReference getESockEntry_Sock() {
		return (EReference) eSockEntryEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Typed by the ESockEntryValue data type (id 19), whose instance class is String.
	 */
	public EAttribute getESockEntry_Value() {
		return (EAttribute) eSockEntryEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * EInt attribute, so an unset value reads as the primitive default 0 rather than null.
	 */
	public EAttribute getESockEntry_MillisecondsOffset() {
		return (EAttribute) eSockEntryEClass.getEStructuralFeatures().get(2);
	}

	private EClass ePortalEClass = null;

	public EClass getEPortal() {
		return ePortalEClass;
	}

	/**
	 * Containment list of EUser objects; it is the only feature of EPortal.
	 */
	public EReference getEPortal_Users() {
		return (EReference) ePortalEClass.getEStructuralFeatures().get(0);
	}

	private EClass eSockPartEClass = null;

	public EClass getESockPart() {
		return eSockPartEClass;
	}

	/**
	 * Positions 0 to 3 follow the create order for class 10: one containment reference, then
	 * podId, rimName and rimShape.
	 */
	public EReference getESockPart_SockEntries() {
		return (EReference) eSockPartEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getESockPart_PodId() {
		return (EAttribute) eSockPartEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getESockPart_RimName() {
		return (EAttribute) eSockPartEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getESockPart_RimShape() {
		return (EAttribute) eSockPartEClass.getEStructuralFeatures().get(3);
	}

	private EClass eSessionBundleEClass = null;

	public EClass getESessionBundle() {
		return eSessionBundleEClass;
	}

	/**
	 * Positions here run from 0 to 7 in the same order as the eight create calls for id 11.
	 * References sit at 0, 4 and 7, and attributes fill the other slots.
	 */
	public EReference getESessionBundle_SockParts() {
		return (EReference) eSessionBundleEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getESessionBundle_Start() {
		return (EAttribute) eSessionBundleEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getESessionBundle_Stop() {
		return (EAttribute) eSessionBundleEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getESessionBundle_CurnitUUID() {
		return (EAttribute) eSessionBundleEClass.getEStructuralFeatures()
				.get(3);
	}

	public EReference getESessionBundle_Agents() {
		return (EReference) eSessionBundleEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getESessionBundle_SessionUUID() {
		return (EAttribute) eSessionBundleEClass.getEStructuralFeatures()
				.get(5);
	}

	/**
	 * Worked example: position 6 is the seventh create call for eSessionBundleEClass,
	 * createEAttribute(eSessionBundleEClass, 6). initializePackageContents then makes it
	 * "sdsReturnAddresses", an EString list with bound 0..-1.
	 */
	public EAttribute getESessionBundle_SdsReturnAddresses() {
		return (EAttribute) eSessionBundleEClass.getEStructuralFeatures()
				.get(6);
	}

	/**
	 * Position 7 is a containment list of EStringToStringMapEntry objects, which EMF exposes as a
	 * string-to-string map.
	 */
	public EReference getESessionBundle_LaunchProperties() {
		return (EReference) eSessionBundleEClass.getEStructuralFeatures()
				.get(7);
	}

	private EClass ePortfolioEClass = null;

	public EClass getEPortfolio() {
		return ePortfolioEClass;
	}

	/**
	 * Containment list, so a portfolio owns its session bundles, and through them their sock
	 * parts, agents and launch properties.
	 */
	public EReference getEPortfolio_SessionBundles() {
		return (EReference) ePortfolioEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getEPortfolio_Generated() {
		return (EAttribute) ePortfolioEClass.getEStructuralFeatures().get(1);
	}

	private EClass eStringToStringMapEntryEClass = null;

	public EClass getEStringToStringMapEntry() {
		return eStringToStringMapEntryEClass;
	}

	/**
	 * Key and value are the two features, in that order, of the map-entry class created under id
	 * 13.
	 */
	public EAttribute getEStringToStringMapEntry_Key() {
		return (EAttribute) eStringToStringMapEntryEClass
				.getEStructuralFeatures().get(0);
	}

	public EAttribute getEStringToStringMapEntry_Value() {
		return (EAttribute) eStringToStringMapEntryEClass
				.getEStructuralFeatures().get(1);
	}

	private EClass eAnnotationGroupEClass = null;

	public EClass getEAnnotationGroup() {
		return eAnnotationGroupEClass;
	}

	/**
	 * Containment list of EAnnotation objects, followed by two single-valued attributes at
	 * positions 1 and 2.
	 */
	public EReference getEAnnotationGroup_Annotations() {
		return (EReference) eAnnotationGroupEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getEAnnotationGroup_AgentUUID() {
		return (EAttribute) eAnnotationGroupEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getEAnnotationGroup_AnnotationSource() {
		return (EAttribute) eAnnotationGroupEClass.getEStructuralFeatures()
				.get(2);
	}

	private EClass eAnnotationEClass = null;

	public EClass getEAnnotation() {
		return eAnnotationEClass;
	}

	/**
	 * All five EAnnotation features are attributes, four of them EString, and each has bound 0..1.
	 */
	public EAttribute getEAnnotation_EntityUUID() {
		return (EAttribute) eAnnotationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getEAnnotation_EntityName() {
		return (EAttribute) eAnnotationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getEAnnotation_Source() {
		return (EAttribute) eAnnotationEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getEAnnotation_ContentType() {
		return (EAttribute) eAnnotationEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getEAnnotation_Contents() {
		return (EAttribute) eAnnotationEClass.getEStructuralFeatures().get(4);
	}

	private EClass eAnnotationBundleEClass = null;

	public EClass getEAnnotationBundle() {
		return eAnnotationBundleEClass;
	}

	/**
	 * Containment list of groups, followed at position 1 by a many-valued EString attribute.
	 */
	public EReference getEAnnotationBundle_AnnotationGroups() {
		return (EReference) eAnnotationBundleEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getEAnnotationBundle_ReturnAddresses() {
		return (EAttribute) eAnnotationBundleEClass.getEStructuralFeatures()
				.get(1);
	}

	private EEnum eRoleEEnum = null;

	/**
	 * The enum was created under classifier id 17, after all seventeen classes and before the two
	 * data types.
	 */
	public EEnum getERole() {
		return eRoleEEnum;
	}

	private EDataType euuidEDataType = null;

	/**
	 * Maps to org.doomdark.uuid.UUID; every attribute typed by this getter holds those objects.
	 */
	public EDataType getEUUID() {
		return euuidEDataType;
	}

	private EDataType eSockEntryValueEDataType = null;

	/**
	 * String-backed data type used only by ESockEntry.value.
	 */
	public EDataType getESockEntryValue() {
		return eSockEntryValueEDataType;
	}

	/**
	 * The cast is valid because the constructor passed SailuserdataFactory.eINSTANCE to the
	 * superclass.
	 */
	public SailuserdataFactory getSailuserdataFactory() {
		return (SailuserdataFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard, unlike the static isInited. It is set before any classifier is created,
	 * so a nested call made during creation returns at once.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is guarded to
	 * have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		eRimEClass = createEClass(0);
		// The second argument is the feature id within the class. The sequence of calls fixes each
		// feature's list position, which the getters above read with get(n).
		createEAttribute(eRimEClass, 0);
		createEAttribute(eRimEClass, 1);
		// A reference may follow attributes: the feature list mixes both kinds, and only the
		// position counts.
		createEReference(eRimEClass, 2);

		eAgentEClass = createEClass(1);
		createEAttribute(eAgentEClass, 0);
		createEAttribute(eAgentEClass, 1);
		createEAttribute(eAgentEClass, 2);

		// ESock's three features are all references.
		eSockEClass = createEClass(2);
		createEReference(eSockEClass, 0);
		createEReference(eSockEClass, 1);
		createEReference(eSockEClass, 2);

		eUserEClass = createEClass(3);
		createEAttribute(eUserEClass, 0);
		createEAttribute(eUserEClass, 1);

		ePodEClass = createEClass(4);
		createEReference(ePodEClass, 0);
		createEAttribute(ePodEClass, 1);

		// ESession has attributes first and references after, matching positions 0 to 3 in its
		// getters.
		eSessionEClass = createEClass(5);
		createEAttribute(eSessionEClass, 0);
		createEAttribute(eSessionEClass, 1);
		createEReference(eSessionEClass, 2);
		createEReference(eSessionEClass, 3);

		eCurnitEClass = createEClass(6);
		createEReference(eCurnitEClass, 0);
		createEAttribute(eCurnitEClass, 1);
		createEAttribute(eCurnitEClass, 2);

		eOfferingEClass = createEClass(7);
		createEReference(eOfferingEClass, 0);
		createEReference(eOfferingEClass, 1);
		createEReference(eOfferingEClass, 2);

		eSockEntryEClass = createEClass(8);
		createEReference(eSockEntryEClass, 0);
		createEAttribute(eSockEntryEClass, 1);
		createEAttribute(eSockEntryEClass, 2);

		ePortalEClass = createEClass(9);
		createEReference(ePortalEClass, 0);

		// ESockPart starts with its containment reference at 0, followed by three attributes.
		eSockPartEClass = createEClass(10);
		createEReference(eSockPartEClass, 0);
		createEAttribute(eSockPartEClass, 1);
		createEAttribute(eSockPartEClass, 2);
		createEAttribute(eSockPartEClass, 3);

		// Largest class, with eight features whose kinds alternate. Getting any call in this block
		// out of order would shift the positions that getESessionBundle_* read.
		eSessionBundleEClass = createEClass(11);
		createEReference(eSessionBundleEClass, 0);
		createEAttribute(eSessionBundleEClass, 1);
		createEAttribute(eSessionBundleEClass, 2);
		createEAttribute(eSessionBundleEClass, 3);
		createEReference(eSessionBundleEClass, 4);
		createEAttribute(eSessionBundleEClass, 5);
		createEAttribute(eSessionBundleEClass,
				6);
		createEReference(eSessionBundleEClass,
				7);

		// Classifier ids go up by one for each createEClass call, from 0 for ERim to 16 for
		// EAnnotationBundle.
		ePortfolioEClass = createEClass(12);
		createEReference(ePortfolioEClass, 0);
		createEAttribute(ePortfolioEClass, 1);

		// Holds exactly two features, key then value, so EMF can treat the class as a map entry.
		eStringToStringMapEntryEClass = createEClass(13);
		createEAttribute(eStringToStringMapEntryEClass,
				0);
		createEAttribute(eStringToStringMapEntryEClass,
				1);

		eAnnotationGroupEClass = createEClass(14);
		createEReference(eAnnotationGroupEClass,
				0);
		createEAttribute(eAnnotationGroupEClass, 1);
		createEAttribute(eAnnotationGroupEClass,
				2);

		eAnnotationEClass = createEClass(15);
		createEAttribute(eAnnotationEClass, 0);
		createEAttribute(eAnnotationEClass, 1);
		createEAttribute(eAnnotationEClass, 2);
		createEAttribute(eAnnotationEClass, 3);
		createEAttribute(eAnnotationEClass, 4);

		// Last class; the enum and the two data types that follow take ids 17, 18 and 19.
		eAnnotationBundleEClass = createEClass(16);
		createEReference(eAnnotationBundleEClass,
				0);
		createEAttribute(eAnnotationBundleEClass,
				1);

		// Create enums
		eRoleEEnum = createEEnum(17);

		// Create data types
		euuidEDataType = createEDataType(18);
		// The data types come last, and every EUUID and ESockEntryValue typed feature resolves to
		// these objects during initializePackageContents.
		eSockEntryValueEDataType = createEDataType(19);
	}

	/**
	 * Set before the body runs, so a call made again while initialization is still running returns
	 * at once.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model. This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// This method must run after createPackageContents: every getter it calls reads a
		// classifier field or feature list that is only filled in by creation.
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName("sailuserdata");
		// Name, prefix and namespace URI all use the same string, and the URI must agree with the
		// one passed to the constructor and looked up by init().
		setNsPrefix("sailuserdata");
		setNsURI("sailuserdata");

		// Initialize classes and features
		initEClass(eRimEClass, ERim.class, "ERim", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The shape attribute holds a java.lang.Class value, typed by Ecore's EJavaClass, with no
		// default literal and bound 0..1.
		initEAttribute(
				getERim_Shape(),
				ecorePackage.getEJavaClass(),
				"shape",
				null,
				0,
				1,
				ERim.class,
				!IS_TRANSIENT,
				!IS_VOLATILE,
				IS_CHANGEABLE,
				!IS_UNSETTABLE,
				!IS_ID,
				IS_UNIQUE,
				!IS_DERIVED,
				IS_ORDERED);
		// Basic types such as EString, EDate, EInt and EJavaClass come from the inherited
		// ecorePackage, while model-specific types come from this package's own getters.
		initEAttribute(getERim_Name(), ecorePackage.getEString(), "name", null, 0, 1,
				ERim.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient and volatile together mean EMF keeps no field for this value and does not save
		// it; !IS_CHANGEABLE rules out reflective setting. The null opposite means no inverse is
		// maintained on EPod.
		initEReference(getERim_Pod(), this.getEPod(), null, "pod", null, 0, 1,
				ERim.class, IS_TRANSIENT, IS_VOLATILE,
				!IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eAgentEClass, EAgent.class, "EAgent", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Typed by this package's ERole enum rather than by an Ecore basic type.
		initEAttribute(getEAgent_Role(), this.getERole(), "role", null, 0, 1,
				EAgent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An upper bound of -1 means unbounded, which turns this into a many-valued EUUID
		// attribute.
		initEAttribute(getEAgent_Users(), this.getEUUID(), "users", null, 0,
				-1, EAgent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEAgent_AgentUUID(), this.getEUUID(), "agentUUID",
				null, 0, 1, EAgent.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(eSockEClass, ESock.class, "ESock", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A lower bound of 1 marks the reference as required, which EMF validation checks, but it
		// does not stop the field from being null while the object is being built.
		initEReference(getESock_Rim(), this.getERim(), null, "rim", null, 1, 1,
				ESock.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getESock_Agent(), this.getEAgent(), null, "agent", null,
				1, 1, ESock.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// Non-composite with proxy resolution, so an entry listed here stays owned by its
		// container, and a cross-resource link is resolved when accessed.
		initEReference(getESock_Entries(), this.getESockEntry(), null,
				"entries", null, 0, -1, ESock.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eUserEClass, EUser.class, "EUser", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEUser_UserUUID(), this.getEUUID(), "userUUID", null,
				0, 1, EUser.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEUser_DisplayName(), ecorePackage.getEString(),
				"displayName", null, 0, 1, EUser.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(ePodEClass, EPod.class, "EPod", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Composite and !IS_RESOLVE_PROXIES: contained rims are held directly rather than as
		// proxies.
		initEReference(getEPod_Rims(), this.getERim(), null, "rims", null, 0,
				-1, EPod.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getEPod_PodUUID(), this.getEUUID(), "podUUID", null, 0,
				1, EPod.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eSessionEClass, ESession.class, "ESession", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getESession_Start(), ecorePackage.getEDate(), "start", null, 0,
				1, ESession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getESession_Stop(), ecorePackage.getEDate(), "stop", null, 0, 1,
				ESession.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Composite here, whereas ESock.entries pointing at the same type is not, so one
		// ESockEntry can be contained by a session and also listed by a sock.
		initEReference(getESession_SockEntries(), this.getESockEntry(), null,
				"sockEntries", null, 0, -1, ESession.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Single optional cross-reference; setting it does not change containment of the offering.
		initEReference(getESession_Offering(), this.getEOffering(), null,
				"offering", null, 0, 1, ESession.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eCurnitEClass, ECurnit.class, "ECurnit", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getECurnit_Pods(), this.getEPod(), null, "pods", null,
				0, -1, ECurnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getECurnit_CurnitUUID(), this.getEUUID(), "curnitUUID",
				null, 0, 1, ECurnit.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getECurnit_Url(), ecorePackage.getEString(), "url", null, 0, 1,
				ECurnit.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eOfferingEClass, EOffering.class, "EOffering", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Both socks and agents are contained by the offering, while its curnit just below is a
		// non-containment reference.
		initEReference(getEOffering_Socks(), this.getESock(), null, "socks",
				null, 0, -1, EOffering.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getEOffering_Agents(), this.getEAgent(), null, "agents",
				null, 0, -1, EOffering.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getEOffering_Curnit(), this.getECurnit(), null, "curnit",
				null, 0, 1, EOffering.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eSockEntryEClass, ESockEntry.class, "ESockEntry",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getESockEntry_Sock(), this.getESock(), null, "sock",
				null, 0, 1, ESockEntry.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The value uses the String-backed ESockEntryValue type, converted to and from text
		// through the package's factory when saved or loaded.
		initEAttribute(getESockEntry_Value(), this.getESockEntryValue(),
				"value", null, 0, 1, ESockEntry.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// The millisecondsOffset attribute is a primitive int with bound 0..1.
		initEAttribute(getESockEntry_MillisecondsOffset(), ecorePackage.getEInt(),
				"millisecondsOffset", null, 0, 1, ESockEntry.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ePortalEClass, EPortal.class, "EPortal", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Here the default value literal is passed as an empty string, not null as in every other
		// call in this method.
		initEReference(getEPortal_Users(), this.getEUser(), null, "users", "",
				0, -1, EPortal.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(eSockPartEClass, ESockPart.class, "ESockPart", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getESockPart_SockEntries(), this.getESockEntry(), null,
				"sockEntries", null, 0, -1, ESockPart.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getESockPart_PodId(), this.getEUUID(), "podId", null, 0,
				1, ESockPart.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				!IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getESockPart_RimName(), ecorePackage.getEString(), "rimName",
				null, 0, 1, ESockPart.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// EJavaClass attribute whose default value literal names java.lang.String, so an unset
		// rimShape reads as that class.
		initEAttribute(getESockPart_RimShape(), ecorePackage.getEJavaClass(),
				"rimShape", "java.lang.String", 0, 1, ESockPart.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(eSessionBundleEClass, ESessionBundle.class,
				"ESessionBundle", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Sock parts and agents (just below) are containment lists owned by the bundle.
		initEReference(getESessionBundle_SockParts(), this.getESockPart(),
				null, "sockParts", null, 0, -1, ESessionBundle.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getESessionBundle_Start(), ecorePackage.getEDate(), "start",
				null, 0, 1, ESessionBundle.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getESessionBundle_Stop(), ecorePackage.getEDate(), "stop", null,
				0, 1, ESessionBundle.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getESessionBundle_CurnitUUID(), this.getEUUID(),
				"curnitUUID", null, 0, 1, ESessionBundle.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getESessionBundle_Agents(), this.getEAgent(), null,
				"agents", null, 0, -1, ESessionBundle.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getESessionBundle_SessionUUID(), this.getEUUID(),
				"sessionUUID", null, 0, 1, ESessionBundle.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		// Many-valued EString attribute, so the bundle can carry any number of return addresses,
		// none of them repeated.
		initEAttribute(getESessionBundle_SdsReturnAddresses(),
				ecorePackage.getEString(), "sdsReturnAddresses", null, 0, -1,
				ESessionBundle.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		// A composite list whose item type is the map-entry class, which EMF exposes as an EMap
		// keyed by string.
		initEReference(getESessionBundle_LaunchProperties(),
				this.getEStringToStringMapEntry(), null, "launchProperties",
				null, 0, -1, ESessionBundle.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ePortfolioEClass, EPortfolio.class, "EPortfolio",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getEPortfolio_SessionBundles(),
				this.getESessionBundle(), null, "sessionBundles", null, 0, -1,
				EPortfolio.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
				IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getEPortfolio_Generated(), ecorePackage.getEDate(), "generated",
				null, 0, 1, EPortfolio.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		// Uses Map.Entry as instance class with !IS_GENERATED_INSTANCE_CLASS: there is no
		// generated interface for it, and the key/value features make it a map-entry class.
		initEClass(eStringToStringMapEntryEClass, Map.Entry.class,
				"EStringToStringMapEntry", !IS_ABSTRACT, !IS_INTERFACE,
				!IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getEStringToStringMapEntry_Key(), ecorePackage.getEString(),
				"key", null, 0, 1, Map.Entry.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEStringToStringMapEntry_Value(), ecorePackage.getEString(),
				"value", null, 0, 1, Map.Entry.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(eAnnotationGroupEClass, EAnnotationGroup.class,
				"EAnnotationGroup", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Containment list: annotations are owned by their group, and groups are owned by an
		// EAnnotationBundle.
		initEReference(getEAnnotationGroup_Annotations(), this
				.getEAnnotation(), null, "annotations", null, 0, -1,
				EAnnotationGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getEAnnotationGroup_AgentUUID(), this.getEUUID(),
				"agentUUID", null, 0, 1, EAnnotationGroup.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
				IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getEAnnotationGroup_AnnotationSource(),
				ecorePackage.getEString(), "annotationSource", null, 0, 1,
				EAnnotationGroup.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(eAnnotationEClass, EAnnotation.class, "EAnnotation",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// entityUUID is typed by EUUID; the other four EAnnotation attributes are EString.
		initEAttribute(getEAnnotation_EntityUUID(), this.getEUUID(),
				"entityUUID", null, 0, 1, EAnnotation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEAnnotation_EntityName(), ecorePackage.getEString(),
				"entityName", null, 0, 1, EAnnotation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEAnnotation_Source(), ecorePackage.getEString(), "source",
				null, 0, 1, EAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getEAnnotation_ContentType(), ecorePackage.getEString(),
				"contentType", null, 0, 1, EAnnotation.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getEAnnotation_Contents(), ecorePackage.getEString(), "contents",
				null, 0, 1, EAnnotation.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(eAnnotationBundleEClass, EAnnotationBundle.class,
				"EAnnotationBundle", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		// Composite list of groups, followed by a many-valued EString attribute of return
		// addresses.
		initEReference(getEAnnotationBundle_AnnotationGroups(), this
				.getEAnnotationGroup(), null, "annotationGroups", null, 0, -1,
				EAnnotationBundle.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getEAnnotationBundle_ReturnAddresses(), ecorePackage
				.getEString(), "returnAddresses", null, 0, -1,
				EAnnotationBundle.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(eRoleEEnum, ERole.class, "ERole");
		// Literals are added in this order, so INDIVIDUAL comes before RUN_WORKGROUP in the enum's
		// literal list.
		addEEnumLiteral(eRoleEEnum, ERole.INDIVIDUAL_LITERAL);
		addEEnumLiteral(eRoleEEnum, ERole.RUN_WORKGROUP_LITERAL);

		// Initialize data types
		initEDataType(euuidEDataType, UUID.class, "EUUID", IS_SERIALIZABLE,
				!IS_GENERATED_INSTANCE_CLASS);
		// Both data types are serializable, so attribute values of these types are written to and
		// read from text when a resource is saved and loaded; neither has a generated instance
		// class.
		initEDataType(eSockEntryValueEDataType, String.class,
				"ESockEntryValue", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("sailuserdata");
	}

} // SailuserdataPackageImpl
