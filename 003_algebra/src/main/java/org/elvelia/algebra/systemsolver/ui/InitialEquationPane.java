/*
 * Collects two equations and, when Start Solving is pressed, appends both to the given
 * EquationList, first then second. It then sends a "doit" ActionEvent to every registered
 * listener. Listeners are held in a Vector that ignores duplicate registrations.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.elvelia.algebra.systemsolver.engine.EquationList;

public class InitialEquationPane extends JPanel implements ActionListener {
    EquationList elist;

    EquationEntryPane equation1;
    EquationEntryPane equation2;

    Vector actionListeners = new Vector();

    public InitialEquationPane(EquationList elist) {
	this.elist = elist;
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	add(new JLabel("Equation 1"));
	
	equation1 = new EquationEntryPane();
	equation1.setBackground(Color.cyan);
	equation1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	add(equation1);

	add(new JLabel("Equation 2"));

	equation2 = new EquationEntryPane();
	equation2.setBackground(Color.cyan);
	equation2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	add(equation2);

	JButton doit = new JButton("Start Solving");
	doit.setActionCommand("doit");
	doit.addActionListener(this);
	add(doit);
    }

    public void addActionListener(ActionListener listener) {
	// A listener already present is not added again, so it is called at most once per event.
	if (!actionListeners.contains(listener)) actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
	if (actionListeners.contains(listener)) actionListeners.remove(listener);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("doit")) {
	    elist.add(equation1.getEquation());
	    elist.add(equation2.getEquation());

	    // ACTION_FIRST has the same value as ACTION_PERFORMED, so receivers see an ordinary action
	    // event with this pane as source; they run only after both equations are in the list.
	    notifyListeners(new ActionEvent(this, ActionEvent.ACTION_FIRST,
					    "doit"));
	}
    }

    public void notifyListeners(ActionEvent e) {
	ActionListener alist;
	for (Enumeration listEnum = actionListeners.elements();
	     listEnum.hasMoreElements(); ) {
	    alist = (ActionListener)listEnum.nextElement();
	    alist.actionPerformed(e);
	}
    }	
}
