package net.sf.bribevex.emf.sailuserdata;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model. It provides a create method for each non-abstract class of
 * the model; the classes' constructors are not public.
 * @see net.sf.bribevex.emf.sailuserdata.SailuserdataPackage
 */
public interface SailuserdataFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	SailuserdataFactory eINSTANCE = net.sf.bribevex.emf.sailuserdata.impl.SailuserdataFactoryImpl.init();

	/**
	 * Create model objects only through these methods: the implementation classes' constructors
	 * are protected, so outside code cannot call them.
	 */
	ERim createERim();

	EAgent createEAgent();

	ESock createESock();

	EUser createEUser();

	EPod createEPod();

	ESession createESession();

	ECurnit createECurnit();

	EOffering createEOffering();

	ESockEntry createESockEntry();

	EPortal createEPortal();

	ESockPart createESockPart();

	ESessionBundle createESessionBundle();

	EPortfolio createEPortfolio();

	EAnnotationGroup createEAnnotationGroup();

	EAnnotation createEAnnotation();

	EAnnotationBundle createEAnnotationBundle();

	/**
	 * Gives the package that describes the classes this factory makes.
	 */
	SailuserdataPackage getSailuserdataPackage();

} // SailuserdataFactory
