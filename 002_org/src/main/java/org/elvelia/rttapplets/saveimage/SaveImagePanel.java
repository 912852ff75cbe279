/*
 * Builds a Swing form that collects a group, user name, title and comment for saving a screenshot
 * of another component. A background SetUpThread waits on the SaveImageServer's monitor until the
 * server reports UP. It then builds the widgets and fills the group list from the server's cohort
 * reply. The OK handler checks the inputs, hides the enclosing frame, captures the component and
 * passes everything to the server's saveImage. Cancel clears the fields and hides the frame, and
 * the status field records setup progress for callers polling getStatus.
 */
package org.elvelia.rttapplets.saveimage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.elvelia.graphfunction.ui.ResourceLoader;
import org.elvelia.rttapplets.savestate.ComponentScreenshot;

public class SaveImagePanel extends JPanel implements ActionListener{

    /**
     * Setup states reported by getStatus: WAITING from construction until SetUpThread finishes its
     * work, then READY. SERVERERROR is set on an interrupt while waiting, which skips building the
     * form.
     */
    public static final int WAITING     = 0;
    public static final int READY       = 1;
    public static final int SERVERERROR = 2;
    public static final int FATALERROR  = 3;
    private int status                  = WAITING;
    
    SaveImageMessageManager messageManager = null;

    JComponent screenComponent;
    SaveImageServer siserver;

    String interactive;
    String cohortName;
    boolean cohortFixed;
    boolean groupDate;
    
    String username;
    boolean userFixed;

    /**
     * Id of the group matched by name when the group is fixed. It stays null if no entry matched
     * and becomes "-1" when the fixed name is empty; in both cases OK refuses to save.
     */
    String fixedCohortId      = null;
        
    String organizationid;

    JComboBox cohortBox;
    JLabel cohortLabel;
    private JTextField userBox;
    private JTextField titleBox;
    private JTextArea  commentBox;

    public SaveImagePanel
        (JComponent toSnap, SaveImageServer siserver,
         String interactive,
         String group, boolean cohortFixed, boolean groupDate,
         String userName, boolean userFixed,
         SaveImageMessageManager message, String organizationid)
    {
        this.status = WAITING;

        this.siserver        = siserver;
        this.cohortName      = group;
        this.cohortFixed     = cohortFixed;
        this.groupDate       = groupDate;
        this.username        = userName;
        this.userFixed       = userFixed;
        this.messageManager  = message;
        this.screenComponent = toSnap;
        // A missing organization id falls back to "1", which SetUpThread sends with the cohort
        // request.
        if (organizationid == null) organizationid = "1";
        this.organizationid  = organizationid;
        this.interactive     = interactive;
        this.siserver        = siserver;
        // Setup runs off the constructor's thread because it blocks until the server is UP; the
        // panel stays empty until then.
        Thread setup         = new SetUpThread(this);
        setup.start();
    }

    public int getStatus() {
        return status;
    }

    public void setMessageManager(SaveImageMessageManager em) {
        messageManager = em;
    }

    /**
     * Creates and lays out all widgets, and is called from SetUpThread once the server is up. Only
     * one of cohortBox and cohortLabel is created, depending on cohortFixed, and later code
     * touches only the one that exists.
     */
    public void setupPanel() {
        JLabel titleLabel = new JLabel 
            ("<html><center>Please fill out the " +
             "information you want <br>to save with this image.</html>");

        JPanel titlePanel = new JPanel();

        JLabel imageLabel = new JLabel();
        imageLabel.setIcon( ResourceLoader.getImageIcon("camera1.gif", "") );

        titlePanel.add(imageLabel);        
        titlePanel.add(titleLabel);

        if (cohortFixed == false) {
            cohortBox = new JComboBox();
            cohortBox.addActionListener(this);
        } else {
            cohortLabel = new JLabel();
        }

        userBox            =  new JTextField(username);
        // A fixed user name is shown but cannot be edited, and Cancel leaves it untouched.
        if (userFixed) userBox.setEditable(false);
        else           userBox.setEditable(true);

        titleBox        =  new JTextField();
        commentBox      =  new JTextArea();

        commentBox.setLineWrap(true);
        commentBox.setRows(4);
        
        commentBox.setWrapStyleWord(true);

        JScrollPane commentPane =
            new JScrollPane(commentBox, 
                            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        commentPane.setPreferredSize(null);

        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new GridBagLayout());

        // Labels go in column 0 and fields in column 1. With gridy RELATIVE, each lands on the
        // next free row of its column, so the four label adds and the four field adds must stay in
        // the same order to line up.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx              = 0;
        gbc.gridy              = GridBagConstraints.RELATIVE;
        gbc.fill               = GridBagConstraints.NONE;
        gbc.weightx            = 1;
        gbc.weighty            = 1;
        gbc.insets             = new Insets(0, 15, 0, 10);
        gbc.anchor             = GridBagConstraints.EAST;

        fieldsPanel.add(new JLabel("Group:"), gbc);
        fieldsPanel.add(new JLabel("User Name:"), gbc);
        fieldsPanel.add(new JLabel("Title of the image:"), gbc);
        fieldsPanel.add(new JLabel("Comment:"), gbc);

        gbc.gridx   = 1;
        gbc.weightx = 10;
        gbc.insets  = new Insets(0, 0, 0, 15);
        gbc.fill   = GridBagConstraints.HORIZONTAL;

        fieldsPanel.add((cohortFixed)? cohortLabel : cohortBox, gbc);
        fieldsPanel.add(userBox, gbc);
        fieldsPanel.add(titleBox, gbc);
        fieldsPanel.add(commentPane, gbc);

        JPanel buttonPanel = new JPanel();

        JButton cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);

        JButton okButton = new JButton("OK");
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);

        // Gives OK the same preferred size as Cancel so the two buttons render at equal width.
        okButton.setPreferredSize(cancelButton.getPreferredSize());

        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        setLayout(new BorderLayout());
        add(titlePanel,  BorderLayout.NORTH);
        add(fieldsPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Clears only the title and comment, keeping the user and group for the next save. The null
     * checks allow a call before setupPanel has run.
     */
    public void resetFields() {
        if (titleBox != null) titleBox.setText("");
        if (commentBox != null) commentBox.setText("");
    }

    /**
     * Fills the group chooser from server entries of the form id<TAB>name. With a free choice, the
     * box is rebuilt with a placeholder of id "-1" first, which OK rejects, and then each
     * well-formed entry in order. With a fixed group, the first entry whose name equals cohortName
     * sets the label and fixedCohortId. Example: entries "3\tBlue" and "5\tRed" with the fixed
     * name "Red" give fixedCohortId "5".
     */
    private void fillCohortList(String[] cohorts) {
        // An empty reply leaves the box without even the placeholder, so OK finds no selection and
        // refuses to save.
        if (cohorts.length == 0) return;

        if (cohortFixed == false) {
            cohortBox.removeAllItems();

            Cohort rootCohort = new Cohort();
            rootCohort.id     = "-1";
            rootCohort.name   = "(Select Group)";
            cohortBox.addItem(rootCohort);
        }

        // A fixed group that was already resolved is not looked up again.
        if (cohortFixed && fixedCohortId != null) return;

        if (cohortFixed && (cohortName == null || cohortName.equals(""))) {
            fixedCohortId = "-1";
            
            JOptionPane.showMessageDialog
                (this,
                 "The Fixed Cohort name given as a PARAM to the HTML is not valid.",
                 "Invalid Param",
                 JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Each entry is "<id>\t<name>"
        for (int i = 0; i < cohorts.length; i++) {
            String cstring = cohorts[i];
            System.out.println("SaveImagePanel: Cstring = " + cstring);
            int tabindex = cstring.indexOf('\t');
            // Entries without a tab are skipped.
            if (tabindex >= 0) {
                String id   = cstring.substring(0, tabindex);
                String name = cstring.substring(tabindex + 1);
                
                Cohort objCohort = new Cohort();
                objCohort.id = id;
                objCohort.name = name;
                
                if (cohortFixed == false) {
                    cohortBox.addItem(objCohort);
                } else {
                    if (name.equals(cohortName)) {
                        cohortLabel.setText(objCohort.name);
                        fixedCohortId = objCohort.id;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Combo box item: toString makes the box display the name, while the id travels with the
     * selection.
     */
    class Cohort {
        String id;
        String name;
        public String toString(){
            return name;
        }
    }

    static class SetUpThread extends Thread {

        private final SaveImagePanel panel;

        SetUpThread(SaveImagePanel panel){
            this.panel = panel;
        }
        
        public void run() {
            // The status is checked again inside the synchronized block before wait(), so a
            // notifyAll from notifyStatusChanged that arrives between the loop test and the wait
            // is not missed. The outer loop repeats after every wake-up, because a notification
            // may come for a status other than UP.
            while (panel.siserver.getStatus() != SaveImageServer.UP){
                System.out.println
                    ("SetUpThread: starting to wait()");
                synchronized(panel.siserver){
                    try {
                        if (panel.siserver.getStatus() != SaveImageServer.UP) panel.siserver.wait();
                    } catch (InterruptedException ie) {
                        // After an interrupt the loop keeps waiting for UP, but the status is no
                        // longer WAITING, so the form is not built.
                        panel.status = SERVERERROR;
                    }
                }
            }
            if (panel.status == WAITING) {
                panel.setupPanel();
                String[] cohorts = null;
                // A null reply means the connection failed, and a first entry starting with ERR is
                // a server-side error.
                cohorts = panel.siserver.getCohorts(panel.organizationid);
           
                if (cohorts == null) {
                    panel.status = SERVERERROR;
                } else if (cohorts.length > 0 && cohorts[0].startsWith("ERR")) {
                    panel.status = SERVERERROR;
                } else {
                    panel.fillCohortList(cohorts);
                }
                panel.status = READY;
            }
        }
    }

    /**
     * Handles both buttons and the cohort box's own events. Combo box events carry a command other
     * than cancel or ok, so they match neither branch.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if ( action.equals("cancel") ){
            if (!userFixed) userBox.setText("");
            titleBox.setText("");
            commentBox.setText("");
            // Only a JFrame ancestor is hidden; in any other container the form stays visible.
            Container top = this.getTopLevelAncestor();
            if (top != null && top instanceof JFrame){
                System.out.println("SaveImagePanel: in close");
                top.setVisible(false);            
            }
        } else if ( action.equals("ok") ) {
            String cohortId = null;
            String username = userBox.getText();
            String title = titleBox.getText();
            
            if (cohortFixed == false) {
                // With the placeholder present the selection is never null once fillCohortList has
                // run; an empty box leaves cohortId null.
                Object selected = cohortBox.getSelectedItem();
                cohortId = (selected == null) ? null : ((Cohort)selected).id;
            } else {
                cohortId = fixedCohortId;
            }
            
            // A blank or whitespace-only user or title, a missing group, or the "-1" placeholder
            // each block the save and keep the form open with its input.
            if (username.trim().equals("") || title.trim().equals("") ||
                cohortId == null || cohortId.equals("-1")) {
                JOptionPane.showMessageDialog
                    (this,
                     "You must provide a valid group, username and title.",
                     "Data missing", JOptionPane.ERROR_MESSAGE);
            } else {
                // The frame is hidden before the capture, and the upload itself runs on a thread
                // started by saveImage.
                Container top = this.getTopLevelAncestor();
                if (top != null && top instanceof JFrame) {
                    ((JFrame)top).hide();
                }
                Image screenshot = null;
                try {
                    screenshot = ComponentScreenshot.getScreenshot
                        (this.screenComponent);
                } catch (Exception ie) {
                    JOptionPane.showMessageDialog
                        (this, "Error getting Image", "Data missing", JOptionPane.ERROR_MESSAGE);
                }
                if (screenshot != null) {
                    siserver.saveImage
                        (interactive, cohortId, username, title,
                         commentBox.getText(), screenshot);
                }
            }
        }
    }
}
