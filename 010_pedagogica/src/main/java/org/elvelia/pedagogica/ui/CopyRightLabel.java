package org.elvelia.pedagogica.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Two centred blue lines in a small font, stacked by a 2x1 grid.
 */
public class CopyRightLabel extends JComponent
{
    String copyRightStr = "Copyright 2004, Example Learning Group.";
    String rightReserved = "All Rights Reserved.";

    public CopyRightLabel()
    {
	JLabel copyRight = new JLabel(copyRightStr, JLabel.CENTER);
	JLabel reserved  = new JLabel(rightReserved, JLabel.CENTER);
	copyRight.setForeground(Color.blue);
	reserved.setForeground(Color.blue);
	copyRight.setFont(new Font("Sanserif", Font.PLAIN, 10));
	reserved.setFont(new Font("Sanserif", Font.PLAIN, 10));
	setLayout(new GridLayout(2,1));
	add(copyRight);
	add(reserved);
    }
}
