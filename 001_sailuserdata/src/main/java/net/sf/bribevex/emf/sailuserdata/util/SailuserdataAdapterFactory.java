package net.sf.bribevex.emf.sailuserdata.util;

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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see net.sf.bribevex.emf.sailuserdata.SailuserdataPackage
 */
public class SailuserdataAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected static SailuserdataPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 */
	public SailuserdataAdapterFactory() {
		// The package is cached in a static field on first construction and is shared by every
		// instance and subclass.
		if (modelPackage == null) {
			modelPackage = SailuserdataPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object. <!--
	 * begin-user-doc --> This implementation returns <code>true</code> if the
	 * object is either the model's package or is an instance object of the
	 * model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 */
	public boolean isFactoryForType(Object object) {
		// The package object itself counts as a type this factory serves.
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// An object qualifies only when its class sits directly in this package, compared by
			// identity. Classes from other packages return false even if they extend a class of
			// this one.
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		// Values that are not EObjects, including null, never qualify.
		return false;
	}

	/**
	 * The switch the delegates to the <code>createXXX</code> methods. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 */
	protected SailuserdataSwitch modelSwitch = new SailuserdataSwitch() {
		// Each case ignores its argument and asks the matching createXXXAdapter method. Overriding
		// that method in a subclass is how an adapter gets supplied for the type.
		public Object caseERim(ERim object) {
			return createERimAdapter();
		}

		public Object caseEAgent(EAgent object) {
			return createEAgentAdapter();
		}

		public Object caseESock(ESock object) {
			return createESockAdapter();
		}

		public Object caseEUser(EUser object) {
			return createEUserAdapter();
		}

		public Object caseEPod(EPod object) {
			return createEPodAdapter();
		}

		public Object caseESession(ESession object) {
			return createESessionAdapter();
		}

		public Object caseECurnit(ECurnit object) {
			return createECurnitAdapter();
		}

		public Object caseEOffering(EOffering object) {
			return createEOfferingAdapter();
		}

		public Object caseESockEntry(ESockEntry object) {
			return createESockEntryAdapter();
		}

		public Object caseEPortal(EPortal object) {
			return createEPortalAdapter();
		}

		public Object caseESockPart(ESockPart object) {
			return createESockPartAdapter();
		}

		public Object caseESessionBundle(ESessionBundle object) {
			return createESessionBundleAdapter();
		}

		public Object caseEPortfolio(EPortfolio object) {
			return createEPortfolioAdapter();
		}

		// Map entries of the package reach this case as Map.Entry, not as a model interface.
		public Object caseEStringToStringMapEntry(Map.Entry object) {
			return createEStringToStringMapEntryAdapter();
		}

		public Object caseEAnnotationGroup(EAnnotationGroup object) {
			return createEAnnotationGroupAdapter();
		}

		public Object caseEAnnotation(EAnnotation object) {
			return createEAnnotationAdapter();
		}

		public Object caseEAnnotationBundle(EAnnotationBundle object) {
			return createEAnnotationBundleAdapter();
		}

		// Used when a case returns null or the class is outside the package, so
		// createEObjectAdapter is the fallback for every type.
		public Object defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc
	 * --> This default implementation returns null. <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	public Adapter createAdapter(Notifier target) {
		// target must be an EObject or the cast throws. While every createXXXAdapter returns null
		// as here, the result is null unless a subclass overrides one of them.
		return (Adapter) modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ERim
	 * <em>ERim</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ERim
	 */
	public Adapter createERimAdapter() {
		// Returning null lets the switch fall through to defaultCase and so to
		// createEObjectAdapter.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EAgent
	 * <em>EAgent</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EAgent
	 */
	public Adapter createEAgentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ESock
	 * <em>ESock</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ESock
	 */
	public Adapter createESockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EUser
	 * <em>EUser</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EUser
	 */
	public Adapter createEUserAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EPod
	 * <em>EPod</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EPod
	 */
	public Adapter createEPodAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ESession
	 * <em>ESession</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ESession
	 */
	public Adapter createESessionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ECurnit
	 * <em>ECurnit</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ECurnit
	 */
	public Adapter createECurnitAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EOffering
	 * <em>EOffering</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EOffering
	 */
	public Adapter createEOfferingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ESockEntry
	 * <em>ESock Entry</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ESockEntry
	 */
	public Adapter createESockEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EPortal
	 * <em>EPortal</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EPortal
	 */
	public Adapter createEPortalAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ESockPart
	 * <em>ESock Part</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ESockPart
	 */
	public Adapter createESockPartAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.ESessionBundle
	 * <em>ESession Bundle</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.ESessionBundle
	 */
	public Adapter createESessionBundleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EPortfolio
	 * <em>EPortfolio</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EPortfolio
	 */
	public Adapter createEPortfolioAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry
	 * <em>EString To String Map Entry</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 */
	public Adapter createEStringToStringMapEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EAnnotationGroup
	 * <em>EAnnotation Group</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EAnnotationGroup
	 */
	public Adapter createEAnnotationGroupAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EAnnotation
	 * <em>EAnnotation</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EAnnotation
	 */
	public Adapter createEAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link net.sf.bribevex.emf.sailuserdata.EAnnotationBundle
	 * <em>EAnnotation Bundle</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see net.sf.bribevex.emf.sailuserdata.EAnnotationBundle
	 */
	public Adapter createEAnnotationBundleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This
	 * default implementation returns null. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter() {
		// Last stop of the switch; a null here becomes the final result of createAdapter.
		return null;
	}

} //SailuserdataAdapterFactory
