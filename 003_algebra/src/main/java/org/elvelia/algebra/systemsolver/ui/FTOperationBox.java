/*
 * Combo box of four operations applied to both sides of one equation; ADD through DIVIDE equal
 * each label's index in options, so selected indexes compare directly.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JComboBox;

public class FTOperationBox
extends JComboBox
{
	static String[] options =
	{"Add to each side",
	 "Subtract from each side",
	 "Multiply each side by",
	 "Divide each side by"};
	
	public static int ADD = 0;
	public static int SUBTRACT = 1;
	public static int MULTIPLY = 2;
	public static int DIVIDE = 3;
	
	public FTOperationBox()
	{
		super(options);
	}

	public static void main(String[] args)
	{
		}
}
