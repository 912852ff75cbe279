/*
 * Checks that LoaderProperties saves values holding =, #, backslashes and newlines so they load
 * back unchanged. It also checks that loading skips comments and malformed lines and decodes
 * escapes, and that main prints a saved file.
 */
package org.elvelia.loader.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoaderPropertiesTest
{
	@Test
	public void savedValuesReadBackUnchanged() throws Exception
	{
		LoaderProperties props = new LoaderProperties();
		props.setProperty("formula", "a=b #c");
		props.setProperty("path", "C:\\dir\\n x");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.save(out);

		LoaderProperties back = new LoaderProperties();
		back.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("a=b #c", back.getProperty("formula"));
		assertEquals("C:\\dir\\n x", back.getProperty("path"));
		// A missing key reads as an empty string, not null.
		assertEquals("", back.getProperty("missing"));
	}

	@Test
	public void aValueEndingInANewlineReadsBack() throws Exception
	{
		LoaderProperties props = new LoaderProperties();
		props.setProperty("note", "first line\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.save(out);

		LoaderProperties back = new LoaderProperties();
		back.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("first line\n", back.getProperty("note"));
	}

	@Test
	public void commentsAndMalformedLinesAreSkipped() throws Exception
	{
		String text = "# header\nname = value # note\nbroken\nk=\n=v\nuni=\\u0041\\t\n";
		LoaderProperties props = new LoaderProperties();
		props.load(new ByteArrayInputStream(text.getBytes("UTF-8")));
		// Of the six lines only name and uni are kept. The header, "broken", the empty value and
		// the empty key are all dropped, and " # note" is cut from name's value.
		assertEquals(2, props.size());
		assertEquals("value", props.getProperty("name"));
		assertEquals("A\t", props.getProperty("uni"));
	}

	@Test
	public void mainPrintsTheFile() throws Exception
	{
		java.io.File f = java.io.File.createTempFile("props", ".properties");
		f.deleteOnExit();
		LoaderProperties props = new LoaderProperties();
		props.setProperty("id", "x=1");
		props.save(f);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			LoaderProperties.main(new String[] {f.getPath()});
		} finally {
			System.setOut(old);
		}
		// The file holds one property, so the output is a single line, and the = inside the value
		// is printed as is.
		assertEquals("id=x=1", out.toString().trim());
	}
}
