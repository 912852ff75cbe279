/*
 * Checks that the BeanInfo classes of the engine and UI elements give their descriptors and
 * editors. Also checks that a JBooster serialised to a DOM element and restored keeps its deltas,
 * activation step, colour and filters, and still boosts only the atoms those filters accept.
 */
package org.elvelia.collisions.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

import javax.xml.parsers.DocumentBuilderFactory;

import org.elvelia.collisions.ui.PassiveElementBeanInfo;
import org.elvelia.collisions.ui.PassiveTextBeanInfo;
import org.elvelia.collisions.ui.SliderPropertyEditor;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BeansAndXmlTest
{
	@Test
	public void beanInfosGiveTheirPropertyEditors() throws Exception
	{
		BeanInfo[] infos = {new JAtomBeanInfo(), new JWallBeanInfo(), new JRigidBoxBeanInfo(), new JDaemonBeanInfo(),
				    new JBoosterBeanInfo(), new JDisplDaemonBeanInfo(), new JImpulseDaemonBeanInfo(),
				    new JWorldElementBeanInfo(), new JPartWorldBeanInfo(), new CCPointLogBeanInfo(),
				    new PassiveElementBeanInfo(), new PassiveTextBeanInfo()};
		// The class name is the assertion message, so a failure names the BeanInfo that returned
		// null.
		for(int i = 0; i < infos.length; i++) assertNotNull(infos[i].getClass().getName(), infos[i].getPropertyDescriptors());
		assertNotNull(new JPartWorldLogBeanInfo().getMethodDescriptors());
		PropertyDescriptor[] pd = new JAtomBeanInfo().getPropertyDescriptors();
		// The first JAtom property must use SliderPropertyEditor; the second only needs some
		// editor.
		assertEquals(SliderPropertyEditor.class, pd[0].getPropertyEditorClass());
		assertNotNull(pd[1].getPropertyEditorClass());
	}

	@Test
	public void boosterRoundTripsThroughXmlWithItsFilters() throws Exception
	{
		JBooster b = JBooster.createBooster(200, 100, 20, 20, 0, 5);
		b.addActivationStep(500, 100);
		b.setElementNameFilter("a");
		b.setColorFilter(true);
		// The booster is written into a fresh, empty in-memory document, so no XML file is read or
		// written.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element e = b.serializeAsElement(doc);

		JBooster r = (JBooster)new JBooster().restoreFromElement(e);
		assertEquals(5, r.getDeltaVy(), 0);
		// The step was added as 500 and reads back as 0.5, so the step time comes back in seconds.
		assertEquals(0.5f, r.getActivationStepTime(0), 0);
		assertEquals(new Color(0, 255, 64), r.getActiveColor());
		// The steps are dropped so that the run below depends only on the restored name and colour
		// filters.
		r.removeAllActivationSteps();

		JPartWorld w = new JPartWorld();
		w.addElement(r);
		JAtom same = JAtom.createAtom(100, 100, 2, 20, 0);
		same.setName("a");
		same.setColor(r.getActiveColor());
		JAtom other = JAtom.createAtom(200, 40, 2, 0, 20);
		other.setName("a");
		w.addElement(same);
		w.addElement(other);
		JPartWorldTest.runUntil(w, 400);
		// Both atoms are named "a", so only the colour filter separates them. "same" carries the
		// active colour and gets the booster's vy of 5, while "other" keeps its 20.
		assertEquals(5, same.getVy(), 1e-4);
		assertEquals(20, other.getVy(), 1e-4);
	}
}
