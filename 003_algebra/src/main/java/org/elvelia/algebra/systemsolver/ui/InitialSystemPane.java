/*
 * Entry screen for the starting pair of equations. Start Solving reads both entry panes and
 * numbers them 0 and 1. It rejects any equation whose logical type marks it as always true or
 * always false, showing an error and adding nothing. Only when both pass is a new
 * SystemOfEquations appended to the SystemList, after which every registered listener receives a
 * "doit" ActionEvent.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;

public class InitialSystemPane extends JPanel implements ActionListener {
    SystemList elist;

    EquationEntryPane equation1;
    EquationEntryPane equation2;

    Vector actionListeners = new Vector();
    
    JButton doit;

    static Color labelColor = Color.white;
    
    /**
     * Minimum size given to each entry pane, so GridBagLayout does not shrink it below 400 by 125
     * when space is short.
     */
    private static final Dimension EQUATION_SIZE = new Dimension(400, 125);
    
    public InitialSystemPane(SystemList elist) {
	// One constraints object serves every add: gridx 0 with gridy RELATIVE puts each component in
	// the next row of a single column. Weights of 1.0 share spare space between rows, and fill
	// NONE with CENTER keeps components centered at their own size. GridBagLayout copies the
	// constraints on each add, so one instance can serve them all.
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = GridBagConstraints.RELATIVE;
	gc.weightx = 1.0;
	gc.weighty = 1.0;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.CENTER;

	this.elist = elist;
	setLayout(new GridBagLayout());
	
	JLabel eq1 = new JLabel("Equation 1");
	eq1.setForeground(labelColor);
	add(eq1,gc);

	equation1 = new EquationEntryPane();
	equation1.setMinimumSize(EQUATION_SIZE);
	equation1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	add(equation1, gc);

	JLabel eq2 = new JLabel("Equation 2");
	eq2.setForeground(labelColor);
	add(eq2,gc);

	equation2 = new EquationEntryPane();
	equation2.setMinimumSize(EQUATION_SIZE);
	equation2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	add(equation2, gc);

	doit = new JButton("Start Solving");
	doit.setActionCommand("doit");
	doit.addActionListener(this);
	add(doit, gc);
    }

    public JButton getMainButton() {
	return doit;
    }

    /**
     * A listener already present is not added again.
     */
    public void addActionListener(ActionListener listener) {
	if (!actionListeners.contains(listener)) actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
	if (actionListeners.contains(listener)) actionListeners.remove(listener);
    }

    public void addNotify() {
	super.addNotify();
    }
    
    public void actionPerformed(ActionEvent e) {
	// The equations are read and numbered on any action, but only the "doit" command uses them;
	// indices 0 and 1 are the numbers later equations count on from.
	SSEquation initialTop = equation1.getEquation();
	SSEquation initialBottom = equation2.getEquation();
	initialTop.setListIndex(0);
	initialBottom.setListIndex(1);

	// Logical types: 1 is always true, 2 and 3 are always false
	if (e.getActionCommand().equals("doit")) {
	    // Checks run on the first equation before the second, and for always-false before
	    // always-true, so at most one error dialog appears per press.
	    if (initialTop.getLogicalType() == 2 ||
		initialTop.getLogicalType() == 3) {
		JOptionPane.showMessageDialog
		    (this, "The first equation is always false.  It cannot be entered as one\n" +
		     "element of a system of linear equations.  Please enter another equation.",
		     "Equation Error",
		     JOptionPane.ERROR_MESSAGE);
	    }
	    else if (initialTop.getLogicalType() == 1) {
		JOptionPane.showMessageDialog
		    (this, "The first equation is always true.  It cannot be entered as one\n" +
		     "element of a system of linear equations.  Please enter another equation.",
		     "Equation Error",
		     JOptionPane.ERROR_MESSAGE);
	    }
	    else if (initialBottom.getLogicalType() == 2 ||
		initialBottom.getLogicalType() == 3) {
		JOptionPane.showMessageDialog
		    (this, "The second equation is always false.  It cannot be entered as one\n" +
		     "element of a system of linear equations.  Please enter another equation.",
		     "Equation Error",
		     JOptionPane.ERROR_MESSAGE);
	    }
	    else if (initialBottom.getLogicalType() == 1) {
		JOptionPane.showMessageDialog
		    (this, "The second equation is always true.  It cannot be entered as one\n" +
		     "element of a system of linear equations.  Please enter another equation.",
		     "Equation Error",
		     JOptionPane.ERROR_MESSAGE);
	    }
	    else {
		// Reached only when neither equation has logical type 1, 2 or 3; the system is added
		// before listeners are notified, so they find it in the list.
		elist.add(new SystemOfEquations(initialTop,initialBottom));
		notifyListeners(new ActionEvent(this, ActionEvent.ACTION_FIRST,
		    "doit"));
	    }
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
