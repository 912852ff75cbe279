/*
 * Checks the generated switch and adapter factory of the sailuserdata model. The switch test
 * overrides a few case methods and checks which one doSwitch picks for each kind of object, with
 * every other object falling to defaultCase. The adapter test overrides one create method and
 * checks which objects the factory claims and what adapt attaches.
 */
package net.sf.bribevex.emf.sailuserdata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import net.sf.bribevex.emf.sailuserdata.EAgent;
import net.sf.bribevex.emf.sailuserdata.EAnnotation;
import net.sf.bribevex.emf.sailuserdata.ESessionBundle;
import net.sf.bribevex.emf.sailuserdata.SailuserdataFactory;
import net.sf.bribevex.emf.sailuserdata.SailuserdataPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.Test;

public class SailuserdataSwitchTest
{
	static final SailuserdataFactory F = SailuserdataFactory.eINSTANCE;

	@Test
	public void theSwitchCallsTheCaseOfTheObjectsClass()
	{
		SailuserdataSwitch names = new SailuserdataSwitch() {
			public Object caseEAgent(EAgent object)
			{
				return "agent";
			}

			public Object caseEAnnotation(EAnnotation object)
			{
				return "annotation";
			}

			public Object caseEStringToStringMapEntry(Map.Entry object)
			{
				return object.getKey();
			}

			public Object defaultCase(EObject object)
			{
				return "other";
			}
		};
		assertEquals("agent", names.doSwitch(F.createEAgent()));
		assertEquals("annotation", names.doSwitch(F.createEAnnotation()));
		// No caseEPortal is overridden, so the portal reaches defaultCase.
		assertEquals("other", names.doSwitch(F.createEPortal()));
		ESessionBundle bundle = F.createESessionBundle();
		bundle.getLaunchProperties().put("k1", "v1");
		// Putting k1 into the launch properties creates a map entry that is itself an EObject, so
		// its case returns the key.
		assertEquals("k1", names.doSwitch((EObject)bundle.getLaunchProperties().get(0)));
		// The Ecore annotation shares the name EAnnotation but belongs to another package, so it
		// must not reach caseEAnnotation.
		assertEquals("other", names.doSwitch(EcoreFactory.eINSTANCE.createEAnnotation()));
		// With no cases overridden, the switch is expected to answer null.
		assertNull(new SailuserdataSwitch().doSwitch(F.createEAgent()));
	}

	@Test
	public void theAdapterFactoryAdaptsModelObjects()
	{
		final Adapter agentAdapter = new AdapterImpl();
		SailuserdataAdapterFactory factory = new SailuserdataAdapterFactory() {
			public Adapter createEAgentAdapter()
			{
				return agentAdapter;
			}
		};
		EAgent agent = F.createEAgent();
		assertTrue(factory.isFactoryForType(SailuserdataPackage.eINSTANCE));
		assertTrue(factory.isFactoryForType(agent));
		assertFalse(factory.isFactoryForType(EcoreFactory.eINSTANCE.createEAnnotation()));
		assertFalse(factory.isFactoryForType("agent"));

		// adapt returns the adapter built by createEAgentAdapter and also adds it to the agent's
		// adapters.
		assertSame(agentAdapter, factory.adapt(agent, SailuserdataPackage.eINSTANCE));
		assertTrue(agent.eAdapters().contains(agentAdapter));
		// The portal's create method is not overridden, so no adapter is expected.
		assertNull(factory.createAdapter(F.createEPortal()));
	}
}
