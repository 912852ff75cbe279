/*
 * Tests running activities. The editor's run button starts the activity in a child process whose
 * output reaches the console, and stop ends it. RunActivity plays an archive built here, and its
 * edit mode moves and resizes components. It saves numbered state, asks before quitting only when
 * modified, and reports script errors with their line. System.out is captured before each test and
 * restored after it, and any player is closed on the event thread.
 */
package org.elvelia.pedagogica.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.elvelia.pedagogica.engine.ActivityScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunActivityTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The real output stream, kept so that close can restore it.
	 */
	PrintStream out = System.out;
	/**
	 * Collects everything printed during a test, including what the activity scripts print.
	 */
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	RunActivity player;

	@Before
	public void capture()
	{
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void close() throws Exception
	{
		System.setOut(out);
		if (player != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					player.closeEverything();
				}
			});
		}
	}

	/**
	 * Starts an entry and writes its text; the next putNextEntry or close finishes the entry.
	 */
	static void put(ZipOutputStream zip, String name, String text) throws Exception
	{
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes());
	}

	/**
	 * Activity "lab" whose start node shows the root view's label and runs the script.
	 */
	File activity(String script) throws Exception
	{
		File file = new File(folder.getRoot(), "lab.jar");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		// Root node lab holds one child, start. lab.js defines where, which start's script reads.
		// lab.view declares a JLabel that start.view places at (20, 30), 200 by 40, with the text
		// Hello view.
		put(zip, "activity.xml", "<node x='10' y='10' name='lab' id='node0' script='ECMA' itemnumber='2'>"
			+ "<node x='50' y='50' name='start' id='node1' script='ECMA'/></node>");
		put(zip, "lab/lab.js", "var where = 'root';");
		put(zip, "lab/lab.view", "<view name='lab' title='Lab' x='0' y='0' width='300' height='200' "
			+ "class='org.elvelia.pedagogica.ui.ActivityFrame'>"
			+ "<component name='label' internal='c1' class='javax.swing.JLabel' scrollable='false'/></view>");
		put(zip, "lab/start.js", script);
		put(zip, "lab/start.view", "<view name='start' title='Start' x='400' y='100' width='320' height='200' "
			+ "class='org.elvelia.pedagogica.ui.ActivityFrame'><placement component='label' internal='c1' "
			+ "x='20' y='30' width='200' height='40' componentstatesupport='true'><componentstate>"
			+ "<property name='text'><value>Hello view</value></property></componentstate></placement></view>");
		// Strings/greeting becomes the string variable greeting, which the scripts print as hello.
		put(zip, "Strings/greeting", "hello");
		zip.close();
		return file;
	}

	RunActivity run(File file) throws Exception
	{
		// The loop polls up to 300 times, 100 ms apart, until the control has an activity script.
		// A short pause and an empty event-thread task then let queued Swing work finish.
		player = new RunActivity();
		player.start(file);
		for (int i = 0; i < 300 && player.control.activityScript == null; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(200);
		sync();
		return player;
	}

	/**
	 * Depth-first search for the first button with the given text, searching a matching container
	 * twice as firstField does.
	 */
	static AbstractButton button(Container container, String text)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton && text.equals(((AbstractButton) components[i]).getText())) {
				return (AbstractButton) components[i];
			}
			if (components[i] instanceof Container && button((Container) components[i], text) != null) {
				return button((Container) components[i], text);
			}
		}
		return null;
	}

	/**
	 * Returns once every event queued before it has been handled.
	 */
	static void sync() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static void mouse(Component c, int id, int x, int y)
	{
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void editorRunsTheActivityInAChildVmAndStopEndsIt() throws Exception
	{
		ActivityView view = new ActivityView();
		view.setFrame(new JFrame());
		view.load(activity("java.lang.System.out.println('child says ' + greeting);"));
		view.setModified(true);
		view.actionPerformed(new ActionEvent(view.runButton, 0, ""));
		Process process = view.consoleText.getProcess();
		// Polls the console for up to 60 seconds for the child's line, whose greeting comes from
		// the archive's Strings entry.
		for (int i = 0; i < 600 && view.consoleText.getText().indexOf("child says hello") < 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(view.consoleText.getText(), view.consoleText.getText().indexOf("child says hello") >= 0);
		view.actionPerformed(new ActionEvent(view.stopButton, 0, ""));
		// Stop must end the child process within ten seconds.
		assertTrue(process.waitFor(10, TimeUnit.SECONDS));
		view.closeActivity();
	}

	@Test
	public void editModeMovesAndResizesAComponentAndTheViewRecordsIt() throws Exception
	{
		// The start script reads greeting and the root script's where, so it prints hello from
		// root.
		run(activity("java.lang.System.out.println(greeting + ' from ' + where);"));
		assertTrue(printed.toString().indexOf("hello from root") >= 0);
		Frame frame = (Frame) player.frameTable.get(player.startNode);
		assertTrue(frame.isVisible());
		JLabel label = (JLabel) player.componentTable.get("label");
		assertEquals("Hello view", label.getText());
		assertEquals(new Rectangle(20, 30, 200, 40), label.getBounds());

		// In edit mode, dragging the label by (10, 20) moves it from (20, 30) to (30, 50). A drag
		// on the view editor by (30, 10) then resizes it from 200 by 40 to 230 by 50.
		button(player.control.getContentPane(), "Edit").doClick();
		mouse(label, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(label, MouseEvent.MOUSE_DRAGGED, 15, 25);
		mouse(label, MouseEvent.MOUSE_RELEASED, 15, 25);
		sync();
		Component editor = player.viewEditor;
		mouse(editor, MouseEvent.MOUSE_PRESSED, 198, 38);
		mouse(editor, MouseEvent.MOUSE_DRAGGED, 228, 48);
		mouse(editor, MouseEvent.MOUSE_RELEASED, 228, 48);
		sync();
		assertEquals(new Rectangle(30, 50, 230, 50), label.getBounds());
		assertTrue(player.isModified());
		// Run leaves edit mode, writes the new bounds into start's view text and hides the editor.
		button(player.control.getContentPane(), "Run").doClick();
		String view = player.startNode.getViewText();
		assertTrue(view, view.indexOf("x=\"30\"") > 0 && view.indexOf("y=\"50\"") > 0);
		assertTrue(view, view.indexOf("width=\"230\"") > 0 && view.indexOf("height=\"50\"") > 0);
		assertFalse(editor.isShowing());
	}

	@Test
	public void savedStateIsNumberedAndRestoresTheStringVariables() throws Exception
	{
		run(activity("java.lang.System.out.println('greeting: ' + greeting);"));
		((ActivityScript) player.getActivity()).getStringVariables().put("greeting", "changed");
		final ActivityEditControl control = player.control;
		final File target = folder.newFolder("saves");
		// save blocks while its file chooser shows, so a timer stops itself once the chooser
		// appears and approves the suggested name inside target.
		Timer approve = new Timer(200, new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if (control.fileChooser.isShowing()) {
					((Timer) event.getSource()).stop();
					File suggested = control.fileChooser.getSelectedFile();
					control.fileChooser.setSelectedFile(new File(target, suggested.getName()));
					control.fileChooser.approveSelection();
				}
			}
		});
		approve.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertTrue(control.save());
			}
		});
		// The first save is named lab.1.save.jar and holds both the scripts and a
		// Resources/save.jar entry.
		File saved = new File(target, "lab.1.save.jar");
		ZipFile zip = new ZipFile(saved);
		assertTrue(zip.getEntry("lab/start.js") != null && zip.getEntry("Resources/save.jar") != null);
		zip.close();
		player.closeEverything();

		// Playing the saved file prints the changed greeting and reports save number 1.
		run(saved);
		assertTrue(printed.toString(), printed.toString().indexOf("greeting: changed") >= 0);
		assertEquals(1, player.control.getSaveNumber());
	}

	/**
	 * Clicks the button from a timer once it shows, because quit blocks while its confirmation is
	 * open.
	 */
	static void answer(final AbstractButton button)
	{
		Timer timer = new Timer(100, new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if (button.isShowing()) {
					((Timer) event.getSource()).stop();
					button.doClick();
				}
			}
		});
		timer.start();
	}

	@Test
	public void quitAsksOnlyWhenModifiedAndCancelKeepsTheActivity() throws Exception
	{
		run(activity("var a = 1;"));
		// Unmodified, quit returns true without asking. Once modified, Cancel makes it return
		// false and Quit makes it return true.
		assertTrue(player.quit(true));
		player.setModified(true);
		answer(player.confirmQuit.cancelButton);
		assertFalse(player.quit(true));
		answer(player.confirmQuit.quitButton);
		assertTrue(player.quit(false));
	}

	@Test
	public void scriptErrorIsReportedWithItsLine() throws Exception
	{
		run(activity("var a = 1;\nvar b = ;\n"));
		assertTrue(printed.toString(), printed.toString().indexOf("Parse error in lab/start at line 2") >= 0);
		player.closeEverything();
		run(activity("var a = 1;\n\nmissing.call();\n"));
		assertTrue(printed.toString(), printed.toString().indexOf("Run error in lab/start at line 3") >= 0);
	}
}
