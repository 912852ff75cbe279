package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

// Adds a component to a container that uses a GridBagLayout.
public class Addc {

    /**
     * The last four values are the insets: top, left, bottom, right.
     */
    public static void addComponent(Container c, Component comp, int gridx, int gridy,
				    int gridwidth, int gridheight, int fill, int anchor,
				    int top, int left, int bottom, int right) {
	// A fresh constraints object per call, so nothing carries over; weights stay 0, so spare space
	// goes around the grid, not to cells.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = gridx;
	gbc.gridy = gridy;
	gbc.gridwidth = gridwidth;
	gbc.gridheight = gridheight;
	gbc.fill = fill;
	gbc.anchor = anchor;
	gbc.insets = new Insets(top, left, bottom, right);
	c.add(comp, gbc);
    }
}
