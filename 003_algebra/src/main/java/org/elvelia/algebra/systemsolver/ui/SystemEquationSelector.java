/*
 * Panel of two rendered radio buttons showing the left and right equations of the system selected
 * in a SystemList, with the left one labelled top. updateSelected must run whenever that selection
 * changes, since it refreshes both renderers and the cached system that getSelectedEquation reads.
 * Button clicks are passed on to this panel's own ActionListeners, so outside code listens to the
 * panel rather than to the buttons.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;

import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.render.EvalEquationFullRender;

/**
 * SystemEquationSelector::
 * Two radio buttons for choosing the top or bottom equation of the selected system.
 */
public class SystemEquationSelector extends JPanel implements ActionListener
{

	/**
	 * Position codes shared with SystemEquationChooser.getSelectedPosition.
	 */
	static int TOP_EQUATION = 0;
	static int BOTTOM_EQUATION = 1;
	
	SystemList slist;
	RenderRadioButton top;
	RenderRadioButton bottom;
	ButtonGroup group;
	Vector actionListeners = new Vector();
	SystemOfEquations selectedSystem = null;
	
	/**
	 * Command sent with every passed-on event, in place of the buttons' own "top" and "bottom"
	 * commands.
	 */
	private String actionCommand = "unknown";
	
	public SystemEquationSelector(SystemList slist)
	{
		this.slist = slist;
		group = new ButtonGroup();
		setLayout(new GridLayout(2,1));
		setPreferredSize(new Dimension(200, 100));
		setMinimumSize(new Dimension(150, 100));
		top = new RenderRadioButton();
		top.setActionCommand("top");
		top.setPreferredSize(new Dimension(200, 70));
		top.getButton().addActionListener(this);
		bottom = new RenderRadioButton();
		bottom.setActionCommand("bottom");
		bottom.setPreferredSize(new Dimension(200, 70));
		bottom.getButton().addActionListener(this);
		
		// Grouping makes the two buttons exclusive, and the group's selection is what
		// getSelectedPosition reads.
		group.add(top.getButton());
		group.add(bottom.getButton());
		
		add(top);
		add(bottom);
		
		// Runs only after both buttons exist, because it sets their renderers.
		updateSelected();
	}

	//	 Registers ActionListeners to be notified when this button is pressed.
	public void addActionListener(ActionListener l)
	{
		if(! actionListeners.contains(l)) {
			actionListeners.add(l);
		}
	}

	//Removes the specified ActionListener so that it no longer receives action events from this button.
    public void removeActionListener(ActionListener l)
    {
    	if(actionListeners.contains(l)) {
    		actionListeners.remove(l);
    	}
    }

    public String getActionCommand()
    {
    	return actionCommand;
    }

    public void setActionCommand(String actionCommand)
    {
    	this.actionCommand = actionCommand;	
    }
    
    public int getSelectedPosition()
    {
    	int retval = TOP_EQUATION;
    	// Null before any button is chosen. In that case, as with any unmatched command, the
    	// result stays TOP_EQUATION.
    	ButtonModel selectedModel = group.getSelection();
		if (selectedModel != null) {
			String command = selectedModel.getActionCommand();
			if (command.equals("top")) 
				retval = TOP_EQUATION;
			else if (command.equals("bottom"))
				retval = BOTTOM_EQUATION;
		}
		return retval;
    }
    
    public SSEquation getSelectedEquation()
    {
    	SSEquation retval = null;
    	int position = getSelectedPosition();
    	// Needs a non-null system cached by updateSelected; top maps to the left equation and
    	// bottom to the right one.
    	if (position == TOP_EQUATION)
    		retval = selectedSystem.getLeftEq();
    	else if (position == BOTTOM_EQUATION)
    		retval = selectedSystem.getRightEq();
    	return retval;
    }
    
	public void updateSelected()
	{
		selectedSystem = slist.getSelected();
		if (selectedSystem != null) {
			top.setRenderer(new EvalEquationFullRender(selectedSystem.getLeftEq()));
			bottom.setRenderer(new EvalEquationFullRender(selectedSystem.getRightEq()));
			// Each refresh resets the choice to the top equation.
			top.setSelected(true);
		}
		else {
			top.setRenderer(null);
			bottom.setRenderer(null);
		}	
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The new event keeps the click's ID but names this panel as its source, so listeners see
		// the panel's command.
		ActionEvent ae = new ActionEvent(this,e.getID(),actionCommand);
		Enumeration al = actionListeners.elements();
		while(al.hasMoreElements()) {
			ActionListener each = (ActionListener) al.nextElement();
			each.actionPerformed(ae);
		}
	}
	
}
