/*
 * Shows a right-aligned title icon on a black background, loaded from images/ plus the applet name
 * with its spaces removed plus .png.
 */
package org.elvelia.rttapplets.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.graphfunction.ui.ResourceLoader;

public class AppletTitlePanel extends JPanel {

	public AppletTitlePanel(String appletName) {
		String imageName = "images/" + removeSpaces(appletName) + ".png";

		setLayout(new BorderLayout());
		
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(ResourceLoader.getImageIcon(this,
				imageName, ""));
		iconLabel.setHorizontalAlignment(JLabel.RIGHT);
		setBackground(Color.black);
		add(iconLabel, BorderLayout.CENTER);
	}
	
	public String removeSpaces(String s){
	   // Splitting on spaces and joining the tokens drops every space, so "Shape Scaler" becomes
	   // ShapeScaler.
	   StringTokenizer st = new StringTokenizer(s,
			 " ", false);
	   String t="";
	   while (st.hasMoreElements()){
	       t += st.nextElement();
	   }
	   return t;
	}
}
