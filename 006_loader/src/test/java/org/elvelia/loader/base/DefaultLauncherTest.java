/*
 * Runs the launcher against a code base built once per class: two classes compiled into a temp
 * folder that the test VM's class path does not include. One test invokes Hello in this VM and
 * reads back the property it sets. One launches Noisy with exit overridden, and the timeout fails
 * it if the launch never returns. One starts a child VM directly and reads its last output line.
 */
package org.elvelia.loader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.elvelia.loader.factory.URIFactory;
import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultLauncherTest
{
	/** A code base (with a space in its path) holding classes/Hello.class, a class the test VM cannot see. */
	static File codeBase;

	@BeforeClass
	public static void makeCodeBase() throws Exception
	{
		// The space in "code base" checks that a code base URI with an escaped space still leads
		// to the classes.
		codeBase = new File(Files.createTempDirectory("loader").toFile(), "code base");
		File src = new File(codeBase, "Hello.java");
		new File(codeBase, "classes").mkdirs();
		FileWriter out = new FileWriter(src);
		out.write("public class Hello { public static void main(String[] a) {"
			+ " String s = Hello.class.getClassLoader().getClass().getName() + \":\" + String.join(\",\", a);"
			+ " System.setProperty(\"hello.result\", s); System.out.println(s); } }");
		out.close();
		File noisy = new File(codeBase, "Noisy.java");
		out = new FileWriter(noisy);
		// Noisy writes 5000 error lines before "done", enough output to fill a pipe that nobody
		// reads.
		out.write("public class Noisy { public static void main(String[] a) {"
			+ " for (int i = 0; i < 5000; i++) System.err.println(\"at Noisy.main(Noisy.java:\" + i + \")\");"
			+ " System.out.println(\"done\"); } }");
		out.close();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-d", new File(codeBase, "classes").getPath(), src.getPath(), noisy.getPath()));
	}

	@Test
	public void invokeRunsMainThroughTheDynamicLoader()
	{
		// The launch may replace the context class loader, so the old one is saved and restored
		// for later tests.
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		try {
			assertTrue(new DefaultLauncher().launch(new String[] { "-codebase",
				URIFactory.create(codeBase, true).toString(), "-paths", "classes/", "-invoke", "Hello", "a b", "c" }));
		} finally {
			Thread.currentThread().setContextClassLoader(context);
		}
		// Hello reports its own loader's class name and its arguments joined by commas, so "a b"
		// arriving whole shows the argument was not split at the space.
		assertEquals(DefaultDynamicLoader.class.getName() + ":a b,c", System.getProperty("hello.result"));
	}

	@Test(timeout = 60000)
	public void launchEndsWhenTheChildWritesMuchToItsErrorStream()
	{
		final boolean[] exited = new boolean[1];
		DefaultLauncher launcher = new DefaultLauncher() {
			// Overriding systemExit records the launcher's request to end the VM without ending
			// the test VM.
			public void systemExit() { exited[0] = true; }
		};
		assertTrue(launcher.launch(new String[] { "-codebase",
			URIFactory.create(codeBase, true).toString(), "-paths", "classes/", "-launch", "Noisy" }));
		assertTrue(exited[0]);
	}

	@Test
	public void invokeVMStartsAChildVMWithTheArgumentsAsGiven() throws Exception
	{
		DefaultLauncher launcher = new DefaultLauncher();
		launcher.getCodeBaseFromArguments(java.util.Arrays.asList(new String[] {
			"-codebase", URIFactory.create(codeBase, true).toString() }), launcher.classLoader);
		launcher.classLoader.addClassPathElement(URIFactory.create("classes/"));
		Process process = launcher.invokeVM("Hello", new String[] { "a b", "c" });
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = null;
		for (String next = reader.readLine(); next != null; next = reader.readLine())
			line = next;
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(DefaultDynamicLoader.class.getName() + ":a b,c", line);
	}
}
