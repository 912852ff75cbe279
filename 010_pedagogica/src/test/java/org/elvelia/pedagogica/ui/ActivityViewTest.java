/*
 * Tests the activity editor's map view. An activity is saved as an archive or as a folder and
 * loaded back with its scripts, views, strings, resources, properties and version. A map is built
 * with synthetic mouse clicks and toolbar buttons. Search and replace run over scripts and string
 * variables. Script text given as element content is parsed. Helpers make a view with its own
 * frame, read one property from an archive entry and find the first text field in a component
 * tree.
 */
package org.elvelia.pedagogica.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.elvelia.loader.util.LoaderProperties;
import org.elvelia.pedagogica.PrintVersions;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.swing.beans.PropertySheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivityViewTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns a view with a frame and a fresh empty activity, the starting point of each test
	 * here.
	 */
	static ActivityView newView()
	{
		ActivityView view = new ActivityView();
		view.setFrame(new JFrame());
		view.newActivity();
		return view;
	}

	/**
	 * Loads one archive entry with LoaderProperties, closes the archive and returns the value
	 * stored for key.
	 */
	static String property(File file, String entry, String key) throws Exception
	{
		ZipFile zip = new ZipFile(file);
		LoaderProperties props = new LoaderProperties();
		props.load(zip.getInputStream(zip.getEntry(entry)));
		zip.close();
		return props.getProperty(key);
	}

	/**
	 * Depth-first search for the first JTextField; a container that holds one is searched twice,
	 * once to test and once to return it.
	 */
	static JTextField firstField(Container container)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JTextField) return (JTextField) components[i];
			if (components[i] instanceof Container && firstField((Container) components[i]) != null) {
				return firstField((Container) components[i]);
			}
		}
		return null;
	}

	@Test
	public void savedActivityLoadsBackWithScriptsViewsStringsResourcesAndVersion() throws Throwable
	{
		ActivityView view = newView();
		ActivityNodeItem first = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
		ActivityNodeItem second = (ActivityNodeItem) view.createNodeItem(null, 200, 50);
		ActivityArcItem arc = (ActivityArcItem) view.createArcItem(first, second, 0, 0);
		// With second as the container item, the next node, nested, is created inside second
		// instead of the root, as the load check below shows.
		view.setContainerItem(second);
		ActivityNodeItem nested = (ActivityNodeItem) view.createNodeItem(null, 30, 30);
		first.setText("var a = 1;");
		arc.setText("go();");
		nested.setText("deep();");
		NodeViewEditor editor = view.getNodeViewEditor();
		editor.setNodeItem(first);
		NodeViewItem item = new NodeViewItem(editor);
		editor.addComponent(item);
		// The placement is bound to the view item so that the saved view text names that item's
		// component.
		editor.newPlacement().setNodeViewItem(item);
		view.getRootItem().getStringVariables().put("greeting", "Hello");
		view.launchProperties.setProperty("colour", "blue");
		view.stateProperties.setProperty("save.number", "3");
		view.classView.setImportedPackages("java.util");
		File resource = folder.newFile("data.txt");
		view.resourceData.put("Resources/data.txt", resource.toURL());
		// Typing 42 into the first field of a version property sheet and writing it back sets the
		// id that PrintVersions prints at the end.
		PropertySheet sheet = new PropertySheet(view.version, "Version", true);
		firstField(sheet).setText("42");
		sheet.writeNewValues();
		File file = new File(folder.getRoot(), "test.jar");
		// Saving twice advances the build twice, so the archive reads build 2 afterwards.
		view.save(file);
		view.save(file);

		ActivityView loaded = newView();
		loaded.load(file);
		ActivityNodeItem root = loaded.getRootItem();
		assertEquals(2, root.getNodeItems().size());
		ActivityNodeItem first2 = (ActivityNodeItem) root.getNodeItems().elementAt(0);
		ActivityNodeItem second2 = (ActivityNodeItem) root.getNodeItems().elementAt(1);
		// Each script comes back with a newline appended to the text that was set.
		assertEquals("var a = 1;\n", first2.getBuffer().getText());
		assertEquals("go();\n", ((ActivityItem) root.getArcItems().elementAt(0)).getBuffer().getText());
		assertEquals("deep();\n", ((ActivityItem) second2.getNodeItems().elementAt(0)).getBuffer().getText());
		assertTrue(((ActivityScript) first2.getNode()).getViewText().indexOf("component=\"" + item.getText() + "\"") > 0);
		loaded.getNodeViewEditor().setNodeItem(first2);
		assertEquals(1, loaded.getNodeViewEditor().placements.size());
		assertEquals("Hello", root.getStringVariables().get("greeting"));
		// the strings come in after the dialog was made for the new root: it lists them on showing
		loaded.editStringDialog.setVisible(true);
		// The string dialog's content is a split pane whose left side is a list of variable names;
		// its size must match the root's string map.
		JSplitPane split = (JSplitPane) loaded.editStringDialog.getContentPane().getComponent(0);
		JList names = (JList) ((JScrollPane) split.getLeftComponent()).getViewport().getView();
		assertEquals(root.getStringVariables().size(), names.getModel().getSize());
		loaded.editStringDialog.dispose();
		assertTrue(loaded.resourceData.containsKey("Resources/data.txt"));
		assertEquals("blue", loaded.launchProperties.getProperty("colour"));
		assertEquals("3", loaded.stateProperties.getProperty("save.number"));
		// Imported packages are read from the archive file itself, not from the loaded view.
		assertEquals("java.util", property(file, "classes/classes.properties", "imported.packages"));

		// the version is read back, so the build goes on and PrintVersions shows the id
		assertEquals("2", property(file, "version/version.properties", "build"));
		// Marking the loaded view modified makes this save write again, taking the build read back
		// as 2 to 3.
		loaded.setModified(true);
		loaded.save(file);
		assertEquals("3", property(file, "version/version.properties", "build"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			PrintVersions.main(new String[] { file.getPath() });
		} finally {
			System.setOut(out);
		}
		assertEquals(file.getPath() + ": 42", printed.toString().trim());

		// closeActivity must succeed before main with -start reopens the file. Exactly one visible
		// frame titled with the file name must appear; it is disposed while counting.
		assertTrue(loaded.closeActivity());
		ActivityView.main(new String[] { "-start", file.getPath() });
		Frame[] frames = Frame.getFrames();
		int shown = 0;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isVisible() && frames[i].getTitle().endsWith("test.jar")) {
				shown++;
				frames[i].dispose();
			}
		}
		assertEquals(1, shown);
	}

	@Test
	public void activitySavedAsFolderTwiceLoadsFromTheFolder() throws Throwable
	{
		ActivityView view = newView();
		ActivityNodeItem node = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
		node.setText("inFolder();");
		File file = new File(folder.getRoot(), "folder.jar");
		view.save(file);
		// The folder is named after the archive with .dir appended. Saving into it a second time,
		// over the existing folder, must still work.
		view.saveAsDirectory(file);
		view.saveAsDirectory(file);
		File directory = new File(folder.getRoot(), "folder.jar.dir");
		assertTrue(new File(directory, "activity.xml").exists());
		// The archive is deleted so that the load can only read the folder.
		file.delete();
		ActivityView loaded = newView();
		loaded.load(loaded.loadFromDirectory(directory));
		assertEquals("inFolder();\n", ((ActivityItem) loaded.getRootItem().getNodeItems().elementAt(0)).getBuffer().getText());
	}

	/**
	 * Dispatches a left-button, single-click mouse event at (x, y) straight to the view, with no
	 * window shown.
	 */
	static void click(ActivityView view, int id, int x, int y)
	{
		view.dispatchEvent(new MouseEvent(view, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void mapCreatesNodesAndArcsSetsStartAndDescends()
	{
		ActivityView view = newView();
		view.setSize(800, 600);
		// Choosing the node tool and then pressing and releasing on the canvas places a node
		// there; this is done at (100, 100) and again at (300, 100).
		view.actionPerformed(new ActionEvent(view.nodeButton, 0, ""));
		click(view, MouseEvent.MOUSE_PRESSED, 100, 100);
		click(view, MouseEvent.MOUSE_RELEASED, 100, 100);
		view.actionPerformed(new ActionEvent(view.nodeButton, 0, ""));
		click(view, MouseEvent.MOUSE_PRESSED, 300, 100);
		click(view, MouseEvent.MOUSE_RELEASED, 300, 100);
		Vector nodes = view.getRootItem().getNodeItems();
		assertEquals(2, nodes.size());
		// With the arc tool, a press on the first node and a release on the second join them with
		// one arc.
		view.actionPerformed(new ActionEvent(view.arcButton, 0, ""));
		click(view, MouseEvent.MOUSE_PRESSED, 100, 100);
		click(view, MouseEvent.MOUSE_RELEASED, 300, 100);
		assertEquals(1, view.getRootItem().getArcItems().size());
		assertTrue(view.getModified());

		ActivityNodeItem second = (ActivityNodeItem) nodes.elementAt(1);
		// A click on the second node selects it, so the start button moves it to the front of both
		// the item list and the script's node list.
		click(view, MouseEvent.MOUSE_PRESSED, 300, 100);
		click(view, MouseEvent.MOUSE_RELEASED, 300, 100);
		view.actionPerformed(new ActionEvent(view.startButton, 0, ""));
		assertSame(second, nodes.elementAt(0));
		assertSame(second.getNode(), view.getRootItem().getNode().getActivityNodes().elementAt(0));
		// The down button makes the selected node the current item, and up returns to the root.
		view.actionPerformed(new ActionEvent(view.downButton, 0, ""));
		assertSame(second, view.getCurrentItem());
		view.actionPerformed(new ActionEvent(view.upButton, 0, ""));
		assertSame(view.getRootItem(), view.getCurrentItem());
	}

	@Test
	public void searchFindsScriptsAndStringsAndReplaces()
	{
		ActivityView view = newView();
		ActivityNodeItem node = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
		node.setText("say(x); say(y);");
		view.getRootItem().getStringVariables().put("line", "we say");
		view.setRootItem(view.getRootItem());
		view.search.setSearchString("say");
		view.updateSearchItems();
		view.search.search();
		// Three results: two in the node script and one in the string value "we say".
		assertEquals(3, view.search.searchResults.size());
		view.search.replaceText.setSelectedItem("tell");
		view.search.replaceAll();
		view.editStringDialog.dispose();
		// Only the script text is checked after replaceAll, and both matches in it must read tell.
		assertEquals("tell(x); tell(y);", node.getBuffer().getText());
	}

	/**
	 * The timeout fails the test if replaceAll does not finish when the found list has no
	 * selection; both matches must still be replaced.
	 */
	@Test(timeout = 20000)
	public void replaceAllEndsWhenNoResultIsSelected()
	{
		ActivityView view = newView();
		ActivityNodeItem node = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
		node.setText("say(x); say(y);");
		view.search.setSearchString("say");
		view.updateSearchItems();
		view.search.search();
		view.search.foundList.clearSelection();
		view.search.replaceText.setSelectedItem("tell");
		view.search.replaceAll();
		assertEquals("tell(x); tell(y);", node.getBuffer().getText());
	}

	@Test
	public void legacyScriptTextLosesOnlyItsLeadingWhitespace()
	{
		// Leading spaces before the script text are dropped, and nothing else is.
		String xml = "<node x=\"0\" y=\"0\" name=\"R\" id=\"node0\"><script>   first();</script></node>";
		ActivityHandler handler = new ActivityHandler(newView());
		handler.setViewEditor(new NodeViewEditor());
		handler.parseInput(new ByteArrayInputStream(xml.getBytes()));
		assertNotNull(handler.getRootNode());
		assertEquals("first();", handler.getRootNode().getBuffer().getText());
	}

	@Test
	public void scriptTextKeepsTheSpacesOfLaterChunks()
	{
		// Because of the escaped <, the parser may hand the text over in several pieces. Only the
		// leading spaces of the whole text go, so the spaces around < and inside later pieces
		// stay.
		String xml = "<node x=\"0\" y=\"0\" name=\"R\" id=\"node0\"><script>   if (a &lt; b) go();</script></node>";
		ActivityHandler handler = new ActivityHandler(newView());
		handler.setViewEditor(new NodeViewEditor());
		handler.parseInput(new ByteArrayInputStream(xml.getBytes()));
		assertEquals("if (a < b) go();", handler.getRootNode().getBuffer().getText());
	}
}
