/*
 * Main solving screen: a scrollable list of systems with four command buttons on the left and an
 * evaluation pane on the right, both built on the shared SystemList. The two operation buttons
 * show frames that are created once in the constructor and kept hidden between uses. Delete
 * removes the last system unless it is the initial one, and Start Over, after confirmation, only
 * forwards a "quit" event to registered listeners. As a SystemListListener, each addition or
 * removal rechecks whether the last system is perverse and disables the operation buttons if so.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemListEvent;
import org.elvelia.algebra.systemsolver.engine.SystemListListener;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.evaluation.EvalPane;
import org.elvelia.algebra.systemsolver.ui.systemlist.SystemListPanel;

public class MainPanel extends JPanel implements ActionListener,
						 SystemListListener {
    JScrollPane scroll;
    JPanel graphicalPane = new JPanel();
    JPanel buttons;
    EvalPane epane;
    SystemListPanel listPanel;
    FTOperationFrame ftFrame;
    FFOperationFrame ffFrame;
    /**
     * Assigned from the constructor's local buttons; checkPerverse uses these fields to enable or
     * disable the two operation buttons.
     */
    JButton termOps = null;
    JButton functionOps = null;

    Vector actionListeners = new Vector();

    SystemList slist;

    public MainPanel (SystemList slist) {
	this.slist = slist;
	slist.addSystemListListener(this);
	BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
	JPanel left = new JPanel();
	// These locals shadow the fields of the same names, which is why they are copied into
	// this.termOps and this.functionOps below.
	JButton termOps = new JButton("Operate on Both Sides");
	JButton functionOps = new JButton("Combine Equations");
	JButton delete = new JButton("Undo (Delete Last)");
	JButton quit = new JButton("Start Over");

	setLayout(layout);
	
	buttons = new JPanel(new GridLayout(2,2));
	this.termOps = termOps;
	this.functionOps = functionOps;

	termOps.setActionCommand("term");
	termOps.addActionListener(this);
	termOps.setToolTipText("Perform a term operation on the selected system.");
	buttons.add(termOps);
	
	functionOps.setActionCommand("function");
	functionOps.addActionListener(this);
	functionOps.setToolTipText("Perform a function operation on the selected system.");
	buttons.add(functionOps);

	delete.setActionCommand("delete");
	delete.addActionListener(this);
	delete.setToolTipText("Delete the selected system.");
	buttons.add(delete);

	quit.setActionCommand("quit");
	quit.addActionListener(this);
	quit.setToolTipText("Quit solving this system.");
	buttons.add(quit);

	epane = new EvalPane(slist);
	graphicalPane.setLayout(new GridLayout(1,1));
	graphicalPane.add(epane);

	listPanel = new SystemListPanel(slist);
	scroll = new JScrollPane(listPanel);
	// Revalidates whenever a component is added to or removed from the list contents, so the
	// scroll pane picks up the new size.
	listPanel.getContents().addContainerListener(new ContainerListener() {
		public void componentAdded(ContainerEvent e) {
		    validate();
		}
		public void componentRemoved(ContainerEvent e) {
		    validate();
		}
	    });
	left.setLayout(new BorderLayout());
	left.add(scroll, BorderLayout.CENTER);
	left.add(buttons, BorderLayout.SOUTH);
	// Both frames are built once and hidden; actionPerformed packs and shows them, and
	// checkPerverse hides them again when the last system is perverse.
	ftFrame = new FTOperationFrame (slist);
	ftFrame.hide();
	ffFrame = new FFOperationFrame (slist);
	ffFrame.hide();

	add(left);
	add(graphicalPane);
    }

    public void actionPerformed (ActionEvent e) {
	String command = e.getActionCommand();
	if (command.equals("term")) {
	    ftFrame.pack();
	    ftFrame.show();
	}
	else if (command.equals("function")) {
	    ffFrame.pack();
	    ffFrame.show();
	}
	else if (command.equals("delete")) {
	    // Always targets the last system in the list, not the current selection; the identity test
	    // against element 0 protects the initial system, so with only that system the warning
	    // appears instead.
	    SystemOfEquations lastSystem = (SystemOfEquations)slist.lastElement();
	    if (lastSystem == slist.get(0)) {
		JOptionPane.showMessageDialog
		    (this,"You can't delete the initial system. Use\n" +
			"the Start Over button to start over.",
			"Delete Error",
			JOptionPane.WARNING_MESSAGE);
	    }
	    else if (lastSystem != null) {
		slist.remove(lastSystem);
	    }
	}
	else if (command.equals("quit")) {
	    // Nothing is erased by this panel; a YES answer only forwards "quit" to the listeners, and
	    // NO or closing the dialog does nothing.
	    int delete = JOptionPane.showConfirmDialog
		(this, "This will erase all of the systems you have\n" +
		     "created. Are you sure you want to start over?", "Start Over Warning",
		     JOptionPane.YES_NO_OPTION,
		     JOptionPane.WARNING_MESSAGE);
	    
	    if (delete == JOptionPane.YES_OPTION) {
		notifyListeners(new ActionEvent(this,
		    ActionEvent.ACTION_FIRST,
		    "quit"));
	    }
	}
    }

    public void addActionListener(ActionListener listener) {
	if (!actionListeners.contains(listener)) actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
	if (actionListeners.contains(listener)) actionListeners.remove(listener);
    }

    public void notifyListeners(ActionEvent e) {
	ActionListener alist;
	for (Enumeration listEnum = actionListeners.elements();
	     listEnum.hasMoreElements(); ) {
	    alist = (ActionListener)listEnum.nextElement();
	    alist.actionPerformed(e);
	}
    }	

    /**
     * Decides from the last system, not the selected one: if it is perverse both operation frames
     * are hidden and their buttons disabled, otherwise the buttons are re-enabled. An empty list
     * leaves everything as it is.
     */
    private void checkPerverse () {
	SystemOfEquations system;
	
	if (slist.size() == 0) {
	    return;
	}

	system = (SystemOfEquations)slist.get(slist.size() - 1);
	if (system.isPerverse()) {
	    ftFrame.hide();
	    ffFrame.hide();
	    termOps.setEnabled (false);
	    functionOps.setEnabled (false);
	}
	else {
	    termOps.setEnabled (true);
	    functionOps.setEnabled (true);
	}
    }

    public void selectionChanged(SystemListEvent e) {
    }

    /**
     * Runs after every addition and removal, so deleting a perverse last system re-enables the
     * buttons.
     */
    public void systemAdded(SystemListEvent e) {
	checkPerverse();
    }

    public void systemRemoved(SystemListEvent e) {
	checkPerverse();
    }
}
