package org.elvelia.rttapplets.piecewise;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JFrame;

import org.elvelia.rttapplets.ui.RTTApplet;

/**
 * The Piecewise Linear Grapher as an applet. main is the shortest host for it: a frame, and an
 * applet stub that answers the applet parameters given on the command line as name=value.
 */
public class SimpleLPGApplet extends RTTApplet {

    public SimpleLPGApplet() {
        interactivePanel = new SimpleLPG();
    }

    public static void main(String[] args) {
        final Hashtable parameters = new Hashtable();
        for (int i = 0; i < args.length; i++) {
            // Every argument needs an '='; the name is the text before the first one, the value
            // all after, so a=b=c gives a with b=c.
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        SimpleLPGApplet applet = new SimpleLPGApplet();
        applet.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                // The stub has no document base, code base or context; only the parameters and
                // isActive answer.
                public URL getDocumentBase() { return null; }
                public URL getCodeBase() { return null; }
                public String getParameter(String name) { return (String) parameters.get(name); }
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int width, int height) {}
            });
        // init runs before getTitle is read for the frame title and before start.
        applet.init();
        JFrame frame = new JFrame(applet.getTitle());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(760, 560);
        frame.setVisible(true);
        applet.start();
    }
}
