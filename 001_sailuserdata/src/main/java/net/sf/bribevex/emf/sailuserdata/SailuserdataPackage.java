/*
 * Describes the model's metadata: one accessor per class, attribute and reference, plus the enum,
 * the two data types and the factory. The shown implementation classes rely on it through
 * Literals, whose eStaticClass methods return those constants. Their feature IDs follow the order
 * of each class's feature accessors here. For example, in EAgentImpl the IDs are Role 0, Users 1
 * and AgentUUID 2, so reordering the features would desynchronise eGet, eSet and the
 * notifications. Reading eINSTANCE runs SailuserdataPackageImpl.init, and every Literals constant
 * goes through it.
 */
package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model. It holds an accessor for each class, feature, enum and data
 * type of the model.
 * <p>
 * Touch {@link #eINSTANCE} before loading a resource: that registers the package under its
 * namespace URI "sailuserdata".
 * </p>
 * @see net.sf.bribevex.emf.sailuserdata.SailuserdataFactory
 */
public interface SailuserdataPackage extends EPackage {
	/**
	 * The singleton instance of the package.
	 */
	SailuserdataPackage eINSTANCE = net.sf.bribevex.emf.sailuserdata.impl.SailuserdataPackageImpl.init();

	/**
	 * Features of a rim; the accessors that follow each class accessor belong to that class, in
	 * feature-ID order.
	 */
	EClass getERim();

	EAttribute getERim_Shape();

	EAttribute getERim_Name();

	/**
	 * A reference, not an attribute; ERim exposes no setter for the pod.
	 */
	EReference getERim_Pod();

	EClass getEAgent();

	EAttribute getEAgent_Role();

	/**
	 * An attribute rather than a reference: EAgentImpl keeps the users as a unique list of UUID
	 * values, not of EUser objects.
	 */
	EAttribute getEAgent_Users();

	EAttribute getEAgent_AgentUUID();

	EClass getESock();

	EReference getESock_Rim();

	EReference getESock_Agent();

	EReference getESock_Entries();

	EClass getEUser();

	EAttribute getEUser_UserUUID();

	EAttribute getEUser_DisplayName();

	EClass getEPod();

	EReference getEPod_Rims();

	EAttribute getEPod_PodUUID();

	EClass getESession();

	EAttribute getESession_Start();

	EAttribute getESession_Stop();

	EReference getESession_SockEntries();

	EReference getESession_Offering();

	EClass getECurnit();

	EReference getECurnit_Pods();

	EAttribute getECurnit_CurnitUUID();

	EAttribute getECurnit_Url();

	EClass getEOffering();

	EReference getEOffering_Socks();

	EReference getEOffering_Agents();

	EReference getEOffering_Curnit();

	EClass getESockEntry();

	EReference getESockEntry_Sock();

	EAttribute getESockEntry_Value();

	EAttribute getESockEntry_MillisecondsOffset();

	EClass getEPortal();

	EReference getEPortal_Users();

	EClass getESockPart();

	EReference getESockPart_SockEntries();

	EAttribute getESockPart_PodId();

	EAttribute getESockPart_RimName();

	EAttribute getESockPart_RimShape();

	EClass getESessionBundle();

	EReference getESessionBundle_SockParts();

	EAttribute getESessionBundle_Start();

	EAttribute getESessionBundle_Stop();

	EAttribute getESessionBundle_CurnitUUID();

	EReference getESessionBundle_Agents();

	EAttribute getESessionBundle_SessionUUID();

	/**
	 * The SDS return addresses are an attribute list of values, while launch properties are a
	 * reference that getLaunchProperties exposes as an EMap.
	 */
	EAttribute getESessionBundle_SdsReturnAddresses();

	EReference getESessionBundle_LaunchProperties();

	EClass getEPortfolio();

	EReference getEPortfolio_SessionBundles();

	EAttribute getEPortfolio_Generated();

	/**
	 * A class with Key and Value attributes; the factory has no create method for it and no model
	 * interface appears for it.
	 */
	EClass getEStringToStringMapEntry();

	EAttribute getEStringToStringMapEntry_Key();

	EAttribute getEStringToStringMapEntry_Value();

	EClass getEAnnotationGroup();

	EReference getEAnnotationGroup_Annotations();

	EAttribute getEAnnotationGroup_AgentUUID();

	EAttribute getEAnnotationGroup_AnnotationSource();

	EClass getEAnnotation();

	EAttribute getEAnnotation_EntityUUID();

	EAttribute getEAnnotation_EntityName();

	EAttribute getEAnnotation_Source();

	EAttribute getEAnnotation_ContentType();

	EAttribute getEAnnotation_Contents();

	EClass getEAnnotationBundle();

	EReference getEAnnotationBundle_AnnotationGroups();

	EAttribute getEAnnotationBundle_ReturnAddresses();

	/**
	 * Meta object of the ERole enumeration, whose literals are INDIVIDUAL and RUN_WORKGROUP.
	 */
	EEnum getERole();

	EDataType getEUUID();

	EDataType getESockEntryValue();

	SailuserdataFactory getSailuserdataFactory();

	/**
	 * The meta objects of each class of the model.
	 */
	interface Literals {
		/**
		 * Initialised the first time Literals is used, from eINSTANCE, so touching any constant
		 * here also initialises and registers the package.
		 */
		EClass ERIM = eINSTANCE.getERim();

		EClass EAGENT = eINSTANCE.getEAgent();

		EClass ESOCK = eINSTANCE.getESock();

		EClass EUSER = eINSTANCE.getEUser();

		EClass EPOD = eINSTANCE.getEPod();

		EClass ESESSION = eINSTANCE.getESession();

		EClass ECURNIT = eINSTANCE.getECurnit();

		EClass EOFFERING = eINSTANCE.getEOffering();

		EClass ESOCK_ENTRY = eINSTANCE.getESockEntry();

		EClass EPORTAL = eINSTANCE.getEPortal();

		EClass ESOCK_PART = eINSTANCE.getESockPart();

		EClass ESESSION_BUNDLE = eINSTANCE.getESessionBundle();

		EClass EPORTFOLIO = eINSTANCE.getEPortfolio();

		EClass ESTRING_TO_STRING_MAP_ENTRY = eINSTANCE.getEStringToStringMapEntry();

		EClass EANNOTATION_GROUP = eINSTANCE.getEAnnotationGroup();

		EClass EANNOTATION = eINSTANCE.getEAnnotation();

		EClass EANNOTATION_BUNDLE = eINSTANCE.getEAnnotationBundle();
	}

} // SailuserdataPackage
