/*
 * Runs the launcher's main once with user.home pointed at a fresh temporary folder and a device-id
 * property set, then reads the two properties files under PortfolioData/syncml-config/spds to
 * check the device id, the sync URL and the absolute pfdb folder path.
 */
package org.elvelia.portfolio.webstart;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class PortfolioLauncherTest
{
	@Test
	public void firstRunUnpacksAndRewritesTheSettings() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		// The system properties are copied first and restored in finally, so user.home and
		// device-id do not leak into later tests, even if main throws.
		Properties saved = (Properties)System.getProperties().clone();
		try {
			System.setProperty("user.home", home.getPath());
			System.setProperty("device-id", "dev7");
			PortfolioLauncher.main(new String[0]);
		} finally {
			System.setProperties(saved);
		}
		File spds = new File(home, "PortfolioData/syncml-config/spds");
		Properties syncml = load(new File(spds, "syncml.properties"));
		assertEquals("dev7", syncml.getProperty("device-id"));
		assertEquals("http://sync-server.example/teemss2-sync4j/sync", syncml.getProperty("syncml-url"));
		assertEquals(new File(home, "PortfolioData/pfdb").getAbsolutePath(),
			load(new File(spds, "sources/portfolio.properties")).getProperty("fsPfDirectory"));
	}

	static Properties load(File file) throws Exception
	{
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(file);
		props.load(in);
		in.close();
		return props;
	}
}
