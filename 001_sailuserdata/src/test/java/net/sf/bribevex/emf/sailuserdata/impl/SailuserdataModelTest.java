package net.sf.bribevex.emf.sailuserdata.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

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
import net.sf.bribevex.emf.sailuserdata.ESessionBundle;
import net.sf.bribevex.emf.sailuserdata.ESock;
import net.sf.bribevex.emf.sailuserdata.ESockEntry;
import net.sf.bribevex.emf.sailuserdata.ESockPart;
import net.sf.bribevex.emf.sailuserdata.EUser;
import net.sf.bribevex.emf.sailuserdata.SailuserdataFactory;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.doomdark.uuid.UUID;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SailuserdataModelTest
{
	static final SailuserdataPackage P = SailuserdataPackage.eINSTANCE;
	static final SailuserdataFactory F = SailuserdataFactory.eINSTANCE;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Builds a valid UUID whose last group is 100000000000 + n, so uuid(1) ends in 100000000001;
	 * equal n give equal UUIDs, which later asserts compare.
	 */
	static UUID uuid(int n)
	{
		return new UUID("12345678-1234-1234-1234-" + (100000000000L + n));
	}

	ResourceSet resourceSet()
	{
		// A new set each time; the xmi mapping lets it create and load resources whose file names
		// end in .xmi.
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		return set;
	}

	URI uri(String name)
	{
		return URI.createFileURI(new File(dir.getRoot(), name).getAbsolutePath());
	}

	/** Saves the objects as the contents of one file, then loads that file in a fresh set. */
	Resource roundTrip(EObject[] roots) throws Exception
	{
		// All roots go into a single resource, so their order in the file is the order of the
		// array, and references among them stay inside one document.
		Resource out = resourceSet().createResource(uri("data.xmi"));
		for (int i = 0; i < roots.length; i++)
			out.getContents().add(roots[i]);
		out.save(null);
		// Loading through a separate set forces the file to be parsed again instead of returning
		// the resource still in memory.
		return resourceSet().getResource(uri("data.xmi"), true);
	}

	@Test
	public void aPortfolioAndACurnitSaveAndLoadBackEqual() throws Exception
	{
		EPortfolio portfolio = F.createEPortfolio();
		portfolio.setGenerated(new Date(1000));
		ESessionBundle bundle = F.createESessionBundle();
		portfolio.getSessionBundles().add(bundle);
		bundle.setSessionUUID(uuid(1));
		bundle.setStart(new Date(2000));
		bundle.getSdsReturnAddresses().add("http://a");
		bundle.getLaunchProperties().put("k1", "v1");
		ESockPart part = F.createESockPart();
		bundle.getSockParts().add(part);
		part.setPodId(uuid(2));
		part.setRimName("r");
		part.setRimShape(Integer.class);
		ESockEntry entry = F.createESockEntry();
		entry.setValue("42");
		entry.setMillisecondsOffset(7);
		part.getSockEntries().add(entry);
		EAgent agent = F.createEAgent();
		agent.setRole(ERole.RUN_WORKGROUP_LITERAL);
		agent.getUsers().add(uuid(3));
		agent.getUsers().add(uuid(4));
		bundle.getAgents().add(agent);

		ECurnit curnit = F.createECurnit();
		curnit.setUrl("u");
		EPod pod = F.createEPod();
		curnit.getPods().add(pod);
		ERim rim = F.createERim();
		rim.setName("r");
		rim.setShape(String.class);
		pod.getRims().add(rim);

		EPortal portal = F.createEPortal();
		EUser user = F.createEUser();
		user.setDisplayName("Ann");
		user.setUserUUID(uuid(3));
		portal.getUsers().add(user);

		EAnnotationBundle annotations = F.createEAnnotationBundle();
		annotations.getReturnAddresses().add("http://b");
		EAnnotationGroup group = F.createEAnnotationGroup();
		group.setAgentUUID(uuid(5));
		group.setAnnotationSource("teacher");
		annotations.getAnnotationGroups().add(group);
		EAnnotation note = F.createEAnnotation();
		note.setEntityUUID(uuid(6));
		note.setEntityName("step 1");
		note.setContentType("text/plain");
		note.setContents("well done");
		note.setSource("s");
		group.getAnnotations().add(note);

		EObject[] roots = {portfolio, curnit, portal, annotations};
		Resource in = roundTrip(roots);
		// EcoreUtil.equals compares structure and attribute values, and the index pairing relies
		// on contents loading back in the order they were saved.
		assertEquals(roots.length, in.getContents().size());
		for (int i = 0; i < roots.length; i++)
			assertTrue(roots[i].eClass().getName(), EcoreUtil.equals(roots[i], in.getContents().get(i)));

		ESessionBundle loaded = (ESessionBundle)((EPortfolio)in.getContents().get(0)).getSessionBundles().get(0);
		assertEquals(uuid(1), loaded.getSessionUUID());
		assertEquals("v1", loaded.getLaunchProperties().get("k1"));
		assertSame(ERole.RUN_WORKGROUP_LITERAL, ((EAgent)loaded.getAgents().get(0)).getRole());
		// assertSame checks that the Class attribute comes back as the class object itself, not an
		// equal copy or a string.
		assertSame(Integer.class, ((ESockPart)loaded.getSockParts().get(0)).getRimShape());
		ERim loadedRim = (ERim)((EPod)((ECurnit)in.getContents().get(1)).getPods().get(0)).getRims().get(0);
		assertSame(String.class, loadedRim.getShape());
		// JUnit checks of the generated model's behaviour, each test building its objects through
		// the shared factory F and reading meta-data from P. Files go to a TemporaryFolder, and
		// each resourceSet call gives a fresh set. Because loading uses a set separate from the
		// one that saved, later reads come from disk rather than from objects still in memory. The
		// tests cover an XMI save and load round trip, reflective access to every feature,
		// defaults, role text conversion, containment moves, unique lists, change notifications
		// and references resolved across files.
		assertSame(loadedRim.eContainer(), loadedRim.getPod());
	}

	/** Every feature of every class answers eGet, eIsSet and eUnset, and is unset when new. */
	@Test
	public void everyFeatureIsHandledReflectively()
	{
		for (Iterator it = P.getEClassifiers().iterator(); it.hasNext();) {
			Object classifier = it.next();
			// Data types and enums in the package have no instances, so only EClass entries are
			// created.
			if (!(classifier instanceof EClass))
				continue;
			EObject object = F.create((EClass)classifier);
			List features = object.eClass().getEAllStructuralFeatures();
			for (int i = 0; i < features.size(); i++) {
				EStructuralFeature feature = (EStructuralFeature)features.get(i);
				String name = object.eClass().getName() + "." + feature.getName();
				// A new object must report no feature as set, including those whose getters return
				// a default such as String.class or a role literal.
				assertFalse(name, object.eIsSet(feature));
				Object value = object.eGet(feature);
				// Only changeable single values are written back; writing the value read and then
				// unsetting it must leave eGet returning that same default.
				if (feature.isChangeable() && !feature.isMany()) {
					object.eSet(feature, value);
					object.eUnset(feature);
					assertEquals(name, value, object.eGet(feature));
				}
			}
		}
	}

	@Test
	public void defaultsAreTheModelsDefaults()
	{
		EAgent agent = F.createEAgent();
		assertSame(ERole.INDIVIDUAL_LITERAL, agent.getRole());
		assertSame(P.getEAgent_Role().getDefaultValue(), agent.getRole());
		// The test expects a null role to read back as the default literal rather than as null.
		agent.setRole(null);
		assertSame(ERole.INDIVIDUAL_LITERAL, agent.getRole());

		ESockPart part = F.createESockPart();
		assertSame(String.class, part.getRimShape());
		assertSame(P.getESockPart_RimShape().getDefaultValue(), part.getRimShape());
		part.setRimShape(Integer.class);
		// Integer.class differs from the String.class default, so the feature counts as set until
		// eUnset restores the default.
		assertTrue(part.eIsSet(P.getESockPart_RimShape()));
		part.eUnset(P.getESockPart_RimShape());
		assertSame(String.class, part.getRimShape());

		ESockEntry entry = F.createESockEntry();
		assertEquals(0, entry.getMillisecondsOffset());
		// eSet takes the int wrapped in an Integer and hands it on to the typed setter.
		entry.eSet(P.getESockEntry_MillisecondsOffset(), Integer.valueOf(5));
		assertEquals(5, entry.getMillisecondsOffset());
		assertTrue(entry.eIsSet(P.getESockEntry_MillisecondsOffset()));
	}

	@Test
	public void rolesConvertToTheTextTheyAreReadFrom()
	{
		String text = F.convertToString(P.getERole(), ERole.RUN_WORKGROUP_LITERAL);
		// Text made from a literal must parse back to that same singleton literal.
		assertSame(ERole.RUN_WORKGROUP_LITERAL, F.createFromString(P.getERole(), text));
		assertNull(ERole.get("nobody"));
		try {
			// ERole.get reports an unknown name as null, but the factory is expected to throw
			// IllegalArgumentException instead.
			F.createFromString(P.getERole(), "nobody");
			fail("accepted an unknown role");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void containmentMovesAnObjectAndUniqueListsRefuseRepeats()
	{
		EAgent agent = F.createEAgent();
		ESessionBundle bundle = F.createESessionBundle();
		EOffering offering = F.createEOffering();
		bundle.getAgents().add(agent);
		offering.getAgents().add(agent);
		// Adding the agent to a second containment list takes it out of the first, since an object
		// has one container at a time.
		assertTrue(bundle.getAgents().isEmpty());
		assertSame(offering, agent.eContainer());

		EAnnotationGroup group = F.createEAnnotationGroup();
		EAnnotationBundle first = F.createEAnnotationBundle();
		EAnnotationBundle second = F.createEAnnotationBundle();
		first.getAnnotationGroups().add(group);
		second.getAnnotationGroups().add(group);
		assertTrue(first.getAnnotationGroups().isEmpty());
		assertSame(second, group.eContainer());

		ESockEntry entry = F.createESockEntry();
		ESockPart part = F.createESockPart();
		part.getSockEntries().add(entry);
		// EcoreUtil.remove detaches the entry from the list that contains it and clears its
		// container.
		EcoreUtil.remove(entry);
		assertTrue(part.getSockEntries().isEmpty());
		assertNull(entry.eContainer());

		agent.getUsers().add(uuid(1));
		agent.getUsers().add(uuid(1));
		// Both the UUID list and the address list are expected to keep one copy of a repeated
		// value.
		assertEquals(1, agent.getUsers().size());
		first.getReturnAddresses().add("http://a");
		first.getReturnAddresses().add("http://a");
		assertEquals(1, first.getReturnAddresses().size());
	}

	@Test
	public void settersNotifyAndReferencesResolveAcrossFiles() throws Exception
	{
		final List seen = new ArrayList();
		AdapterImpl listener = new AdapterImpl() {
			public void notifyChanged(Notification msg)
			{
				// Records every notification for the asserts that follow.
				seen.add(msg);
			}
		};
		EUser user = F.createEUser();
		user.eAdapters().add(listener);
		user.setDisplayName("Ann");
		// The first notification after setDisplayName is a SET on the display name feature, from
		// null to "Ann".
		Notification set = (Notification)seen.get(0);
		assertEquals(Notification.SET, set.getEventType());
		assertSame(P.getEUser_DisplayName(), set.getFeature());
		assertNull(set.getOldValue());
		assertEquals("Ann", set.getNewValue());

		// a sock in one file refers to a rim and an agent saved in another
		ECurnit curnit = F.createECurnit();
		EPod pod = F.createEPod();
		ERim rim = F.createERim();
		rim.setName("r");
		pod.getRims().add(rim);
		curnit.getPods().add(pod);
		EOffering offering = F.createEOffering();
		EAgent agent = F.createEAgent();
		offering.getAgents().add(agent);
		ESock sock = F.createESock();
		sock.setRim(rim);
		sock.setAgent(agent);
		offering.getSocks().add(sock);
		offering.setCurnit(curnit);
		ResourceSet set1 = resourceSet();
		Resource curnits = set1.createResource(uri("curnit.xmi"));
		curnits.getContents().add(curnit);
		Resource offerings = set1.createResource(uri("offering.xmi"));
		offerings.getContents().add(offering);
		// Both objects are in their resources before either save, so the sock's rim reference is
		// written as a link into curnit.xmi.
		curnits.save(null);
		offerings.save(null);

		ResourceSet set2 = resourceSet();
		EOffering loaded = (EOffering)set2.getResource(uri("offering.xmi"), true).getContents().get(0);
		ESock loadedSock = (ESock)loaded.getSocks().get(0);
		// The agent was saved in the same file as the sock, so it is already the real loaded
		// object.
		assertSame(loaded.getAgents().get(0), loadedSock.getAgent());
		// Reading with resolve false shows the rim still as an unresolved proxy pointing at the
		// other file.
		assertTrue(((EObject)loadedSock.eGet(P.getESock_Rim(), false)).eIsProxy());
		// Earlier notifications are cleared, so any recorded now come from the resolve.
		seen.clear();
		loadedSock.eAdapters().add(listener);
		// getRim loads curnit.xmi into set2, swaps the proxy in the sock's field for the loaded
		// rim and notifies with RESOLVE.
		ERim loadedRim = loadedSock.getRim();
		assertFalse(loadedRim.eIsProxy());
		assertEquals("r", loadedRim.getName());
		// The offering's curnit and the resolved rim's curnit are the same object, because set2
		// loads curnit.xmi only once.
		assertSame(loaded.getCurnit(), loadedRim.getPod().eContainer());
		assertEquals(Notification.RESOLVE, ((Notification)seen.get(0)).getEventType());
	}
}
