package org.elvelia.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class ConsoleTest
{
	int changes = 0;

	@Test
	public void showsTheOutputLetsGoOfAnEndedProcessAndStopsARunningOne() throws Exception
	{
		final Console console = new Console();
		console.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				changes++;
			}
		});
		console.setProcess(new ProcessBuilder(new String[] { "echo", "hello" }).start());
		for (int i = 0; i < 300 && (console.getProcess() != null || console.getText().length() == 0); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		}
		assertEquals("hello\n", console.getText());
		assertNull(console.getProcess());
		assertEquals(2, changes);

		Process sleeper = new ProcessBuilder(new String[] { "sleep", "30" }).start();
		console.setProcess(sleeper);
		console.setProcess(null);
		sleeper.waitFor(5, TimeUnit.SECONDS);
		assertFalse(sleeper.isAlive());
	}
}
