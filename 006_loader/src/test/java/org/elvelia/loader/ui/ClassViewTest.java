/*
 * Exercises the class view on the Swing event thread. The first test adds a jar to the shared
 * class loader, shows its entries as a tree, turns a selected row into a class name, and builds
 * JNLP jar tags from the jar's class.path property. The second walks the view's class path URLs
 * and expects at least one jar and one folder to show entries.
 */
package org.elvelia.loader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.elvelia.loader.factory.URIFactory;
import org.junit.Test;

public class ClassViewTest
{
	@Test
	public void addedJarIsListedAndShownAsATree() throws Exception
	{
		File jar = new File(Files.createTempDirectory("view").toFile(), "act.jar");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
		zip.putNextEntry(new ZipEntry("a/b/C.class"));
		zip.putNextEntry(new ZipEntry("classes/classes.properties"));
		// The class.path value lists two jars split by a semicolon; the expected tags put the jar
		// named in the call first, then lib/x.jar.
		zip.write("class.path=lib/x.jar;Pedagogica/lib/pedagogica.jar\n".getBytes());
		zip.close();

		final ClassView view = new ClassView(true);
		final URI uri = URIFactory.create(jar, true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ClassView.classLoader.addClassPathElement(uri);
				assertTrue(view.getRelativePaths().contains(uri.toString()));
				view.updateClassTree(uri);
				// Row 0 is the jar root and row 1 is a; expanding a makes b row 2, and expanding b
				// makes C.class row 3.
				view.classTree.expandRow(1);
				view.classTree.expandRow(2);
				view.classTree.setSelectionRow(3);
				ClassView.classLoader.removeClassPathElement(uri);
			}
		});
		assertEquals("a.b.C", view.getClassName());

		String tags = view.getJNLPJarTags(jar.toURI().toURL(), "Pedagogica/lib/pedagogica.jar", 2);
		assertEquals("  <jar href=\"Pedagogica/lib/pedagogica.jar\"/>\n  <jar href=\"lib/x.jar\"/>\n", tags);
		// Parsing the tags inside a wrapper element checks that together they form well-formed
		// XML.
		DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(("<r>" + tags + "</r>").getBytes()));
	}

	@Test
	public void classPathJarsAndFoldersShowTheirEntries() throws Exception
	{
		final ClassView view = new ClassView(true);
		final Set shown = new HashSet();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Iterator urls = view.classPathURLS.keySet().iterator();
				while (urls.hasNext()) {
					URL url = (URL) urls.next();
					view.updateClassTree(url);
					// A URL counts as shown only when its tree root has children, so an empty jar
					// or folder adds nothing.
					if (view.classTree.getModel().getChildCount(view.classTree.getModel().getRoot()) > 0)
						shown.add(url.getPath().endsWith(".jar") ? "jar" : "folder");
				}
			}
		});
		assertEquals(new HashSet(Arrays.asList(new String[] {"jar", "folder"})), shown);
	}
}
