/*
 * Starts the piecewise grapher as an application with image saving pointed at a local HTTP server
 * from SaveImageStandIn, which stores its files in a temporary directory. The test waits for the
 * frame, presses the SaveImage button once it is enabled, and waits for the panel to be READY. It
 * checks that the group list came from the server. A form with a blank title must bring up "Data
 * missing" and write no file. Once the title is filled in, "Image Saved" must appear and the
 * picture and its details must be on disk.
 */
package org.elvelia.rttapplets.saveimage;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.elvelia.rttapplets.aboutbox.AboutButton;
import org.elvelia.rttapplets.piecewise.SimpleLPGApplet;
import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.saveimage.SaveImageStandIn;

public class SaveImageTest {

    @After
    public void tearDown() {
        Window[] windows = Window.getWindows();
        // Disposes the application frame and any dialogs it left open.
        for (int i = 0; i < windows.length; i++) windows[i].dispose();
    }

    /**
     * Depth-first search by type; a null text matches any component of that type. Otherwise a
     * button's text must equal the text, or a label's text must contain it anywhere.
     */
    static Component find(Container c, Class type, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i]) && (text == null
                    || cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())
                    || cs[i] instanceof JLabel && ((JLabel) cs[i]).getText().indexOf(text) >= 0)) return cs[i];
            if (cs[i] instanceof Container) {
                Component found = find((Container) cs[i], type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits up to 15 seconds for a showing window with the title. */
    static Window window(String title) throws Exception {
        // 150 tries of 100 ms each give 15 seconds before returning null.
        for (int tries = 0; tries < 150; tries++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                // Only frames and dialogs have titles; any other window gets null and never
                // matches.
                String t = windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle()
                    : windows[i] instanceof java.awt.Dialog ? ((java.awt.Dialog) windows[i]).getTitle() : null;
                if (windows[i].isShowing() && title.equals(t)) return windows[i];
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test(timeout = 60000)
    public void theAppletFrameSavesAPictureToTheServerAfterTheFormIsFilledIn() throws Exception {
        File dir = Files.createTempDirectory("images").toFile();
        // Each entry is an id and a group name; the server's files are written under dir.
        HttpServer http = SaveImageStandIn.start(0, dir, new String[] {"7=Period 1", "8=Period 2"});
        try {
            // The arguments turn on image saving and give the address of the local server on the
            // port it reports.
            SimpleLPGApplet.main(new String[] {"saveimage=true",
                "siserver=http://127.0.0.1:" + http.getAddress().getPort() + "/si/index.php"});
            Window applet = window("Piecewise Linear Grapher");
            assertNotNull(find((Container) applet, JLabel.class, "Copyright"));
            assertNotNull(find((Container) applet, AboutButton.class, null));
            final SaveImage save = (SaveImage) find((Container) applet, SaveImage.class, null);
            // The button may still be disabled at first, so this polls for up to about 10 seconds.
            for (int i = 0; i < 100 && !save.isEnabled(); i++) Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { save.doClick(); } });
            // The panel must reach READY before the group list can be checked.
            for (int i = 0; i < 100 && save.panel.getStatus() != SaveImagePanel.READY; i++) Thread.sleep(100);

            // the groups come from the server; a blank title is refused
            assertEquals(3, save.panel.cohortBox.getItemCount());
            assertEquals("Period 2", save.panel.cohortBox.getItemAt(2).toString());
            final AbstractButton ok = (AbstractButton) find(save.panel, AbstractButton.class, "OK");
            final JTextField user = (JTextField) find(save.panel, JTextField.class, null);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                // Index 1 is "Period 1", whose id 7 is what the saved details must record.
                save.panel.cohortBox.setSelectedIndex(1);
                user.setText("ann");
            }});
            // The click is queued without waiting, so the test thread is free to find and close
            // the "Data missing" window.
            SwingUtilities.invokeLater(new Runnable() { public void run() { ok.doClick(); } });
            Window missing = window("Data missing");
            assertNotNull(missing);
            missing.dispose();
            // A refused form must not leave a picture on the server.
            assertFalse(new File(dir, "1.png").exists());

            SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                ((JTextField) user.getParent().getComponent(user.getParent().getComponentZOrder(user) + 1)).setText("my graph");
                ok.doClick();
            }});
            assertNotNull(window("Image Saved"));
            String text = new String(Files.readAllBytes(new File(dir, "1.txt").toPath()), "UTF-8");
            // The details file holds tab-separated key and value lines; the group is stored by its
            // id, not its name.
            assertTrue(text.indexOf("cohort\t7\nuser\tann\ntitle\tmy graph\n") >= 0);
            assertTrue(new File(dir, "1.png").length() > 0);
        } finally {
            // Stops the server at once, without waiting for exchanges still in progress.
            http.stop(0);
        }
    }
}
