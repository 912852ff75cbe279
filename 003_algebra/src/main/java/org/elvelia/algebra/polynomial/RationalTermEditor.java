/*
 * Swing panel pairing a RationalEditor with a combo box of variable names, and turning their
 * current state into a RationalLinearTerm on demand. The panel listens to both children and
 * re-fires each of their events to its own listeners, with itself as source and its own action
 * command, so outside code can treat the pair as one component. The layout is a FlowLayout, so the
 * children appear in the order added and the BorderLayout position arguments do not place them.
 */
package org.elvelia.algebra.polynomial;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.Parameter;

//This very simple GUI consists of a text field and a comboBox for displaying and
//entering a term in Algebra.  The term consists of a simple rational coefficient
//and an optional parameter /  variable. 

public class RationalTermEditor extends JPanel implements ActionListener 

{

	/**
	 * The blank first entry stands for no variable; getRationalTerm maps it to a null parameter
	 * and setParameterEnabled(false) selects it.
	 */
	private static String paramStrings[] = {" ","x","y"};
	private RationalEditor rEditor;
	JComboBox paramChooser;

	/**
	 * Listeners notified by actionPerformed in registration order; addActionListener skips one
	 * already present, so each is called once per event.
	 */
	Vector actionListeners = new Vector();
	/**
	 * Sent as the command of every relayed event until setActionCommand changes it.
	 */
	String actionCommand = "unknown";
	
	public RationalTermEditor() {
		super();
		
		setLayout(new FlowLayout());
		
		rEditor = new RationalEditor();
		rEditor.addActionListener(this);
		add(rEditor,BorderLayout.CENTER);
	
		paramChooser = new JComboBox(paramStrings);
		paramChooser.addActionListener(this);
	
		add(paramChooser,BorderLayout.EAST);
	}
	
	public void setParameterEnabled(boolean enabled)
	{
		if (enabled == false)
			paramChooser.setSelectedIndex(0);
		paramChooser.setEnabled(enabled);
	}

	public RationalLinearTerm getRationalTerm()
	{
		// Example: editor holding 3 and chooser on y gives the term 3y; chooser on the blank entry
		// gives the constant 3.
		Parameter param = new Parameter((String)paramChooser.getSelectedItem());
		if (param.getParameterName().equals(" "))
			param = null;

		return new RationalLinearTerm(rEditor.getRational(),param);
	}

	// ActionListener-related methods.
	
	public void addActionListener(ActionListener l){
		if (!actionListeners.contains(l)){
			actionListeners.add(l);
		}
	}

	public void removeActionListener(ActionListener l){
		if (actionListeners.contains(l)){
			actionListeners.remove(l);
		}
	}

	public String getActionCommand(){
		return actionCommand;
	}
	
	public void setActionCommand(String actionCommand){
		this.actionCommand = actionCommand;
	}
	
	public void setNumerator(int num){
		rEditor.setNumerator(num);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The child's event ID is kept but source and command are replaced, so listeners cannot
		// tell which child fired.
		ActionEvent ae = new ActionEvent(this,e.getID(),actionCommand);
		Enumeration al = actionListeners.elements();
		while (al.hasMoreElements()) {
			ActionListener each = (ActionListener)al.nextElement();
			each.actionPerformed(ae);
		}
   }
	
	/**
	 * Demo that shows the editor alone in its own window.
	 */
	public static void main (String args[])
	{
		JFrame frame = new JFrame("Simple Term Editor");
		Container cp = frame.getContentPane();
		
		RationalTermEditor  that = new RationalTermEditor ();
				
		cp.setLayout(new GridLayout(1,1));
		cp.add(that);
		
		frame.pack();
		frame.show();
	}
}
