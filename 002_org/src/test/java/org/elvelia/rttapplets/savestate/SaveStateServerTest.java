/*
 * Starts SaveStateCgiServer over a temporary directory with one group and points AppProperties at
 * it. It then checks that SaveStateServer reads the group list, saves an image with its details,
 * and reports an unknown group with a result starting "ERR".
 */
package org.elvelia.rttapplets.savestate;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.savestate.SaveStateCgiServer;

public class SaveStateServerTest {

	@Test(timeout = 30000)
	public void readsCohortsAndSavesAnImage() throws Exception {
		File dir = File.createTempFile("states", "");
		// Only the unique name is kept; the file itself is deleted so that name is free for the
		// directory.
		dir.delete();
		HttpServer http = SaveStateCgiServer.start(0, dir, new String[] {"7=Period 1"});
		try {
			AppProperties.setScriptsURL("http://127.0.0.1:" + http.getAddress().getPort() + "/cgi-bin");
			ErrorStream err = new ErrorStream();
			SaveStateServer server = new SaveStateServer(err);

			Vector cohorts = server.getCohortList();
			assertEquals(1, cohorts.size());
			// Each group entry is its id and name separated by a tab.
			assertEquals("7\tPeriod 1", cohorts.elementAt(0));

			BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
			// The first save returns "1", and its files are named 1.png and 1.txt.
			assertEquals("1", server.saveStateAsImage("7", "ann", "my graph", "a & b", "Grapher", image));
			assertEquals(30, ImageIO.read(new File(dir, "1.png")).getWidth());
			assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "1.txt").toPath()), "UTF-8")
				.indexOf("comment\ta & b\n") >= 0);

			// Group "8" was never given to the server.
			assertTrue(server.saveStateAsImage("8", "ann", "t", "c", "Grapher", image).startsWith("ERR"));
		} finally {
			http.stop(0);
		}
	}
}
