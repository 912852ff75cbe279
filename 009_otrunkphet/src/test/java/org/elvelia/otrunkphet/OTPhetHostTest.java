/*
 * Shows each of the three PhET views as OTPhetHost does and checks what ends up in the view's
 * panel. The Faraday view must hold the module pane, the discharge lamps view must move its
 * electron controls to a strip, and the sound view must drop the measure modules. Each check runs
 * under a 20 s timeout.
 */
package org.elvelia.otrunkphet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.elvelia.framework.otrunk.view.OTJComponentView;
import org.elvelia.otrunkphet.dischargelamps.OTPhetDischargeLampsModelView;
import org.elvelia.otrunkphet.faraday.OTPhetFaradayModelView;
import org.elvelia.otrunkphet.sound.OTPhetSoundModelView;
import org.junit.Test;

import edu.colorado.phet.common.view.JTabbedModulePane;
import edu.colorado.phet.dischargelamps.control.ElectronProductionControl;

public class OTPhetHostTest {

	/** Shows the view as the host does and returns its panel once the simulation is in it. */
	private static Container embed(final OTJComponentView view) throws Exception {
		final JFrame[] frame = new JFrame[1];
		// showView builds Swing components, so it runs on the event thread; the frame is passed
		// back through a one-element array.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { frame[0] = OTPhetHost.showView(view); }
		});
		// The view's panel is the content pane's first child; the simulation is added to it later,
		// so the loop polls until it has a child.
		Container panel = (Container) frame[0].getContentPane().getComponent(0);
		while (panel.getComponentCount() == 0) Thread.sleep(50);
		// Disposing releases the window, and the returned panel is what the tests inspect
		// afterward.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { frame[0].dispose(); }
		});
		return panel;
	}

	@Test(timeout = 20000)
	public void faradayViewEmbedsTheSimulation() throws Exception {
		Container panel = embed(new OTPhetFaradayModelView());
		JTabbedModulePane modules = (JTabbedModulePane) panel.getComponent(0);
		assertEquals("Faraday", modules.getTitleAt(0));
		assertEquals(770, modules.getPreferredSize().width);
	}

	@Test(timeout = 20000)
	public void dischargeLampsViewMovesEveryElectronControlToItsStrip() throws Exception {
		Container panel = embed(new OTPhetDischargeLampsModelView());
		assertTrue(panel.getComponent(0) instanceof JTabbedModulePane);
		Container strip = (Container) panel.getComponent(1);
		// The strip must hold exactly two components, and both must be ElectronProductionControls.
		assertEquals(2, strip.getComponentCount());
		assertTrue(strip.getComponent(0) instanceof ElectronProductionControl);
		assertTrue(strip.getComponent(1) instanceof ElectronProductionControl);
	}

	@Test(timeout = 20000)
	public void soundViewDropsTheMeasureModules() throws Exception {
		Container panel = embed(new OTPhetSoundModelView());
		// The tabbed pane is the first child of a JPanel that is itself the panel's first child.
		JTabbedPane modules = (JTabbedPane) ((JPanel) panel.getComponent(0)).getComponent(0);
		assertEquals(2, modules.getTabCount());
		// No tab title may contain "Measure".
		for (int i = 0; i < modules.getTabCount(); i++)
			assertEquals(-1, modules.getTitleAt(i).indexOf("Measure"));
	}
}
