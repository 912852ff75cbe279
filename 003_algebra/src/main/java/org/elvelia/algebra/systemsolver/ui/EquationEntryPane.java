/*
 * Panel for entering a linear equation in x and y: six TermEditPanel fields, three on each side of
 * an " = " label, whose visibility follows the form picked in an EquationTypeChooser. Picking a
 * form calls setModes, and getEquation sums the left three terms and the right three terms into an
 * SSEquation.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.systemsolver.engine.SSEquation;

public class EquationEntryPane
extends JPanel
implements ActionListener
{
	/**
	 * Indexes 0-2 are the left side's x, y and constant terms, and 3-5 are the right side's.
	 */
	TermEditPanel[] panels = new TermEditPanel[6];
		
	JPanel equationPane = new JPanel();
	
	public EquationEntryPane()
	{
		setLayout(new BorderLayout());
		EquationTypeChooser chooser = new EquationTypeChooser();
		chooser.addActionListener(this);
		add(chooser,BorderLayout.NORTH);
		
		add(equationPane,BorderLayout.CENTER);
				
		panels[0] = new TermEditPanel("x");
		panels[0].setShowPlus(true);
		panels[1] = new TermEditPanel("y");
		panels[1].setShowPlus(true);
		panels[2] = new TermEditPanel("");
		panels[3] = new TermEditPanel("x");
		panels[3].setShowPlus(true);
		panels[4] = new TermEditPanel("y");
		panels[4].setShowPlus(true);
		panels[5] = new TermEditPanel("");
		
		// Matches chooser index 0, y = Mx + B, so the shown terms agree with the chooser's default
		// form.
		setModes(0,1,
				 0,
				 2,0,
				 2);
				
		reset();
	}
	
	// mode 0 hides a term; the plus signs follow the visible terms
	private void setModes(int m0,int m1,int m2,int m3,int m4,int m5)
	{
		panels[0].setMode(m0);
		panels[1].setMode(m1);
		panels[2].setMode(m2);
		// A term shows its plus sign when a later term on its side is visible; for (0,1,0,2,0,2)
		// the left side shows only y with no plus, and because the right constant is visible the
		// right x shows its plus, giving y = Mx + B.
		if(m2!=0)
		{
			panels[1].setShowPlus(true);
			panels[0].setShowPlus(true);
		}
		else 
		{
			panels[1].setShowPlus(false);
			if(m1!=0)
					panels[0].setShowPlus(true);
			else panels[0].setShowPlus(false);
		}
		
		panels[3].setMode(m3);
		panels[3].setShowPlus(m4!=0);
		
		panels[4].setMode(m4);
		panels[4].setShowPlus(m5!=0);
		
		panels[5].setMode(m5);
		
		if(m5!=0)
		{
			panels[4].setShowPlus(true);
			panels[3].setShowPlus(true);
		}
		else
		{
			panels[4].setShowPlus(false);
			if(m4!=0)
					panels[3].setShowPlus(true);
			else panels[3].setShowPlus(false);
		}

	}
	
	public SSEquation getEquation()
	{
		RationalLinearPolynomial lhs = new RationalLinearPolynomial();
		RationalLinearPolynomial rhs = new RationalLinearPolynomial();
		
		lhs.plus(panels[0].getTerm());
		lhs.plus(panels[1].getTerm());
		lhs.plus(panels[2].getTerm());
		rhs.plus(panels[3].getTerm());
		rhs.plus(panels[4].getTerm());
		rhs.plus(panels[5].getTerm());
		SSEquation retval = new SSEquation(lhs,rhs);
		
		return(retval);
	}
	/**
	 * Rebuilds the row in panel order, inserting the equals label after the left constant at index
	 * 2.
	 */
	public void reset()
	{
		equationPane.removeAll();
		for(int t=0;t<panels.length;t++)
		{
			equationPane.add(panels[t]);
			if(t==2) equationPane.add(new JLabel(" = "));
		}
		validate();
	}
	
	/**
	 * Standalone test harness that shows the pane in its own frame.
	 */
	public static void main(String[] args)
	{
		JFrame foo = new JFrame("test");
		Container bar = foo.getContentPane();
		bar.add(new EquationEntryPane());
		foo.pack();
		foo.show();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source instanceof EquationTypeChooser)
		{
			int index = ((EquationTypeChooser)source).getSelectedIndex();
			// Indexes follow EquationTypeChooser.strings: 0 is y = Mx + B, 1 is y + A = Mx + B, 2
			// is Ax + By = C, and 3 shows all six terms.
			if(index==0)
			{
				setModes(0,1,
						 0,
						 2,0,
						 2);
			}
			else if(index==1)
			{
				setModes(0,1,
						 2,
						 2,0,
						 2);
			}
			else if(index==2)
			{
				setModes(2,2,
						 0,
						 0,0,
						 2);
			}
			else if(index==3)
			{
				setModes(2,2,
						 2,
						 2,2,
						 2);
			}
		}
	}
}
