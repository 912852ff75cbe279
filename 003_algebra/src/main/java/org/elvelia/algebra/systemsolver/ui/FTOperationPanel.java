/*
 * Previews and applies one both-sides operation on an equation of the selected system. Each change
 * of equation, operation or term runs updateResult. It clones the chosen equation, applies the
 * operation to the clone with setHistory recording its source, pairs it with the other equation in
 * resultantSystem and shows that in resultsPanel. Accept appends resultantSystem to the shared
 * SystemList and hides the enclosing frame, while Cancel only hides it. As a SystemListListener,
 * selection changes in the list rebuild the preview and refit the frame.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.polynomial.RationalTermEditor;
import org.elvelia.algebra.render.RenderPanel;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemListEvent;
import org.elvelia.algebra.systemsolver.engine.SystemListListener;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.render.SystemRender;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class FTOperationPanel extends JPanel implements ActionListener,
	SystemListListener {
    /**
     * Shared list of systems; its selected system is the one operated on, and Accept appends the
     * result to it.
     */
    SystemList	slist;

    SystemEquationSelector equationSelector;
    FTOperationBox operationBox = new FTOperationBox();
    RationalTermEditor rationalTerm;

    RenderPanel resultsPanel;
    /**
     * Latest preview, replaced by updateResult; Accept adds this exact object, so the added system
     * is what the results panel last showed.
     */
    SystemOfEquations resultantSystem;

    Border lineBorder = BorderFactory.createLineBorder(Color.black);
    static Color background = new Color(237,138,41);

    JButton doit;

    /**
     * Set while the operation-box handler runs, so any "term" events arriving during that handler
     * are ignored; the handler recomputes once itself with updateResult(true).
     */
    private boolean maskTermEvent = false;
    /**
     * True only while the divide-by-zero dialog is open, because showMessageDialog blocks until it
     * is dismissed and the flag is cleared right after.
     */
    private boolean errorFlag = false;
    
    public FTOperationPanel(SystemList slist) {
	super();
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBackground(background);
	
	this.slist = slist;
	// Registering here lets selectionChanged keep the preview in step with the list's selection.
	slist.addSystemListListener(this);

	equationSelector = new SystemEquationSelector(slist);
	equationSelector.setBackground(background);
	equationSelector.setBorder(BorderFactory.createTitledBorder
	    (lineBorder,"Equation"));
	equationSelector.setActionCommand("selector");
	equationSelector.addActionListener(this);
	add(equationSelector);
	
	JPanel termPanel = new JPanel();
	termPanel.setBorder(BorderFactory.createTitledBorder
	    (lineBorder,"Operation"));
	termPanel.setBackground(background);
	
	operationBox.setActionCommand("operation");
	operationBox.addActionListener(this);
	termPanel.add(operationBox, BorderLayout.WEST);
	rationalTerm = new RationalTermEditor();
	rationalTerm.setActionCommand("term");
	rationalTerm.addActionListener(this);
	termPanel.add(rationalTerm, BorderLayout.EAST);
	add(termPanel);

	add(Box.createVerticalGlue());

	resultsPanel = new RenderPanel();
	resultsPanel.setBorder(BorderFactory.createTitledBorder
	    (lineBorder,"Results"));
	resultsPanel.setBackground(Color.white);
	resultsPanel.setSpecifiedSize(new Dimension(200, 100));
	add(resultsPanel);

	JPanel buttonPane = new JPanel();
	buttonPane.setBackground(background);
	buttonPane.setOpaque(true);
	buttonPane.setLayout (new BoxLayout (buttonPane, BoxLayout.X_AXIS));
	doit = new JButton("Accept");
	doit.setActionCommand("doit");
	doit.addActionListener (this);
	buttonPane.add (doit);
	JButton cancel = new JButton("Cancel");
	cancel.setActionCommand("cancel");
	cancel.addActionListener (this);
	buttonPane.add (cancel);
	add (buttonPane);

	// Builds an initial preview from the default selections so the results panel is not empty when
	// first shown.
	updateResult();
    }

    private void updateResult() {
	updateResult(false);
    }

    /**
     * getRootPane only returns a root pane once the panel is inside a window, so the default
     * button is set here; Enter then fires Accept.
     */
    public void addNotify() {
	super.addNotify();
	getRootPane().setDefaultButton(doit);
    }

    /**
     * fixNaN is true only for operation changes: it lets a switch to Divide replace a zero
     * coefficient with numerator 1 instead of raising the dialog. Term and selector changes pass
     * false, so typing a zero divisor still reports the error.
     */
    private void updateResult(boolean fixNaN) {
	int actionNumber = operationBox.getSelectedIndex();
	RationalLinearTerm aTerm = rationalTerm.getRationalTerm();

	boolean perversion = false;

	SSEquation
	    changeEquation = equationSelector.getSelectedEquation();
	// Works on a clone so the equation held in the current system is not altered by a preview.
	SSEquation anEquation =
	    (SSEquation)changeEquation.clone();
	SystemOfEquations currentSystem = slist.getSelected();
	EvalResult currentSolution = slist.getSelected().getSolutionX();
	// Number the new equation will carry; for example, with only the initial system in the list
	// (size 1) it becomes 2, after the initial equations numbered 0 and 1.
	int nextEquationNumber = slist.size() + 1;

	// The last argument of setHistory is the operation code: 1 add, 2 subtract, 3 multiply, 4 divide
	if (actionNumber == FTOperationBox.ADD) {
	    // Add and subtract use the whole term, parameter part included; multiply and divide below
	    // use only its coefficient, which is why the editor's parameter is disabled for them.
	    anEquation.plus(aTerm);
	    anEquation.setHistory(changeEquation.getListIndex(),aTerm,
		1);
	}
	else if (actionNumber == FTOperationBox.SUBTRACT) {
	    anEquation.minus(aTerm);
	    anEquation.setHistory(changeEquation.getListIndex(),aTerm,
		2);
	}
	else if (actionNumber == FTOperationBox.MULTIPLY) {
	    anEquation.multiply(aTerm.getCoefficient());
	    anEquation.setHistory(changeEquation.getListIndex(),
		aTerm.getCoefficient(),
		3);
	}
	else if (actionNumber == FTOperationBox.DIVIDE) {
	    // Example: the term is 0 and the user switches to Divide; the numerator becomes 1, aTerm
	    // is re-read, and the preview divides by 1 rather than failing.
	    if (fixNaN && aTerm.getCoefficient().isZero()) {
		rationalTerm.setNumerator(1);
		aTerm = rationalTerm.getRationalTerm();
	    }
	    
	    if (aTerm.getCoefficient().isZero()) {
		errorFlag = true;
		JOptionPane.showMessageDialog
		    (this,"Dividing by zero is not allowed.",
			 "Divide By Zero", JOptionPane.ERROR_MESSAGE);
		// Division is skipped on zero, so the preview shows the equation unchanged.
		errorFlag = false;
	    }
	    else {
		anEquation.divide(aTerm.getCoefficient());
		anEquation.setHistory(changeEquation.getListIndex(),
		    aTerm.getCoefficient(),
		    4);
	    }
	}
	
	anEquation.setListIndex(nextEquationNumber);
	// The selected position decides which side of the new system receives the changed equation;
	// the other side is taken from the selected system as it stands.
	int position = equationSelector.getSelectedPosition();
	if (position == SystemEquationSelector.TOP_EQUATION) {
	    resultantSystem = new SystemOfEquations(anEquation,
		slist.getSelected().getRightEq());
	}
	else if (position == SystemEquationSelector.BOTTOM_EQUATION) {
	    resultantSystem = new SystemOfEquations(slist.getSelected().getLeftEq(),
		anEquation);
	}
	
	// Setup perverse system as needed
	if (currentSystem.isPerverse()) {
	    // A perverse current system makes every result perverse; otherwise the result is marked
	    // perverse when its solution mode differs from the current system's.
	    perversion = true;
	}
	else if (currentSolution.getMode() != resultantSystem.getSolutionX().getMode()) {
	    perversion = true;
	}
	
	if (perversion) {
	    resultantSystem.setPerverse(true);
	}
	
	resultsPanel.setRenderer(new SystemRender(resultantSystem));
    }
    
    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	
	// The null checks cover a call that arrives before the constructor has created these
	// components.
	if (rationalTerm != null) rationalTerm.setEnabled(enabled);
	if (doit != null) doit.setEnabled(enabled);
    }
    
    public boolean isErrorFlag() {
	return errorFlag;
    }
    
    public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	
	if (command.equals("doit")) {
	    // Adds the preview exactly as last computed; no recompute happens here.
	    slist.add(resultantSystem);
	    hideFrame();
	}
	else if (command.equals("operation")) {
	    int operationNumber = operationBox.getSelectedIndex();
	    maskTermEvent = true;
	    // Multiply and divide take only a coefficient, so the parameter field is turned off for
	    // them.
	    if (operationNumber == FTOperationBox.MULTIPLY ||
		operationNumber == FTOperationBox.DIVIDE) {
		rationalTerm.setParameterEnabled(false);
	    }
	    else {
		rationalTerm.setParameterEnabled(true);
	    }
	    
	    updateResult(true);
	    maskTermEvent = false;
	}
	else if (command.equals("selector")) {
	    updateResult();
	}
	else if (command.equals("term")) {
	    if (!maskTermEvent) updateResult();
	}
	else if (command.equals("cancel")) {
	    hideFrame();
	}
    }
    
    private void hideFrame() {
	// Only a JFrame ancestor is hidden; inside any other container Accept and Cancel close
	// nothing.
	Container parent = getTopLevelAncestor();
	if (parent instanceof JFrame) {
	    ((JFrame)parent).hide();
	}
    }

    /**
     * Revalidates and resizes the enclosing frame to its new preferred size, since a new selection
     * may render larger or smaller.
     */
    private void pack() {
	Container parent = getTopLevelAncestor();
	if (parent instanceof JFrame) {
	    JFrame frame = (JFrame)parent;
	    frame.validate();
	    frame.pack();
	}
    }
    
    /**
     * Recomputes the preview for the newly selected system, refreshes the equation choices, then
     * refits the frame so the changed content fits.
     */
    public void selectionChanged(SystemListEvent e) {
	updateResult();
	equationSelector.updateSelected();
	validate();
	repaint();
	pack();
    }
    
    /**
     * Only selection changes affect this panel; additions and removals are ignored.
     */
    public void systemAdded(SystemListEvent e) {
    }

    public void systemRemoved(SystemListEvent e) {
    }
}
