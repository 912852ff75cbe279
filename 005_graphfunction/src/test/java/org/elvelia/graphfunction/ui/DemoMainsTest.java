/*
 * Runs the main methods of Gauge, Bracket and ArrowControl and checks that each shows its widget
 * in a JFrame. The shown helper finds each frame and disposes it. The test then checks that
 * holding ArrowControl's up button keeps firing up events.
 */
package org.elvelia.graphfunction.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.util.EventObject;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.elvelia.graphfunction.event.ArrowControlListener;
import org.junit.Test;

public class DemoMainsTest
{
	static Component shown(Class widget) throws Exception
	{
		// An empty invokeAndWait returns only after the events queued before it have run, so the
		// frames the main methods showed can be found.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		Frame [] frames = Frame.getFrames();
		for(int i = 0; i < frames.length; i++) {
			if(frames[i].isShowing() && frames[i] instanceof JFrame) {
				// Only the first child of each showing frame's content pane is checked. A match
				// disposes its frame and is returned; with no match the result is null.
				Component c = ((JFrame) frames[i]).getContentPane().getComponent(0);
				if(widget.isInstance(c)) {
					frames[i].dispose();
					return c;
				}
			}
		}
		return null;
	}

	@Test(timeout = 20000)
	public void demoMainsShowTheirWidgets() throws Exception
	{
		Gauge.main(new String [0]);
		assertNotNull(shown(Gauge.class));
		Bracket.main(new String [0]);
		assertTrue(shown(Bracket.class).getHeight() > 0);
		ArrowControl.main(new String [0]);
		ArrowControl arrows = (ArrowControl) shown(ArrowControl.class);
		// The demo shows the up button but not the left one.
		assertTrue(arrows.upButton.isVisible() && !arrows.leftButton.isVisible());

		final int [] ups = new int [1];
		arrows.addArrowControlListener(new ArrowControlListener() {
			public void upPressed(EventObject e) { ups[0]++; }
			public void downPressed(EventObject e) {}
			public void rightPressed(EventObject e) {}
			public void leftPressed(EventObject e) {}
		});
		arrows.mousePressed(new java.awt.event.MouseEvent(arrows.upButton, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
		// repeats after 750 ms, then every 50 ms
		for(int i = 0; i < 100 && ups[0] <= 2; i++) Thread.sleep(100);
		// Releasing stops the repeating, so no up event comes after the test.
		arrows.mouseReleased(null);
		assertTrue(ups[0] > 2);
	}
}
