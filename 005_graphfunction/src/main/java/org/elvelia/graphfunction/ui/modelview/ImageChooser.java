/*
 * Builds one toggle button per entry of IMAGES, grouped so only one stays pressed, and sends every
 * press through selectImage. selectImage records the index, passes the picture to the ModelWindow
 * if one is set, and fires a property change. setModel shows the current picture at once.
 */
package org.elvelia.graphfunction.ui.modelview;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.elvelia.graphfunction.ui.ResourceLoader;

/**
 * A row of buttons, one per model picture. Picking one shows it in the model window and fires the
 * property "imageModelIndex". The first picture is picked at the start.
 */
public class ImageChooser extends JPanel implements ActionListener
{
	protected static final String [] IMAGES = {"models/balloon.gif", "models/elevator.gif", "models/diver.gif"};

	protected ImageIcon [] icons = new ImageIcon[IMAGES.length];
	protected JToggleButton [] buttons = new JToggleButton[IMAGES.length];
	protected ModelWindow model;
	protected int selectedIndex = 0;

	public ImageChooser()
	{
		setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		ButtonGroup group = new ButtonGroup();
		for(int i = 0; i < IMAGES.length; i++) {
			// The path is also the icon's description; if no icon comes back, the model is later
			// given a null image.
			icons[i] = ResourceLoader.getImageIcon(IMAGES[i], IMAGES[i]);
			buttons[i] = new JToggleButton(icons[i]);
			buttons[i].setMargin(new Insets(1, 1, 1, 1));
			// The action command is the button's index, which actionPerformed parses back.
			buttons[i].setActionCommand("" + i);
			buttons[i].addActionListener(this);
			group.add(buttons[i]);
			add(buttons[i]);
		}
		// Selecting a button in code fires no action event, so selectedIndex must start at 0 to
		// match this button.
		buttons[0].setSelected(true);
	}

	public void setModel(ModelWindow model)
	{
		this.model = model;
		model.setImage(icons[selectedIndex] == null ? null : icons[selectedIndex].getImage());
	}

	public int getSelectedImageIndex()
	{
		return selectedIndex;
	}

	public void selectImage(int index)
	{
		if(index < 0 || index >= IMAGES.length) {
			throw new IllegalArgumentException("no model image " + index);
		}
		int old = selectedIndex;
		selectedIndex = index;
		buttons[index].setSelected(true);
		if(model != null) model.setImage(icons[index] == null ? null : icons[index].getImage());
		// firePropertyChange sends nothing when old and new are equal, as when the pressed button
		// is pressed again.
		firePropertyChange("imageModelIndex", old, index);
	}

	public void actionPerformed(ActionEvent e)
	{
		selectImage(Integer.parseInt(e.getActionCommand()));
	}
}
