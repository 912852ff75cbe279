/*
 * Edits one linear term, made of a coefficient and an optional parameter name, in one of three
 * modes. Every setter that changes its look calls reset, which rebuilds the row from scratch.
 * getTerm turns the current mode, name and editor value into a RationalLinearTerm.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalEditor;
import org.elvelia.algebra.polynomial.RationalLinearTerm;

/**
 * TermEditPanel
 * Editor for a single linear term.
 */
public class TermEditPanel extends JPanel
{

	static final int INVISIBLE = 0;
	static final int IDENTITY = 1;
	static final int COEFFICIENT = 2;
	int mode = COEFFICIENT;
	
	String termString = "";
	boolean showPlus = false;
	
	JLabel termLabel = new JLabel();
	RationalEditor ratEdit = new RationalEditor();
	
	public TermEditPanel(String term)
	{
		setLayout (new BoxLayout(this,BoxLayout.X_AXIS));
		termString = term;
		reset();
	}

	public void reset()
	{
		// Clearing first lets repeated resets rebuild the row without duplicating the label,
		// editor or plus sign.
		removeAll();
		if (mode == INVISIBLE)
			setVisible(false);
		else if (mode == IDENTITY) {
			// With no name the term shows the constant 1; with the name x the label reads " x ".
			if (! termString.equals("")) {
				termLabel.setText(" " + termString + " ");
			}
			else
				termLabel.setText("1");
			add(termLabel);
		}
		else if (mode == COEFFICIENT) {
			add(ratEdit);
			if (! termString.equals("")) {
				termLabel.setText(" " + termString + " ");
				add(termLabel);
			}
		}
		
		if (showPlus)
			add(new JLabel(" + "));
		
		validate();
	}
	
	public int getMode()
	{
		return mode;
	}
	
	public void setMode(int i)
	{
		mode = i;
		// reset only hides the panel, so leaving INVISIBLE mode needs visibility restored here.
		if (mode == INVISIBLE)
			setVisible(false);
		else
			setVisible(true);
		reset();
	}

	public boolean isShowPlus()
	{
		return showPlus;
	}

	public RationalLinearTerm getTerm()
	{
		Parameter parameter;
		if (termString.equals(""))
			parameter = null;
		else
			parameter = new Parameter(termString);
		
		RationalLinearTerm retval;
		
		// INVISIBLE gives 0 with no parameter; IDENTITY gives 1 times the parameter; otherwise the
		// editor's rational times it. An empty name yields a null parameter.
		if (mode == INVISIBLE)
			retval = new RationalLinearTerm(new Rational(0,1),null);
		else if (mode == IDENTITY)
			retval = new RationalLinearTerm(new Rational(1,1), parameter);
		else
			retval = new RationalLinearTerm(ratEdit.getRational(), parameter);
		return retval;	
	}
	
	public void setShowPlus(boolean b)
	{
		showPlus = b;
		reset();
	}

	public String getTermString()
	{
		return termString;
	}

	public void setTermString(String string)
	{
		termString = string;
		reset();
	}

	public static void main(String[] args)
	{

		
	}

}
