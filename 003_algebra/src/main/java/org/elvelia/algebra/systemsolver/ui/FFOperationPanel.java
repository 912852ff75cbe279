/*
 * Builds a sentence-like form of operation, operand equation, preposition and target equation for
 * combining two equations of the selected system, and previews the outcome. Every combo change and
 * every selection change in the SystemList runs updateResult. That method clones the target,
 * applies the operation and builds a new SystemOfEquations in which the result replaces the top or
 * bottom equation. The preview is kept in resultantSystem, so Accept adds exactly what is shown to
 * the list and then hides the frame; Cancel only hides it.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.elvelia.algebra.render.RenderPanel;
import org.elvelia.algebra.systemsolver.engine.SSEquation;
import org.elvelia.algebra.systemsolver.engine.SystemEquationList;
import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemListEvent;
import org.elvelia.algebra.systemsolver.engine.SystemListListener;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.engine.SystemSubstituteList;
import org.elvelia.algebra.systemsolver.render.SystemRender;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class FFOperationPanel extends JPanel implements ActionListener,
		SystemListListener {
	/**
	 * Shared list of systems; its selected system supplies the equations and the list receives
	 * accepted results.
	 */
	SystemList slist;

	SystemEquationChooser equationSelector;

	FFOperationBox operationBox = new FFOperationBox();

	JLabel preposition;

	JPanel chooserPane;

	/**
	 * Switches chooserPane between chooser for add and subtract and subchooser for substitute,
	 * which draw from different lists.
	 */
	CardLayout chooserLayout;

	SystemEquationList equationList;

	SystemSubstituteList subEquationList;

	EquationChooser chooser, subchooser;

	RenderPanel resultsPanel;

	/**
	 * Holds the latest preview built by updateResult; Accept adds this object itself.
	 */
	SystemOfEquations resultantSystem;

	JButton doit;

	Border lineBorder = BorderFactory.createLineBorder(Color.black);

	static Color background = new Color(237, 138, 41);

	private boolean errorFlag = false;

	//	------------------------------
	//	Constructor
	//	------------------------------
	public FFOperationPanel(SystemList slist) {
		super();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel madlibPanel = new JPanel();
		madlibPanel.setBackground(background);

		this.slist = slist;
		// Registering here makes selectionChanged refresh the preview when another system is
		// selected.
		slist.addSystemListListener(this);

		//	First the operation chooser
		operationBox.setActionCommand("operation");
		operationBox.addActionListener(this);
		madlibPanel.add(operationBox, BorderLayout.NORTH);

		chooserLayout = new CardLayout();
		chooserPane = new JPanel(chooserLayout);

		//	Then the normal equation chooser
		equationList = new SystemEquationList(slist);
		chooser = new EquationChooser(equationList);
		chooser.setActionCommand("chooser");
		chooser.addActionListener(this);
		chooser.setPreferredSize(new Dimension(200, 50));

		subEquationList = new SystemSubstituteList(slist);
		subchooser = new EquationChooser(subEquationList);
		subchooser.setActionCommand("chooser");
		subchooser.addActionListener(this);
		subchooser.setPreferredSize(new Dimension(200, 50));

		chooserPane.add(chooser, "equations");
		chooserPane.add(subchooser, "subequations");
		madlibPanel.add(chooserPane);

		//	next displayed label
		preposition = new JLabel(" to ");
		preposition.setPreferredSize(new Dimension(50, 50));
		madlibPanel.add(preposition);

		//	then the equation selector
		equationSelector = new SystemEquationChooser(slist);

		equationSelector.setPreferredSize(new Dimension(200, 50));
		equationSelector.setActionCommand("selector");
		equationSelector.addActionListener(this);
		madlibPanel.add(equationSelector);

		add(madlibPanel);

		//	then the result
		resultsPanel = new RenderPanel();
		resultsPanel.setBorder(BorderFactory
				.createTitledBorder(lineBorder, "Results"));
		resultsPanel.setBackground(Color.white);
		resultsPanel.setSpecifiedSize(new Dimension(200, 100));
		add(resultsPanel);

		//	then the Accept and Cancel button
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(background);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

		doit = new JButton("Accept");
		doit.setActionCommand("doit");
		doit.addActionListener(this);
		buttonPane.add(doit);

		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand("cancel");
		cancel.addActionListener(this);
		buttonPane.add(cancel);

		add(buttonPane);

		// Builds the first preview once all combos exist.
		updateResult();
	}
	
	/**
	 * Set here rather than in the constructor, because the panel has no root pane until it joins a
	 * window; afterwards Enter presses Accept.
	 */
	public void addNotify()
	{
		super.addNotify();
		getRootPane().setDefaultButton(doit);
	}
	
	public JButton getMainButton()
	{
		return doit;
	}
	
	private void updateResult() 
	{
		updateResult(false);
	}

	private void updateResult(boolean fixNaN) 
	{

		int actionNumber = operationBox.getSelectedIndex();

		boolean perversion = false;
		
		// Combo events can arrive while the constructor is still running, before equationSelector
		// is assigned; this check skips those calls.
		if (equationSelector != null) 
		{			
			// The operation works on a clone, not on the equation the selector returns.
			SSEquation changeEquation = equationSelector
					.getSelectedEquation();

			SSEquation anEquation = (SSEquation) changeEquation
					.clone();
			
			SSEquation operand = (SSEquation) chooser
				.getSelectedItem();

			SystemOfEquations currentSystem = slist.getSelected();
			EvalResult currentSolution = slist.getSelected().getSolutionX();
			// Numbers the new equation one past the count of systems, so with 3 systems it becomes
			// equation 4.
			int nextEquationNumber = slist.size() + 1;

			// the last history argument is the operation code: 5 add, 6 subtract, 7 substitute
			if (actionNumber == FFOperationBox.ADDFF) 
			{
				anEquation.plus(operand);

				anEquation.setHistory(changeEquation.getListIndex(), operand
						.getListIndex(), 5);
				preposition.setText("  to  ");
			} 
			else if (actionNumber == FFOperationBox.SUBTRACTFF) 
			{
				anEquation.minus(operand);

				anEquation.setHistory(changeEquation.getListIndex(), operand
						.getListIndex(), 6);
				preposition.setText(" from ");
			} 
			else if (actionNumber == FFOperationBox.SUBSTITUTE) 
			{

				// Substitution takes its operand from subchooser; with nothing selected there, the
				// clone is left as is but is still renumbered below.
				operand = (SSEquation) subchooser.getSelectedItem();

				if (operand != null) 
				{
					anEquation.substitute(operand);
					anEquation.setHistory(changeEquation.getListIndex(), operand
							.getListIndex(), 7);
				}
				preposition.setText(" into ");
			}
			
			anEquation.setListIndex(nextEquationNumber);

			int position = equationSelector.getSelectedPosition();

			// The new equation replaces the chosen position and is paired with the other equation
			// of the current system.
			if (position == SystemEquationSelector.TOP_EQUATION) 
			{
				resultantSystem = new SystemOfEquations(anEquation, slist
						.getSelected().getRightEq());
			} 
			else if (position == SystemEquationSelector.BOTTOM_EQUATION) 
			{
				resultantSystem = new SystemOfEquations(
						slist.getSelected().getLeftEq(), anEquation);
			}

			// The result is flagged perverse if the current system already is, or if the x
			// solution changes kind, for example from a single RATIONAL value to ALL or NONE.
			if(currentSystem.isPerverse()) perversion = true;
			else
			{
				if(currentSolution.getMode() != 
					resultantSystem.getSolutionX().getMode())
				{
					perversion = true;
				}
			}
			
			if(perversion)
			{
				resultantSystem.setPerverse(true);
			}
			
			resultsPanel.setRenderer(new SystemRender(resultantSystem));
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// doit may still be null if this runs before the constructor creates the button.
		if (doit != null) {
			doit.setEnabled(enabled);
		}

	}

	public boolean isErrorFlag() {
		return errorFlag;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String command = e.getActionCommand();

		if (command.equals("doit")) 
		{
			slist.add(resultantSystem);
			hideFrame();
		} 
		else if (command.equals("operation")) 
		{
			int operationNumber = operationBox.getSelectedIndex();
			if (operationNumber == FFOperationBox.SUBSTITUTE) 
			{
				Object currentSelected = equationList.getSelectedItem();

				chooserLayout.show(chooserPane, "subequations");

				// The equation picked in the normal chooser carries over when the substitute list
				// also holds it.
				if (subEquationList.contains(currentSelected)) 
				{
					subEquationList.setSelectedItem(currentSelected);
				}

			} 
			else 
			{

				chooserLayout.show(chooserPane, "equations");
			}

			updateResult();
		} 
		else if (command.equals("selector")) 
		{
			// Changing the target or either operand chooser only recomputes the preview; both
			// operand choosers share the chooser command.
			updateResult();
		} 
		else if (command.equals("chooser")) 
		{
			updateResult();
		} 
		else if (command.equals("cancel")) 
		{
			hideFrame();
		}
	}

	private void hideFrame() {
		// Hides rather than disposes, and does nothing unless the top-level container is a JFrame.
		Container parent = this.getTopLevelAncestor();
		if (parent instanceof JFrame) {
			((JFrame) parent).hide();
		}
	}

	private JPanel createChooserPane() {
		return null;
	}

	private void pack() 
	{
		Container parent = this.getTopLevelAncestor();
		if (parent instanceof JFrame) 
		{
			JFrame frame = (JFrame) parent;

			frame.validate();
			frame.pack();
		}
	}
	
	public void selectionChanged(SystemListEvent e)
	{
		updateResult();
	}
	
	/**
	 * Adding or removing systems does not refresh the preview; only selection changes do.
	 */
	public void systemAdded(SystemListEvent e)
	{
		
	}
	
	public void systemRemoved(SystemListEvent e)
	{
		
	}
}
