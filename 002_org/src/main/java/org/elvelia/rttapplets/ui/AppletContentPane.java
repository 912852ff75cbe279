package org.elvelia.rttapplets.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.rttapplets.aboutbox.AboutButton;
import org.elvelia.rttapplets.saveimage.SaveImage;

public class AppletContentPane extends JPanel {

	/**
	 * The boolean flags start false, and readParameters can only switch them to true, never back.
	 */
	boolean saveImageEnabled = false;
	String saveImageServer = "http://saveimage.example/si/index.php";
	String groupName = null;
	boolean groupFixed = false;
	String username = null;
	boolean userFixed = false;
	boolean groupDate = false;
	String organizationid;

	SaveImage saveimage;
	RTTAppletAdapter parent;
	
	public AppletContentPane(RTTAppletAdapter parent) {
		
		this.parent = parent;
		
		String title = parent.getTitle();
		Component pane = parent.getComponent();
		
		setLayout(new BorderLayout());
		
		JPanel topPane = new AppletTitlePanel(title);
		topPane.setBackground(new Color(99,131,106));
		
		add(topPane, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
		
        // Must run before the bottom bar is built, because saveImageEnabled and the values passed
        // to SaveImage are filled in only here.
        readParameters();
        
		JPanel bottomPane = new JPanel();
		bottomPane.setLayout(new BoxLayout(bottomPane,BoxLayout.X_AXIS));
		
		JLabel copyright = createCopyrightLabel(parent.getCopyrightString());
		
		bottomPane.add(copyright);
		
		bottomPane.add(Box.createHorizontalGlue());
		
		bottomPane.add(new AboutButton(title));
		
		if (saveImageEnabled) {
			saveimage = new SaveImage(this,saveImageServer,parent.getTitle(),groupName,groupFixed,groupDate,username,userFixed,organizationid);
			bottomPane.add(saveimage);
		}

		add(bottomPane, BorderLayout.SOUTH);
		
		validate();
	}
	
    private void readParameters() {

        String siEnabled = parent.getParameter("saveimage");
        if(parseBoolean(siEnabled)) {
            saveImageEnabled = true;
        }
        String groupFixedParam = parent.getParameter("groupnamefixed");
        if(parseBoolean(groupFixedParam)) {
            groupFixed = true;
        }
        String groupdateParam = parent.getParameter("groupdate");
        if(parseBoolean(groupdateParam)) {
            groupDate = true;
        }
        String personalnameFixedParam = parent.getParameter("personalnamefixed");
        if(parseBoolean(personalnameFixedParam)) {
            userFixed = true;
        }
        // fixall overrides the two separate settings: with fixall=yes both group and personal
        // names are fixed even when groupnamefixed and personalnamefixed are absent.
        String fixall = parent.getParameter("fixall");
        if(parseBoolean(fixall)) {
            groupFixed = true;
            userFixed = true;
        }
        // Copied as given, so a missing parameter leaves the field null.
        groupName = parent.getParameter("groupname");
        username = parent.getParameter("personalname");			
        organizationid = parent.getParameter("organizationid");

        // Only a present siserver parameter replaces the default server.
        String siParam = parent.getParameter("siserver");
        if(siParam != null) {
            saveImageServer = siParam;
        }
    }
    
    /**
     * Accepts true, yes or on in any case, with surrounding spaces ignored; for example " Yes "
     * trims and lowercases to yes and gives true, while null, 1 or any other text gives false.
     */
    private boolean parseBoolean(String parseString) {

        if(parseString != null) {
            String check = parseString.trim().toLowerCase();
            if(check.equals("true") || 
                    check.equals("yes") || 
                    check.equals("on")) {
                return true;
            }
        }
        return false;
    }


    public JLabel createCopyrightLabel(){
        return createCopyrightLabel(null);
    }

    public JLabel createCopyrightLabel(String crString){
        if (crString == null){
            crString = "<html><i>Copyright (C) 2005 Example Organization.</i></html>";
        }

        return new JLabel(crString);
    }

}
