/*
 * Checks that an AboutButton opens its frame with the tabbed about text read for its key, and that
 * a key without text leaves only the Close button.
 */
package org.elvelia.rttapplets.aboutbox;

import static org.junit.Assert.*;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AboutButtonTest {

	@Test(timeout = 20000)
	public void clickOpensTheAboutFrameWithItsText() throws Exception {
		final AboutButton[] button = new AboutButton[2];
		// The buttons are built and clicked on the event thread; invokeAndWait returns only after
		// the click has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button[0] = new AboutButton("Sample About Text");
				button[0].doClick();
				button[1] = new AboutButton("No Such Interactive");
			}
		});
		try {
			assertEquals("About", button[0].getText());
			assertTrue(button[0].frame.isVisible());
			JTabbedPane tabs = (JTabbedPane)button[0].frame.getContentPane().getComponent(1);
			assertEquals(2, tabs.getTabCount());
			assertEquals("Credits", tabs.getTitleAt(1));
			JEditorPane text = (JEditorPane)((JScrollPane)tabs.getComponentAt(0)).getViewport().getView();
			assertTrue(text.getText().indexOf("Sample About Text") >= 0);
			// without an about text the frame keeps only its Close button
			assertEquals(1, button[1].frame.getContentPane().getComponentCount());
		} finally {
			// The frames are disposed even when an assertion fails, so no window outlives the
			// test.
			button[0].frame.dispose();
			button[1].frame.dispose();
		}
	}
}
