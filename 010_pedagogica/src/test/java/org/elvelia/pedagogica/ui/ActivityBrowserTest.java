/*
 * Checks that the activity browser opens its chooser in the folder named by a file code base URL.
 * The browser reports the chosen path until the choice is cancelled.
 */
package org.elvelia.pedagogica.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ActivityBrowserTest
{
	@Test
	public void activityIsChosenUnderTheFileCodeBase() throws Exception
	{
		final File base = Files.createTempDirectory("codebase").toFile();
		final File activity = new File(base, "Activity/sub/demo.jar");
		activity.getParentFile().mkdirs();
		activity.createNewFile();
		final ActivityBrowser[] browser = new ActivityBrowser[1];
		// The browser is built and driven on the event thread. Assertion failures there reach the
		// test through invokeAndWait.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					browser[0] = new ActivityBrowser(null, base.toURI().toURL());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				assertEquals(base.getAbsoluteFile(), browser[0].chooser.getCurrentDirectory());
				browser[0].chooser.setSelectedFile(activity);
				browser[0].chooser.approveSelection();
			}
		});
		assertEquals(activity.getPath(), browser[0].getActivityPath());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				browser[0].chooser.cancelSelection();
			}
		});
		// Once the chooser is cancelled, the reported path is null again.
		assertNull(browser[0].getActivityPath());
	}
}
