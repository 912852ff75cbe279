package org.elvelia.swing;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Text area that shows the output and error output of a process. Listeners are told when the
 * process is set, replaced or has ended; setting another process (or null) ends the running one.
 */
public class Console extends JTextArea
{
	protected Process process;
	protected Vector listeners = new Vector();

	public Console()
	{
		super();
		setEditable(false);
	}

	public void addChangeListener(ChangeListener listener)
	{
		if (listener != null) {
			listeners.addElement(listener);
		}
	}

	public Process getProcess()
	{
		return process;
	}

	public void setProcess(Process newProcess)
	{
		Process oldProcess = process;
		process = newProcess;
		// Setting the same process again keeps it running; only a replaced process is destroyed.
		if (oldProcess != null && oldProcess != newProcess) {
			oldProcess.destroy();
		}
		if (newProcess != null) {
			// Each stream is drained on its own thread, so output on one pipe never waits for the
			// other.
			readStream(newProcess.getInputStream());
			readStream(newProcess.getErrorStream());
			// The end of the process is reported later through fireChange on the event thread.
			waitFor(newProcess);
		}
		fireChange();
	}

	/**
	 * Appends the stream's text on the event thread until the stream ends.
	 */
	protected void readStream(final InputStream input)
	{
		Thread reader = new Thread() {
			public void run() {
				char[] buffer = new char[1024];
				try {
					InputStreamReader in = new InputStreamReader(input);
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						// The text is copied out of the buffer before it goes to the event thread,
						// because the next read reuses the buffer.
						final String text = new String(buffer, 0, n);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								append(text);
							}
						});
					}
				} catch (IOException e) {
				}
			}
		};
		// As daemon threads, the readers don't keep the JVM running after the rest of the program
		// ends.
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * When the process ends while it is still the console's process, the console lets go of it.
	 */
	protected void waitFor(final Process watched)
	{
		Thread waiter = new Thread() {
			public void run() {
				try {
					watched.waitFor();
				} catch (InterruptedException e) {
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// A process that was replaced in the meantime must not clear or announce
						// over the newer one.
						if (process == watched) {
							process = null;
							fireChange();
						}
					}
				});
			}
		};
		waiter.setDaemon(true);
		waiter.start();
	}

	protected void fireChange()
	{
		ChangeEvent event = new ChangeEvent(this);
		for (int i = 0; i < listeners.size(); i++) {
			((ChangeListener) listeners.elementAt(i)).stateChanged(event);
		}
	}
}
