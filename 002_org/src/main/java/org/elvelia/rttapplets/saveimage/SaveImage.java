/*
 * Button that lets the user save a picture of toSnap to an image server. The constructor creates
 * the SaveImageServer, passes itself as the message manager and registers as status listener.
 * statusChanged builds the SaveImagePanel and its frame on the first UP status and keeps the
 * button enabled only while the server is up. A click shows that frame, and the server reports
 * back through the four message methods, each of which queues its Swing work on the event thread.
 */
package org.elvelia.rttapplets.saveimage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.elvelia.rttapplets.ui.MessageDialog;

/**
 * The "Save Image" button of an applet. It is enabled while the image server is up; a click
 * opens the form that sends a picture of toSnap to the server, and it shows the server's answers.
 */
public class SaveImage extends JButton
    implements ActionListener, SaveImageListener, SaveImageMessageManager
{
    /**
     * The fields from toSnap to userFixed are kept only to build the SaveImagePanel later, once
     * the server is up.
     */
    JComponent toSnap;
    String interactiveTitle, groupName, userName, organizationId;
    boolean groupFixed, groupDate, userFixed;

    SaveImageServer server;
    SaveImagePanel panel;
    JFrame frame;
    JWindow savingBox;

    public SaveImage(JComponent toSnap, String serverUrl, String interactiveTitle,
                     String groupName, boolean groupFixed, boolean groupDate,
                     String userName, boolean userFixed, String organizationId)
    {
        super("Save Image");
        this.toSnap           = toSnap;
        this.interactiveTitle = interactiveTitle;
        this.groupName        = groupName;
        this.groupFixed       = groupFixed;
        this.groupDate        = groupDate;
        this.userName         = userName;
        this.userFixed        = userFixed;
        this.organizationId   = organizationId;
        // Disabled until statusChanged sees the server UP, and by then panel and frame exist, so
        // actionPerformed never runs before they are built.
        setEnabled(false);
        addActionListener(this);
        server = new SaveImageServer(serverUrl, this);
        server.addSaveImageListener(this);
        // the server may have answered the ping before the listener was added
        statusChanged(new SaveImageEvent(server));
    }

    /**
     * The form is built once, the first time the server is up. Holds the server's lock, as the
     * server does when it tells its listeners.
     */
    public void statusChanged(SaveImageEvent e) {
        // Read under the lock and copied to a final local, so the Swing task below uses the status
        // as it was checked.
        final boolean up;
        synchronized (server) {
            up = server.getStatus() == SaveImageServer.UP;
            if (up && panel == null) {
                panel = new SaveImagePanel(toSnap, server, interactiveTitle, groupName, groupFixed,
                                           groupDate, userName, userFixed, this, organizationId);
                frame = new JFrame("Save Image");
                frame.getContentPane().add(panel);
            }
        }
        // statusChanged may be called from a thread other than the event thread, so the enabled
        // state is changed through invokeLater.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(up);
                }
            });
    }

    public void actionPerformed(ActionEvent e) {
        // The same panel and frame are reused on every click; the fields are reset and the frame
        // repacked each time.
        panel.resetFields();
        frame.pack();
        frame.setVisible(true);
    }

    public void showSavingBox() {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // savingBox is only set and disposed in tasks queued on the event thread, so a
                    // hide queued after a show always finds the window.
                    savingBox = new JWindow();
                    JLabel label = new JLabel("Saving image...", JLabel.CENTER);
                    label.setBorder(javax.swing.BorderFactory.createEtchedBorder());
                    savingBox.getContentPane().add(label);
                    savingBox.setSize(200, 60);
                    savingBox.setLocationRelativeTo(toSnap);
                    savingBox.setVisible(true);
                }
            });
    }

    public void hideSavingBox() {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Guards against a hide that was queued before any show had run.
                    if (savingBox != null) savingBox.dispose();
                }
            });
    }

    public void serverError(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new MessageDialog("Save Image Error",
                                      new String[] {"The image server reported a problem:"}, message);
                }
            });
    }

    public void success(String server, final int imageNumber, final String imageURL, final String browseURL) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new MessageDialog("Image Saved",
                                      new String[] {"Your image was saved as image number " + imageNumber + "."},
                                      "Image: " + imageURL + "\nBrowse: " + browseURL);
                }
            });
    }
}
