/*
 * Tree cell renderer that differs from Swing's default only in its light gray background.
 */
package org.elvelia.pedagogica.ui;

import java.awt.Color;

import javax.swing.tree.DefaultTreeCellRenderer;

public class ActivityRenderer 
    extends DefaultTreeCellRenderer {

    public ActivityRenderer(){
	setBackground(Color.lightGray);
    }

}
