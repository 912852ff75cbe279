/*
 * Drives the system solver's Swing panel and its applet through their buttons, checking the
 * resulting list of systems after each step. Helpers search a window's component tree depth first,
 * press buttons by their text and find showing frames by title. Every GUI action runs on the event
 * thread through invokeAndWait, and the checks run afterwards on the test thread. closeDialogs
 * lets a background thread dispose and count dialogs while an action runs. close() disposes every
 * window opened since the test instance was created.
 */
package org.elvelia.algebra.systemsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalEditor;
import org.elvelia.algebra.polynomial.RationalTermEditor;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.ui.FTOperationBox;
import org.junit.After;
import org.junit.Test;

public class SSMainTest {
	JFrame frame;
	/**
	 * Total of dialogs disposed by closeDialogs; it is never reset, so within one test it adds up
	 * over calls.
	 */
	int dialogs;

	/**
	 * Depth first: a match is added before its own descendants, and a matching container is still
	 * searched inside.
	 */
	static Vector all(Container c, Class kind, Vector found) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (kind.isInstance(children[i])) found.add(children[i]);
			if (children[i] instanceof Container) all((Container) children[i], kind, found);
		}
		return found;
	}

	/**
	 * The first match in that order; with no match, Vector.get(0) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Component find(Container c, Class kind) {
		return (Component) all(c, kind, new Vector()).get(0);
	}

	/**
	 * Presses the first button whose text equals text exactly; doClick runs its listeners at once,
	 * so callers are on the event thread.
	 */
	static void click(Container c, String text) {
		Vector buttons = all(c, AbstractButton.class, new Vector());
		for (int i = 0; i < buttons.size(); i++) {
			AbstractButton b = (AbstractButton) buttons.get(i);
			if (text.equals(b.getText())) {
				b.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Frame.getFrames() also returns hidden or disposed frames, so only a showing one counts; a
	 * match that is not a JFrame fails the cast.
	 */
	static JFrame window(String title) {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (title.equals(frames[i].getTitle()) && frames[i].isShowing()) return (JFrame) frames[i];
		}
		throw new AssertionError("no window " + title);
	}

	/** Closes the message dialogs that open while this runs, counting them. */
	void closeDialogs(final Runnable r) throws Exception {
		// The closing runs on a separate thread because a modal dialog opened inside r would hold
		// invokeAndWait until it is closed; the thread polls every 100 ms.
		Thread closer = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							dialogs++;
							windows[i].dispose();
						}
					}
					try { sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		closer.start();
		SwingUtilities.invokeAndWait(r);
		closer.interrupt();
		// join waits for the poller to end, so dialogs holds its final count when the caller
		// asserts on it.
		closer.join();
	}

	/**
	 * JUnit makes a new instance for each test, so this lists the windows that existed before that
	 * test.
	 */
	Vector before = new Vector(java.util.Arrays.asList(Window.getWindows()));

	@After
	public void close() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (!before.contains(windows[i])) windows[i].dispose();
		}
	}

	@Test(timeout = 60000)
	public void solveOperateCombineUndo() throws Exception {
		final SSMain[] main = new SSMain[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				main[0] = new SSMain();
				frame = new JFrame("Systems Solver");
				frame.getContentPane().add(main[0]);
				frame.setSize(900, 600);
				frame.setVisible(true);
				// y = x + 1 and y = -x + 3
				Vector editors = all(main[0].initialSystem, RationalEditor.class, new Vector());
				((RationalEditor) editors.get(0)).setNumerator(1);
				((RationalEditor) editors.get(1)).setNumerator(1);
				((RationalEditor) editors.get(2)).setNumerator(-1);
				((RationalEditor) editors.get(3)).setNumerator(3);
				click(main[0], "Start Solving");
			}
		});
		final SystemList list = main[0].systemList;
		assertEquals(1, list.size());
		SystemOfEquations first = (SystemOfEquations) list.get(0);
		// x + 1 = -x + 3 gives x = 1, and then y = 2.
		assertEquals(new Rational(1, 1), first.getSolutionX());
		assertEquals(new Rational(2, 1), first.getSolutionY());

		// Operate on both sides: + 2 to the top equation.
		final RationalTermEditor[] term = new RationalTermEditor[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(main[0], "Operate on Both Sides");
				term[0] = (RationalTermEditor) find(window("Operate on Both Sides"),
					RationalTermEditor.class);
				term[0].setNumerator(2);
				click(window("Operate on Both Sides"), "Accept");
			}
		});
		assertEquals(2, list.size());
		SystemOfEquations second = (SystemOfEquations) list.get(1);
		assertSame(second, list.getSelected());
		// y = x + 1 with 2 added to both sides reads y + 2 = x + 3.
		assertEquals("1y + 2", second.getLeftEq().getLhs().getString());
		assertEquals("1x + 3", second.getLeftEq().getRhs().getString());

		// Dividing by 0 is refused with a message, and no division is recorded.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(main[0], "Operate on Both Sides");
				((JComboBox) find(window("Operate on Both Sides"), FTOperationBox.class))
					.setSelectedIndex(FTOperationBox.DIVIDE);
			}
		});
		closeDialogs(new Runnable() {
			public void run() {
				term[0].setNumerator(0);
			}
		});
		// A zero typed while dividing brings up exactly one dialog.
		assertEquals(1, dialogs);
		closeDialogs(new Runnable() {
			public void run() {
				JFrame ft = window("Operate on Both Sides");
				click(ft, "Accept");
				((JComboBox) find(ft, FTOperationBox.class)).setSelectedIndex(FTOperationBox.ADD);
			}
		});
		// Accept after the refused divisor still adds a third system, whose top equation keeps the
		// previous sides and has no history.
		SystemOfEquations third = (SystemOfEquations) list.get(2);
		assertEquals("1y + 2", third.getLeftEq().getLhs().getString());
		assertNull(third.getLeftEq().getHistory());

		// Combine equations: add one to the other, then undo it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(main[0], "Combine Equations");
				click(window("Combine Equations"), "Accept");
			}
		});
		assertEquals(4, list.size());
		SystemOfEquations fourth = (SystemOfEquations) list.get(3);
		// Adding one equation to the other keeps the solution, so x stays the same.
		assertEquals(third.getSolutionX(), fourth.getSolutionX());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(main[0], "Undo (Delete Last)");
			}
		});
		// Undo removes the fourth system and selects the third again.
		assertEquals(3, list.size());
		assertSame(third, list.getSelected());

		// The slider picks a table row; the tables show the selected system's values.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JSlider) find(main[0], JSlider.class)).setValue(12);
			}
		});
		JTable table = (JTable) find(main[0], JTable.class);
		assertEquals(12, table.getSelectedRow());
		// Row 12 of column 1 holds a value from the selected system rather than a blank.
		assertFalse(" ".equals(table.getValueAt(12, 1)));
	}

	@Test(timeout = 60000)
	public void appletButtonOpensTheSolver() throws Exception {
		final SSApplet applet = new SSApplet();
		// The host's part: init off the Swing thread.
		applet.init();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(applet.getContentPane(), "Don't push this button!");
			}
		});
		// The applet's button opens a frame whose first content child is the applet's life
		// component.
		assertTrue(applet.frame.isShowing());
		assertSame(applet.life, applet.frame.getContentPane().getComponent(0));
	}
}
