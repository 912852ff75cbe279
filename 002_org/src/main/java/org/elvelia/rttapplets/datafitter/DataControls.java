/*
 * Holds a row of mutually exclusive icon toggle buttons that choose the mouse tool for the data
 * fitter. Every click goes to actionPerformed, which first resets both the DataPointManager mode
 * and the AxisScale drag mode, then applies the chosen tool. Clicking the active tool a second
 * time returns to the select tool. Both targets are optional and null-checked, so the panel works
 * before they are attached.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.elvelia.graph.engine.AxisScale;
import org.elvelia.graphfunction.ui.ResourceLoader;

public class DataControls
extends JPanel
implements ActionListener
{
	DataPointManager manager;
	AxisScale axisscale;
	/**
	 * One button per tool; their action commands ("disable", "add", "delete", "moveaxis",
	 * "stretchx", "stretchy") are what actionPerformed dispatches on.
	 */
	JToggleButton select, addPoint, deletePoint, move, stretchX, stretchY;
	/**
	 * Command of the tool currently active, or null after a repeat click resets to selection.
	 */
	private String lastCommand;

	public DataControls()
	{
		// The group keeps exactly one tool button selected at a time.
		ButtonGroup group = new ButtonGroup();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// The select tool starts selected, which matches the manager's state when no other tool is
		// chosen.
		select = new DButton(this, "selectionarrow");  select.setSelected(true);
		select.addActionListener(this);
		select.setActionCommand("disable");
		select.setToolTipText("Drag Objects");
		group.add(select);
		add(select);

		addPoint = new DButton(this, "newdatapoint");
		addPoint.setActionCommand("add");
		addPoint.setToolTipText("Add Data Points");
		addPoint.addActionListener(this);
		group.add(addPoint);
		add(addPoint);

		deletePoint = new DButton(this, "erasercursor");
		deletePoint.setActionCommand("delete");
		deletePoint.setToolTipText("Delete Data Points");
		deletePoint.addActionListener(this);
		group.add(deletePoint);
		add(deletePoint);

		move = new DButton(this, "hand");
		move.setActionCommand("moveaxis");
		move.setToolTipText("Move Axis");
		move.addActionListener(this);
		group.add(move);
		add(move);

		stretchX = new DButton(this, "hand_leftright");
		stretchX.setActionCommand("stretchx");
		stretchX.setToolTipText("Stretch X Axis");
		stretchX.addActionListener(this);
		group.add(stretchX);
		add(stretchX);

		stretchY = new DButton(this, "hand_topbottom");
		stretchY.setActionCommand("stretchy");
		stretchY.setToolTipText("Stretch Y Axis");
		stretchY.addActionListener(this);
		group.add(stretchY);
		add(stretchY);
	}
	
	static class DButton extends JToggleButton
	{
		private final DataControls controls;
		/**
		 * A fixed 40x40 size with zero margins lets the named icon from ResourceLoader fill the
		 * button.
		 */
		public DButton(DataControls controls, String imageName)
		{
			this.controls = controls;
			setPreferredSize(new Dimension(40, 40));
			setMargin(new Insets(0, 0, 0, 0));
			ImageIcon icon = ResourceLoader.getImageIcon(imageName);
			setIcon(icon);
		}
	}

	/**
	 * Attaches the point manager after the buttons exist. The axis scale must be supplied
	 * separately through setAxisScale.
	 */
	public DataControls(DataPointManager manager)
	{
		this();
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// A ButtonGroup never deselects the button just clicked, so the select button is selected
		// here by hand to show the reset.
		if(command.equals(lastCommand)) {
			// Clicking the active tool again returns to plain selection
			lastCommand = null;
			if(manager != null) manager.setMode(DataPointManager.DISABLED);
			if(axisscale != null) axisscale.setDragMode(0);
			select.setSelected(true);
		} else {
			// Clears both targets first, so a point-editing mode and an axis drag mode are never
			// active together.
			if(manager != null) manager.setMode(DataPointManager.DISABLED);
			if(axisscale != null) axisscale.setDragMode(0);

			if(command.equals("disable")) {
				if(manager != null)
					manager.setMode(DataPointManager.DISABLED);
			} else if(command.equals("add")) {
				if(manager != null)
					manager.setMode(DataPointManager.ADD_POINT);
			} else if(command.equals("delete")) {
				if(manager != null)
					manager.setMode(DataPointManager.DELETE_POINT);
			} else if(command.equals("moveaxis")) {
				// Each axis tool passes its own fixed drag-mode code straight to AxisScale.
				if(axisscale != null)
					axisscale.setDragMode(1);
			} else if(command.equals("stretchx")) {
				if(axisscale != null)
					axisscale.setDragMode(8);
			} else if(command.equals("stretchy")) {
				if(axisscale != null)
					axisscale.setDragMode(9);
			}

			// Recorded only on a change of tool, so the next click on the same button takes the
			// reset branch.
			lastCommand = command;
		}

	}

	public DataPointManager getManager() {
		return manager;
	}

	public void setManager(DataPointManager manager) {
		this.manager = manager;
	}

	/**
	 * Until this is called, the move and stretch buttons only reset the manager and change nothing
	 * on the axes.
	 */
	public void setAxisScale(AxisScale scaler)
	{
		this.axisscale = scaler;
	}

}
