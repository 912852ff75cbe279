/*
 * Combo box choosing how two equations combine; ADDFF, SUBTRACTFF and SUBSTITUTE equal the indexes
 * of their labels in options.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JComboBox;

public class FFOperationBox
extends JComboBox
{
	static String[] options =
	{"Add","Subtract","Substitute"};
	
	public static int ADDFF = 0;
	public static int SUBTRACTFF = 1;
	public static int SUBSTITUTE = 2;
	
	
	public FFOperationBox()
	{
		super(options);
	}

	public static void main(String[] args)
	{
		}
}
