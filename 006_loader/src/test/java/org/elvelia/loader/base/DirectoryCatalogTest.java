/*
 * Builds a catalog for a folder holding a file whose name has a space and writes it out as
 * file_catalog.xml. It then reads that catalog back through the catalog factory, once from the
 * folder URI and once from the catalog file's URI.
 */
package org.elvelia.loader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;

import org.elvelia.loader.ICatalog;
import org.elvelia.loader.factory.CatalogFactory;
import org.elvelia.loader.factory.URIFactory;
import org.junit.Test;

public class DirectoryCatalogTest
{
	@Test
	public void catalogWrittenForAFolderIsReadBack() throws Exception
	{
		File dir = new File(Files.createTempDirectory("catalog").toFile(), "my dir");
		new File(dir, "sub").mkdirs();
		FileWriter writer = new FileWriter(new File(dir, "sub/a b.txt"));
		writer.write("hello");
		writer.close();

		String xml = new DirectoryCatalog(dir).getXMLPaths().toString();
		// The space in "a b.txt" must appear escaped as %20 in the written name attribute.
		assertTrue(xml, xml.contains("name=\"sub/a%20b.txt\""));
		PrintStream out = new PrintStream(new FileOutputStream(new File(dir, "file_catalog.xml")));
		out.print(xml);
		out.close();

		// The catalog file is found in the folder given by a directory URI.
		ICatalog catalog = new CatalogFactory().createCatalog(URIFactory.create(dir, true));
		// The key is relative and matches the escaped name in the catalog.
		URI key = new URI("sub/a%20b.txt");
		assertTrue(catalog.containsKey(key));
		// Five is the length of "hello", the text written above.
		assertEquals(5, catalog.getCatalogEntry(key, false).getDataSize());
		assertEquals("hello", new String(catalog.getCatalogEntry(key, false).getData()));

		// ... and by the URI of the catalog file itself.
		catalog = new CatalogFactory().createCatalog(URIFactory.create(new File(dir, "file_catalog.xml"), true));
		assertTrue(catalog.containsKey(key));
	}
}
