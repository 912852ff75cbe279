/*
 * Checks that PrintVersions prints one line for each archive path given. The line holds the id
 * from version/version.properties, or a note that the archive has no such entry.
 */
package org.elvelia.pedagogica;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class PrintVersionsTest
{
	/**
	 * Writes an archive with one entry holding the UTF-8 text to a temporary file that is deleted
	 * on exit.
	 */
	private static File zip(String entry, String text) throws Exception
	{
		File f = File.createTempFile("activity", ".jar");
		f.deleteOnExit();
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f));
		zos.putNextEntry(new ZipEntry(entry));
		zos.write(text.getBytes("UTF-8"));
		zos.closeEntry();
		zos.close();
		return f;
	}

	@Test
	public void printsTheIdOfEachArchive() throws Exception
	{
		File a = zip("version/version.properties", "id=1.2.3\n");
		File b = zip("other.txt", "x");
		// System.out is swapped for a buffer and restored in finally, so that later tests print
		// normally.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			PrintVersions.main(new String[] {a.getPath(), b.getPath()});
		} finally {
			System.setOut(old);
		}
		String nl = System.getProperty("line.separator");
		assertEquals(a.getPath() + ": 1.2.3" + nl + b.getPath() + ": has no version.properties" + nl,
			out.toString());
	}
}
