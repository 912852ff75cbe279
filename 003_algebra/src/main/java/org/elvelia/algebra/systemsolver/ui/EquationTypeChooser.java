/*
 * Combo box of the four equation forms; EquationEntryPane switches on the selected index in this
 * order.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JComboBox;

class EquationTypeChooser extends JComboBox
{
	public static String[] strings = 
	{
		"y = Mx + B",
		"y + A = Mx + B",
		"Ax + By = C",
		"Ax + By + C = Dx + Ey + F",
	};
	
	public EquationTypeChooser()
	{
		super(strings);
	}
}
